/*
 * Handles the expense-history reply. It logs the reply, reads data.rebateList, parses each entry
 * with Gson into a WithdrawInfo and appends it to the fragment's infoList. It then posts message
 * 10 so ExpendHandler redraws. A string resCode of "0" shows a re-login toast and calls logout on
 * the UserWithdrawActivity host.
 */
package com.elberex.travel.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.elberex.travel.activity.UserWithdrawActivity;
import com.elberex.travel.info.WithdrawInfo;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExpendResponseListener implements Response.Listener<JSONObject> {
	final ExpendFragment fragment;

	ExpendResponseListener(ExpendFragment expendfragment) {
		fragment = expendfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {
		handleExpendResponse(jsonobject);
	}

	public void handleExpendResponse(JSONObject object) {
		Log.e("log", "个人支出" + object.toString());
		// optString turns a numeric resCode 1 into "1", so numeric and string codes both match.
		if (object.optString("resCode").equals("1")) {
			JSONArray jsonArray = object.optJSONObject("data").optJSONArray(
					"rebateList");
			// An empty rebateList turns off pull-to-load-more; items already in infoList stay.
			if (jsonArray.toString().equals("[]")) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						fragment.info = fragment.gson.fromJson(jsonArray.get(i)
								.toString(), WithdrawInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Appending lets successive pages accumulate in infoList.
					fragment.infoList.add(fragment.info);
				}
			}
			fragment.handler.sendEmptyMessage(10);
		}
		if (object.optString("resCode").equals("0")) {
			ToastUtils.show(fragment.getActivity(), "用户已在其他设备登录，请重新登录",
					0);
			((UserWithdrawActivity) fragment.getActivity()).logout();
		}
	}
}
