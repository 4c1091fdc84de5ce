/*
 * Performs the tracking screen's UI updates on the handler's thread: message what 1 shows the ad
 * popup, and what 2 sets the driver's avatar from the Bitmap in msg.obj.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.elberex.travel.R;

class TrackHandler extends Handler {

	final TrackActivity activity;

	TrackHandler( TrackActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what==1){
			activity.showAdPopup(R.layout.ad_popupwindow);
		}
		if (msg.what==2){
			activity. driverHeadView.setImageBitmap((Bitmap) msg.obj);
		}


	}
}
