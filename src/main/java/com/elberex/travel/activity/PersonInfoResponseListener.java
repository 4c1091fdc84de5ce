/*
 * Handles the profile response. On resCode 1 it copies the nickname, phone, sex and image URLs
 * into PersonActivity, along with the certification status and ID number when present. It then
 * starts PersonAvatarLoader on a new thread, whose 788 message lets PersonHandler fill the views.
 * On resCode 0 it shows a re-login toast and logs out; any other code only closes the loading
 * dialog.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class PersonInfoResponseListener implements Response.Listener {
	final PersonActivity activity;

	PersonInfoResponseListener(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		// The cast requires the request to deliver a JSONObject; any other type throws
		// ClassCastException.
		handleUserInfo((JSONObject) response);
	}

	public void handleUserInfo(JSONObject json) {// 个人信息

		LogUtil.logError("personjson", json.toString());
		if (json.optString("resCode").equals("1")) {

			JSONObject jsonObject = json.optJSONObject("data");
			activity.nickName = jsonObject.optString("nickName");
			activity.phoneNumber = jsonObject.optString("phone");
			activity.sex = jsonObject.optInt("sex");// 1男，2女

			activity.avatarUrl = jsonObject.optString("customerImg");
			activity.oppositeImgUrl = jsonObject.optString("oppositeImgUrl");

			// The has() checks keep the earlier field values when a key is missing, instead of
			// overwriting them with optInt's 0 or optString's fallback.
			if (jsonObject.has("notarizeStuts")) {
				activity.certificationStatus = jsonObject.optInt("notarizeStuts");
			}

			if (jsonObject.has("idCardNo")) {
				activity.idNumber = jsonObject.optString("idCardNo");
			}
			// The fields must be assigned before this thread starts because the loader and the
			// handler read them.
			new Thread(new PersonAvatarLoader(this)).start();
			activity.loadingDialog.dismiss();
		} else {
			activity.loadingDialog.dismiss();
			if (json.optString("resCode").equals("0")) {
				ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
				activity.logout();
			}
		}
	}
}
