/*
 * Opens RechargeActivity to top up the balance and then closes the fragment's payment popup.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;

import com.elberex.travel.activity.RechargeActivity;

class InstantCarRechargeClickListener implements View.OnClickListener {
	final InstantCarFragment fragment;

	InstantCarRechargeClickListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
		fragment.startActivity(intent);
		fragment.popupWindow.dismiss();
	}
}
