/*
 * Opens the gallery from the photo popup and then dismisses the popup; both steps go through
 * PersonActivity.
 */
package com.elberex.travel.activity;

import android.view.View;

class PersonActionClickListener implements View.OnClickListener {
	final PersonActivity activity;

	PersonActionClickListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openGallery();
		activity.photoPopup.dismiss();
	}
}
