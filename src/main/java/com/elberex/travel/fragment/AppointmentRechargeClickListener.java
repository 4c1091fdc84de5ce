/*
 * Click handler in AppointmentFragment's popup: it opens RechargeActivity and then dismisses the
 * fragment's popupWindow.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;

import com.elberex.travel.activity.RechargeActivity;

class AppointmentRechargeClickListener implements android.view.View.OnClickListener {
    final AppointmentFragment fragment;

    AppointmentRechargeClickListener( AppointmentFragment appointmentfragment ) {
        this.fragment = appointmentfragment;
    }

    @Override
    public void onClick( View view ) {
        Intent intent = new Intent( fragment.getActivity(), RechargeActivity.class ) ;
        fragment.startActivity( intent ) ;
        // Dismissing the popup also runs its OnDismissListener, if one is registered.
        fragment.popupWindow.dismiss() ;
    }
}
