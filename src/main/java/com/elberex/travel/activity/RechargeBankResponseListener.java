/*
 * Turns the bank payment response into a launch of OneWangTongPayActivity. On resCode 200 the data
 * string is parsed with Gson into OneWangTongBankInfo and stored on RechargeActivity. Each field
 * is then copied into an extra of the same name, and the loading dialog is closed. Any other code
 * only closes the dialog, and resCode 0 also shows a re-login toast and logs out.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.info.OneWangTongBankInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class RechargeBankResponseListener implements Response.Listener {
	final RechargeActivity activity;

	RechargeBankResponseListener(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleBankResult((JSONObject) response);
	}

	public void handleBankResult(JSONObject json) {

		LogUtil.logError("log", "一网通" + json.toString());
		// Success here is 200, while the other recharge responses use 1. The 0 check below sits
		// outside this if/else, so it still runs after the else branch.
		if (json.optString("resCode").equals("200")) {

			LogUtil.logError("log", "data=" + json.optString("data"));
			String result = json.optString("data");

			// data is read as a string and parsed again with Gson instead of being walked as a
			// JSONObject.
			activity.oneWangTongBankInfo = activity.gson.fromJson(result, OneWangTongBankInfo.class);

			// The extra keys must match the names the pay activity reads; they follow the
			// OneWangTongBankInfo getters one to one.
			Intent intent = new Intent(activity.getApplicationContext(), OneWangTongPayActivity.class);
			// 传递参数
			intent.putExtra("Amount", activity.oneWangTongBankInfo.getAmount());
			intent.putExtra("BillNo", activity.oneWangTongBankInfo.getBillNo());
			intent.putExtra("BranchID", activity.oneWangTongBankInfo.getBranchID());
			intent.putExtra("CoNo", activity.oneWangTongBankInfo.getCoNo());
			intent.putExtra("Date", activity.oneWangTongBankInfo.getDate());
			intent.putExtra("ExpireTimeSpan", activity.oneWangTongBankInfo.getExpireTimeSpan());
			intent.putExtra("MerchantCode", activity.oneWangTongBankInfo.getMerchantCode());
			intent.putExtra("MerchantPara", activity.oneWangTongBankInfo.getMerchantPara());
			intent.putExtra("MerchantRetPara", activity.oneWangTongBankInfo.getMerchantRetPara());
			intent.putExtra("MerchantRetUrl", activity.oneWangTongBankInfo.getMerchantRetUrl());
			intent.putExtra("MerchantUrl", activity.oneWangTongBankInfo.getMerchantUrl());
			intent.putExtra("cmbSubUrl", activity.oneWangTongBankInfo.getCmbSubUrl());
			activity.startActivity(intent);
			// The dialog closes only after startActivity, so it stays up while the intent is
			// built.
			activity.loadingDialog.dismiss();

		} else {
			activity.loadingDialog.dismiss();
		}
		if (json.optString("resCode").equals("0")) {
			ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);// 弹出提示框
			activity.logout();
		}
	}
}
