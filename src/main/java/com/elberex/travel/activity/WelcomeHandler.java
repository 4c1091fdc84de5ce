package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.R;
import com.elberex.travel.utils.NetworkImageLoader;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity activity){
		this.activity=activity;
	}  @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message what 1 checks permissions. What 2 shows the home image and starts the countdown.
		// What 3 enters the main screen. What 4 is a countdown tick: arg1 is the seconds left.
		if (msg.what==1){
			activity.checkPermissions();
		}
		if (msg.what==2) {
			new NetworkImageLoader().display(activity.indexPicUrl,  activity.ground, null, true);
			// The first tick comes after 1000 ms, then one every 1000 ms.
			activity.countDownTimer.schedule(activity.mTimerTask, 1000, 1000);

			activity.versionText.setVisibility(View.GONE);
			activity.go.setVisibility(View.VISIBLE);
			// The version view is hidden as the go button appears, so only one of them shows at a
			// time.
			activity.go.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn));//设置背景图片
		}
		if (msg.what==3){
			activity.enterMain();
		}
		if (msg.what==4){
			activity.timer.setText("剩余" + msg.arg1 + "s");
		}
	}
}
