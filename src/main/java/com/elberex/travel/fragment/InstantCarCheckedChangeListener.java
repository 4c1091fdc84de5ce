/*
 * Records the chosen payment option on the fragment. The recharge button sets payType 1 and the
 * account button sets payType 3; both set stopState to 1, and any other id changes nothing.
 */
package com.elberex.travel.fragment;

import android.widget.RadioGroup;

import com.elberex.travel.R;

class InstantCarCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final InstantCarFragment fragment;

	InstantCarCheckedChangeListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		switch (i) {
		default:
			break;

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
