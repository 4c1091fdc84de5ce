/*
 * Asks PersonActivity for camera permission and then dismisses the photo popup; whatever follows
 * the permission request happens in the activity.
 */
package com.elberex.travel.activity;

import android.view.View;

class PersonConfirmClickListener implements View.OnClickListener {
	final PersonActivity activity;

	PersonConfirmClickListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCameraPermission();
		activity.photoPopup.dismiss();
	}
}
