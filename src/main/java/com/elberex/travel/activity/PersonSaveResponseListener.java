/*
 * Handles the profile save response. On resCode 1 it writes avatarBitmap to a local head.jpg,
 * shows a success toast and finishes PersonActivity. On resCode 0 it shows a re-login toast and
 * logs out. Any other code produces no visible feedback.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class PersonSaveResponseListener implements Response.Listener {
	final PersonActivity activity;

	PersonSaveResponseListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleSaveResult((JSONObject) response);
	}

	public void handleSaveResult(JSONObject json) {
		if (json.optString("resCode").equals("1")) {
			LogUtil.logError("log", "保存前的bitmap=" + activity.avatarBitmap);
			// The local file is written only after the server confirms the save, so head.jpg
			// matches the last successful save.
			SessionUtils.saveBitmap(activity.avatarBitmap, "head.jpg");// 保存头像到本地
			ToastUtils.showToast(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT);// 弹出提示框
			activity.finish();// 提交成功后退出页面
		}
		if (json.optString("resCode").equals("0")) {
			ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
			activity.logout();
		}
	}
}
