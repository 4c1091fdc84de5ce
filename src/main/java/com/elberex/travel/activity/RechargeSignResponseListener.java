/*
 * Handles the signing response for a recharge. On resCode 1 it stores the sign field from data as
 * extraInfo and only then calls startPayThread. On resCode 0 it shows a re-login toast and logs
 * out.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class RechargeSignResponseListener implements Response.Listener {
	final RechargeActivity activity;

	RechargeSignResponseListener(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleSignResult((JSONObject) response);
	}

	public void handleSignResult(JSONObject js) {// 签名
		LogUtil.logError("log", js.toString());
		// Other codes do nothing here, and this listener never closes the loading dialog itself.
		if (js.optString("resCode").equals("1")) {// 请求正常 1代表成功
			// If data is missing, optJSONObject returns null and the next line throws.
			JSONObject jsonObject = js.optJSONObject("data");
			activity.extraInfo = jsonObject.optString("sign");// 签名的关键

			activity.startPayThread();
		}
		if (js.optString("resCode").equals("0")) {
			ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);// 弹出提示框
			activity.logout();
		}
	}
}
