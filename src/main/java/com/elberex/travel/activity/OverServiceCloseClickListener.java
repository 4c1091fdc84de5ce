/*
 * Closes the over-service activity's popup window when its close control is tapped; the activity
 * is held only to reach that popup.
 */
package com.elberex.travel.activity;

import android.view.View;

class OverServiceCloseClickListener implements View.OnClickListener {
	final OverServiceActivity activity;

	OverServiceCloseClickListener(OverServiceActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
