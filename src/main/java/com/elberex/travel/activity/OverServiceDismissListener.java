/*
 * Sets the activity window's alpha back to 1 (fully opaque) once the popup it listens to is
 * dismissed, whatever alpha was set before.
 */
package com.elberex.travel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class OverServiceDismissListener implements PopupWindow.OnDismissListener {
	final OverServiceActivity activity;

	OverServiceDismissListener(OverServiceActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onDismiss() {
		// The attributes are read, changed and written back because changing the returned object
		// alone does not update the window.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
