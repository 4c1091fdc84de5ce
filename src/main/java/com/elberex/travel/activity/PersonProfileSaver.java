/*
 * Runnable that calls PersonActivity.updateProfile with imageUrl when it is non-empty, else with
 * oppositeImgUrl, and logs a different marker for each branch.
 */
package com.elberex.travel.activity;

import android.text.TextUtils;

import com.elberex.travel.utils.LogUtil;

class PersonProfileSaver implements Runnable {
	final PersonActivity activity;

	PersonProfileSaver(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void run() {
		// TextUtils.isEmpty counts both null and "" as empty.
		if (TextUtils.isEmpty(activity.imageUrl)) {
			activity.updateProfile(activity.oppositeImgUrl);
			LogUtil.logError("meigai", "nnnononono");
		} else {
			activity.updateProfile(activity.imageUrl);
			LogUtil.logError("gaile", "yyyyyyy");
		}
	}
}
