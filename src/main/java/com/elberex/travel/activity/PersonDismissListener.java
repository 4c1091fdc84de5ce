/*
 * Returns the PersonActivity window to full opacity through setWindowAlpha(1.0f) whenever the
 * popup it listens to is dismissed.
 */
package com.elberex.travel.activity;

import android.widget.PopupWindow;

class PersonDismissListener implements PopupWindow.OnDismissListener {
	final PersonActivity activity;

	PersonDismissListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onDismiss() {
		activity.setWindowAlpha(1.0f);
	}
}
