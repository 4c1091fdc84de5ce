/*
 * Brings the activity window back to full opacity when a popup on AppointmentFragment closes, by
 * setting the window alpha to 1.0.
 */
package com.elberex.travel.fragment;

import android.widget.PopupWindow;

class AppointmentDismissListener implements PopupWindow.OnDismissListener {
    final AppointmentFragment fragment;

    AppointmentDismissListener( AppointmentFragment appointmentfragment ) {
        this.fragment = appointmentfragment;
    }

    @Override
    public void onDismiss() {
        android.view.WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes() ;
        layoutparams.alpha = 1.0F ;
        // Writing the attributes back with setAttributes is what applies the new alpha to the
        // window.
        fragment.getActivity().getWindow().setAttributes( layoutparams ) ;
    }
}
