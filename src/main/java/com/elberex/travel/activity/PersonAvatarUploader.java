/*
 * Uploads the current avatar bitmap from a worker thread when the network is available, then sends
 * message 787 so PersonHandler redraws the head image.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

class PersonAvatarUploader implements Runnable {
	final PersonActivity activity;

	PersonAvatarUploader(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void run() {

		// Without a network nothing is uploaded and no 787 is sent, so the head image keeps its
		// old content; only a toast appears.
		if (CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
			activity.uploadBitmap(activity.avatarBitmap);
			LogUtil.logError("log", "提交更换地址");
			activity.handler.sendEmptyMessage(787);
		} else {
			ToastUtils.showToast(activity.getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}
}
