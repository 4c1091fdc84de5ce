/*
 * Returns the activity window to full opacity when the popup closes. Unlike
 * DayRentDismissResetListener, it leaves payType untouched.
 */
package com.elberex.travel.fragment;

import android.widget.PopupWindow;

class DayRentPopupCloseListener implements PopupWindow.OnDismissListener {
    final DayRentFragment fragment;

    DayRentPopupCloseListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onDismiss() {
        fragment.setWindowAlpha(1.0F);
    }
}
