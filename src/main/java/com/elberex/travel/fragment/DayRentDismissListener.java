/*
 * Runs when a DayRentFragment popup closes and sets the host window's alpha back to 1.0, fully
 * opaque, so the window is no longer shown dimmed or see-through.
 */
package com.elberex.travel.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DayRentDismissListener implements PopupWindow.OnDismissListener {
    final DayRentFragment fragment;

    DayRentDismissListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        fragment.getActivity().getWindow().setAttributes(layoutparams);
    }
}
