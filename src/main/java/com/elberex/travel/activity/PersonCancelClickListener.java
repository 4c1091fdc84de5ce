/*
 * Closes the photo popup without choosing a photo source.
 */
package com.elberex.travel.activity;

import android.view.View;

class PersonCancelClickListener implements View.OnClickListener {
	final PersonActivity activity;

	PersonCancelClickListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
	}
}
