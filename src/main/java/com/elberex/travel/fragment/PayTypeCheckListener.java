/*
 * Records the payment option chosen in AppointmentFragment's radio group for PayClickListener. The
 * account button sets payType 3 and the recharge button sets payType 1, both with stopState 1; any
 * other button id leaves both fields as they were.
 */
package com.elberex.travel.fragment;

import android.widget.RadioGroup;

import com.elberex.travel.R;

class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AppointmentFragment fragment;

    PayTypeCheckListener(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch(i) {
            default:
                break;

            case R.id.rb_rechargeorder_account:
                fragment.stopState = 1;
                fragment.payType = 3;
                break;

            case R.id.rb_rechargeorder_recharge:
                fragment.stopState = 1;
                fragment.payType = 1;
                break;
        }
    }
}
