/*
 * Handles the house entry of the popup: it dismisses the popup first, then opens HouseActivity
 * with the urlType extra set to HOUSE.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

class OverServiceHouseClickListener implements View.OnClickListener {
	final OverServiceActivity activity;

	OverServiceHouseClickListener(OverServiceActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		// The intent is built with the application context, but startActivity is called on the
		// activity, so no new-task flag is needed.
		Intent intent = new Intent(activity.getApplicationContext(), HouseActivity.class);
		intent.putExtra("urlType", "HOUSE");
		activity.startActivity(intent);
	}
}
