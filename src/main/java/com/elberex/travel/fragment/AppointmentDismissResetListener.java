/*
 * Dismiss listener for a popup of AppointmentFragment; it works through the host activity's
 * window, so the fragment must still be attached when the popup closes.
 */
package com.elberex.travel.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class AppointmentDismissResetListener implements PopupWindow.OnDismissListener {
    final AppointmentFragment fragment;

    AppointmentDismissResetListener(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity when the popup closes.
        WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        // The changed params take effect only once they are passed back through setAttributes.
        fragment.getActivity().getWindow().setAttributes(layoutparams);
        // With payType reset to 0, PayClickListener takes its final branch until a payment option
        // is checked again.
        fragment.payType = 0;
    }
}
