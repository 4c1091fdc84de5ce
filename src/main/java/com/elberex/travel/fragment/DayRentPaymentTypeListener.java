package com.elberex.travel.fragment;

import android.widget.RadioGroup;

import com.elberex.travel.R;

class DayRentPaymentTypeListener implements RadioGroup.OnCheckedChangeListener {
    final DayRentFragment fragment;

    DayRentPaymentTypeListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Both choices set stopState to 1, which account payment in DayRentPayClickListener
        // requires. Any other checked id leaves both fields unchanged.
        switch(i) {
        case R.id.rb_rechargeorder_recharge:
            fragment.payType = 1;
            fragment.stopState = 1;
            break;

        case R.id.rb_rechargeorder_account:
            fragment.payType = 3;
            fragment.stopState = 1;
            break;
        }
    }
}
