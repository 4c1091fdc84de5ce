package com.elberex.travel.activity;

import android.view.View;

class AssignDriverDismissListener2 implements View.OnClickListener {

	final AssignDriverActivity outerActivity;

	AssignDriverDismissListener2(AssignDriverActivity activity) {
		outerActivity = activity;
	}

	@Override
	public void onClick(View v) {
		outerActivity.popup.dismiss();

	}
}
