/*
 * Parses the personal withdrawal record response for DoublePersonRecordActivity. With resCode "1",
 * every element of data is deserialized by the activity's Gson into withdrawInfo and added to
 * records, and then message 10 tells DoublePersonRecordHandler to refresh the view. With resCode
 * "0", it shows a toast that the account is signed in on another device and logs out.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.info.RecommendWithdrawInfo;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoublePersonRecordListener implements Response.Listener<JSONObject> {

    final DoublePersonRecordActivity activity;
    DoublePersonRecordListener(DoublePersonRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        if (response.optString("resCode").equals("1")) {
            JSONArray array = response.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                try {
                    activity.withdrawInfo = activity.gson.fromJson(array.get(i).toString(), RecommendWithdrawInfo.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.records.add(activity.withdrawInfo);
            }

            // This is posted after all items are appended, so the handler sees the full list,
            // including when it is empty.
            activity.handler.sendEmptyMessage(10);

        }

        if (response.optString("resCode").equals("0")){
            ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
            activity.logout();
        }

    }
}
