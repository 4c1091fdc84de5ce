/*
 * Closes the fragment's shared popupWindow on click; any dismiss listener set on that popup runs
 * as part of the call.
 */
package com.elberex.travel.fragment;

import android.view.View;

class DayRentCancelClickListener implements View.OnClickListener {
    final DayRentFragment fragment;

    DayRentCancelClickListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
    }
}
