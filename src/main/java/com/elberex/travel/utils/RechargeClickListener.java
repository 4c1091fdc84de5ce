/*
 * Opens the recharge screen from the overlay's button and hides the overlay.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elberex.travel.activity.RechargeActivity;

final class RechargeClickListener implements View.OnClickListener {
	final Context context;

	RechargeClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, RechargeActivity.class);
		// NEW_TASK is needed to start an activity from a context that is not an Activity, such as
		// an application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		FloatingRechargeWindow.hide();

	}
}
