/*
 * Opens RechargeActivity from the fragment, then dismisses the popup. The popup's dismiss listener
 * therefore runs after startActivity has been called.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;

import com.elberex.travel.activity.RechargeActivity;

class DayRentRechargeClickListener implements View.OnClickListener {
    final DayRentFragment fragment;

    DayRentRechargeClickListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
        fragment.startActivity(intent);
        fragment.popupWindow.dismiss();
    }
}
