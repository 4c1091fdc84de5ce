/*
 * Handles the merchant-list reply. Each entry is parsed and appended to the fragment's
 * recommendList, then message 10 is posted to the fragment's handler so the view refreshes. A
 * string resCode of "0" means the account is signed in on another device, so it shows a re-login
 * toast and calls logout on the host activity.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.elberex.travel.activity.RecommendWithdrawActivity;
import com.elberex.travel.info.RecommendNoWithdrawInfo;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoubleMerchantResponseListener implements Response.Listener<JSONObject> {
	final DoubleMerchantFragment fragment;

	DoubleMerchantResponseListener(DoubleMerchantFragment doublemerchantfragment) {
		fragment = doublemerchantfragment;
	}

	@Override
	public void onResponse(JSONObject object) {
		handleRecommendMerchantResponse(object);
	}

	public void handleRecommendMerchantResponse(JSONObject object) {
		// optInt also accepts the string "1", and a missing key yields 0, so only a reply whose
		// resCode reads as 1 is parsed.
		if (object.optInt("resCode") == 1) {
			JSONArray jsonArray = object.optJSONArray("data");
			// An empty data array skips parsing but still posts message 10, so the view is redrawn
			// for an empty result.
			if (!jsonArray.toString().equals("[]")) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// Each element is re-serialised to text and parsed by Gson into the
						// fragment's shared info field before being appended.
						fragment.info = fragment.gson.fromJson(jsonArray
								.get(i).toString(), RecommendNoWithdrawInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.recommendList.add(fragment.info);
				}
			}
			fragment.handler.sendEmptyMessage(10);
		}
		if (object.optString("resCode").equals("0")) {
			ToastUtils.show(fragment.getActivity(), "用户已在其他设备登录，请重新登录",
					0);
			((RecommendWithdrawActivity) fragment.getActivity()).logout();
		}
	}
}
