/*
 * When the popup closes, restores the activity window to full opacity and resets payType to 0. A
 * later pay click in DayRentPayClickListener then asks for a payment method again until one is
 * picked.
 */
package com.elberex.travel.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DayRentDismissResetListener implements PopupWindow.OnDismissListener {
    final DayRentFragment fragment;

    DayRentDismissResetListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        fragment.getActivity().getWindow().setAttributes(layoutparams);
        fragment.payType = 0;
    }
}
