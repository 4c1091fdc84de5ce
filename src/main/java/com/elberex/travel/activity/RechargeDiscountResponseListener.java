/*
 * Reads the discount settings. If isDiscount is 1, it asks loadHandler for message 1 after 300 ms.
 * If switch is 1, it stores the three amounts and rebates on RechargeActivity and sends message 2,
 * and the handler shows them and closes the dialog. Otherwise the selection is cleared and the
 * dialog is closed here.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;

import com.elberex.travel.utils.LogUtil;

import org.json.JSONObject;

class RechargeDiscountResponseListener implements Response.Listener {
	final RechargeActivity activity;

	RechargeDiscountResponseListener(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleDiscountResult((JSONObject) response);
	}

	public void handleDiscountResult(JSONObject json) {

		LogUtil.logError("log", "是否显示" + json.toString());
		// The two flags are checked independently, so one response can trigger both messages.
		if (json.optString("isDiscount").equals("1")) {
			activity.loadHandler.sendEmptyMessageDelayed(1, 300);
		}
		if (json.optString("switch").equals("1")) {
			// The fields must be set before message 2 is sent, because the handler reads them and
			// parses amountText1 as a double.
			activity.amountText1 = json.optString("count1");
			activity.amountText2 = json.optString("count2");
			activity.amountText3 = json.optString("count3");
			activity.rebateText1 = json.optString("rebate1");
			activity.rebateText2 = json.optString("rebate2");
			activity.rebateText3 = json.optString("rebate3");

			// 将       1  2  3 三组的折扣显示出来的方法
			activity.loadHandler.sendEmptyMessage(2);
		} else {

			activity.amountGroup.clearCheck();
			// 初始化
			activity.moneyText.setText("");

			activity.loadingDialog.dismiss();
		}

	}
}
