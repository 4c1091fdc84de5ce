/*
 * Loads the driver's photo from driverImg, converts it with SessionUtils.convertBitmap, and posts
 * the result as message what 2, which TrackHandler shows.
 */
package com.elberex.travel.activity;

import android.os.Message;

import com.elberex.travel.utils.SessionUtils;

class TrackImageLoadRunnable implements Runnable {
	 final TrackActivity activity;
 	TrackImageLoadRunnable(TrackActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {


		activity.downloadedBitmap = SessionUtils.getBitmap(activity.driverImg);
		// When loading returns null, nothing is posted and the avatar keeps its current image.
		if (activity.downloadedBitmap!=null){
			activity.driverHeadBitmap= SessionUtils.convertBitmap(activity.downloadedBitmap);
			Message message=Message.obtain();
			message.obj=activity.driverHeadBitmap;
			message.what=2;
			activity.handler.sendMessage(message);
		}
	}
}
