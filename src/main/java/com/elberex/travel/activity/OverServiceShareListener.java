/*
 * Tells the user how a share operation ended. Success, error and cancel each show a short toast
 * with the target platform followed by a fixed message. The listener only gives feedback and
 * changes no state in the activity.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.elberex.travel.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;

class OverServiceShareListener implements UMShareListener {
	final OverServiceActivity activity;

	OverServiceShareListener(OverServiceActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		ToastUtils.showToast(activity.getApplicationContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT);
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
		// The Throwable is neither logged nor shown; only the platform name reaches the user.
		ToastUtils.showToast(activity.getApplicationContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT);
	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		ToastUtils.showToast(activity.getApplicationContext(), platform + " 分享取消了", Toast.LENGTH_SHORT);
	}
}
