/*
 * Handles the person-list reply. Each data entry is parsed into a RecommendNoWithdrawInfo and
 * appended to the fragment's infoList, then message 10 is posted so DoublePersonHandler redraws. A
 * string resCode of "0" shows a re-login toast and logs out through the host activity.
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

class DoublePersonResponseListener implements Response.Listener<JSONObject> {
	final DoublePersonFragment fragment;

	DoublePersonResponseListener(DoublePersonFragment doublepersonfragment) {
		fragment = doublepersonfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {
		handleRecommendPersonResponse(jsonobject);
	}

	public void handleRecommendPersonResponse(JSONObject object) {
		// optInt treats both numeric 1 and the string "1" as success; a missing resCode reads as
		// 0.
		if (object.optInt("resCode") == 1) {
			JSONArray jsonArray = object.optJSONArray("data");
			// An empty array skips the loop but message 10 is still sent, so the handler shows the
			// empty-state icon.
			if (!jsonArray.toString().equals("[]")) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// Entries are appended, not replaced, so repeated replies add to the
						// existing list.
						fragment.info = fragment.gson.fromJson(jsonArray.get(i)
								.toString(), RecommendNoWithdrawInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.infoList.add(fragment.info);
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
