/*
 * Turns the server's prepay response into a payment request for the WeChat client. On resCode 1 it
 * parses data into WxPayInfo and fills a PayReq from data plus a fresh nonce and a timestamp in
 * seconds. It signs six parameters with the key from the response and sends the request through
 * wxApi; a false return closes the dialog and asks the user to check that the app is installed. On
 * resCode 0 it logs out, and any exception shows a generic toast.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.info.WxPayInfo;
import com.elberex.travel.utils.IpUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class RechargeWxPayResponseListener implements Response.Listener {
	final RechargeActivity activity;

	RechargeWxPayResponseListener(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleWxPayResult((JSONObject) response);
	}

	public void handleWxPayResult(JSONObject json) {
		LogUtil.logError("log", "微信json" + json.toString());
		try {
			if (json.optString("resCode").equals("1")) {
				JSONObject jsonObject = json.optJSONObject("data");

				// The same data object feeds both WxPayInfo and the PayReq fields below.
				activity.wxPayInfo = activity.gson.fromJson(jsonObject.toString(), WxPayInfo.class);
				PayReq req = new PayReq();
				req.appId = jsonObject.optString("appid");
				req.partnerId = jsonObject.optString("partnerid");// 微信支付商户号
				// 将获取的prepayid赋值给微信api使用
				req.prepayId = jsonObject.optString("prepayid");// 预支付交易会话ID
				req.nonceStr = IpUtils.randomNonceStr();
				// The timestamp is in whole seconds, not milliseconds; for example, 12345678 ms
				// becomes "12345".
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				req.packageValue = jsonObject.optString("package");// 扩展字段

				// 签名计算
				List<NameValuePair> signParams = new LinkedList<>();
				// The six parameters are added in ascending key order and use the exact values set
				// on req, so the signature covers what is sent; changing a req field after this
				// point makes it no longer match.
				signParams.add(new BasicNameValuePair("appid", req.appId));
				signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
				signParams.add(new BasicNameValuePair("package", req.packageValue));
				signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
				signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
				signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

				req.sign = IpUtils.createSign(signParams, jsonObject.optString("key"));// 签名密钥

				// When sendReq returns true, the loading dialog is left open here.
				if (!activity.wxApi.sendReq(req)) {// 微信客户端调用预支付接口
					activity.loadingDialog.dismiss();
					ToastUtils.showToast(activity.getApplicationContext(), "请确保手机是否安装微信", Toast.LENGTH_SHORT);// 弹出提示框
				}
			}

			if (json.optString("resCode").equals("0")) {
				ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);// 弹出提示框
				activity.logout();
			}

		} catch (Exception e) {
			// Any exception ends up here, for example a null data object on resCode 1; the loading
			// dialog is not closed on this path.
			e.printStackTrace();
			ToastUtils.showToast(activity.getApplicationContext(), "异常", Toast.LENGTH_SHORT);// 弹出提示框
		}
	}
}
