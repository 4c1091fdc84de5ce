/*
 * Parses the order fee detail response. On resCode "1" it maps data onto an OrderMoneyDetail with
 * Gson and copies nameList and digitList by index into itemLabels and itemValues. It then signals
 * the handler and closes the loading dialog; resCode "0" toasts and logs out.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.elberex.travel.info.OrderMoneyDetail;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailedResponseListener implements Response.Listener {
  final DetailedActivity activity;

  DetailedResponseListener(DetailedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response) {
    handleOrderDetail((JSONObject) response);
  }

  public void handleOrderDetail(JSONObject response) {
    Gson gson = new Gson();
    LogUtil.logError("log", response.toString());
    if (response.optString("resCode").equals("1")) {
      JSONObject data = response.optJSONObject("data");
      activity.orderMoneyDetail = gson.fromJson(data.toString(), OrderMoneyDetail.class);
      JSONArray nameList = data.optJSONArray("nameList"); // item 名称
      // Each list is copied up to its own length, so a list longer than its target array throws. A
      // JSONException on one element is printed and leaves that slot as it was.
      for (int i = 0; i < nameList.length(); i++) {
        try {
          activity.itemLabels[i] = (String) nameList.get(i);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      JSONArray digitList = data.optJSONArray("digitList"); // item 数值
      for (int i = 0; i < digitList.length(); i++) {
        try {
          activity.itemValues[i] = (String) digitList.get(i);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Message 1 is sent only after both arrays are filled, so the handler reads complete values.
      activity.handler.sendEmptyMessage(1);
      activity.loadingDialog.dismiss();
    }
    if (response.optString("resCode").equals("0")) {
      ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
      activity.logout();
    }
  }
}
