/*
 * Runs on a worker thread to download the avatar bitmap, then sends message 788 so PersonHandler
 * fills the views on the main thread.
 */
package com.elberex.travel.activity;

import com.elberex.travel.utils.SessionUtils;

class PersonAvatarLoader implements Runnable {
	final PersonInfoResponseListener owner;

	PersonAvatarLoader(PersonInfoResponseListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		// A single-space URL counts as no avatar, and avatarBitmap then keeps its previous value.
		if (!owner.activity.avatarUrl.equals(" ")) {// 后台传回来头像地址
			owner.activity.avatarBitmap = SessionUtils.loadBitmap(owner.activity.avatarUrl);
		}
		// 788 is sent even when no download happened, so the views are filled either way.
		owner.activity.handler.sendEmptyMessage(788);
	}
}
