/*
 * Handles the fare-estimate reply. On resCode "1" it reads five category objects and stores each
 * estimateMoney as a double price and each str as a description on the fragment. It then posts
 * message 1 so InstantCarHandler shows the price for the slide now on screen. A resCode of "0"
 * forces logout through CarActivity.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class InstantCarEstimateResponseListener implements Response.Listener<JSONObject> {
	final InstantCarFragment fragment;

	InstantCarEstimateResponseListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {
		handleEstimateResponse(jsonobject);
	}

	public void handleEstimateResponse(JSONObject object) {
		LogUtil.logError("yugu", object.toString());
		if (object.optString("resCode").equals("1")) {
			JSONObject jsonobject = object.optJSONObject("comfortList");
			// Mapping: comfortList to priceOne, businessList to priceTwo, richList to priceThree,
			// luxuryList to priceFour and economyList to priceBase; the slide handlers read them
			// by slide index.
			fragment.priceOne = Double.parseDouble(jsonobject
					.optString("estimateMoney"));
			fragment.comfortDesc = jsonobject.optString("str");
			JSONObject jsonobject1 = object.optJSONObject("businessList");
			fragment.priceTwo = Double.parseDouble(jsonobject1
					.optString("estimateMoney"));
			fragment.businessDesc = jsonobject1.optString("str");
			JSONObject jsonobject2 = object.optJSONObject("richList");
			fragment.priceThree = Double.parseDouble(jsonobject2
					.optString("estimateMoney"));
			fragment.richDesc = jsonobject2.optString("str");
			JSONObject jsonobject3 = object.optJSONObject("luxuryList");
			fragment.priceFour = Double.parseDouble(jsonobject3
					.optString("estimateMoney"));
			fragment.luxuryDesc = jsonobject3.optString("str");
			JSONObject jsonobject4 = object.optJSONObject("economyList");
			fragment.priceBase = Double.parseDouble(jsonobject4
					.optString("estimateMoney"));
			fragment.economyDesc = jsonobject4.optString("str");
			fragment.handler.sendEmptyMessage(1);
		}
		// Placed outside the success branch so the dialog closes for every reply code, including
		// the logout case.
		fragment.loadingDialog.dismiss();
		if (object.optString("resCode").equals("0")) {
			ToastUtils.show(fragment.getActivity(), "用户已在其他设备登录，请重新登录",
					0);
			((CarActivity) fragment.getActivity()).logout();
		}
	}
}
