/*
 * Handles the server reply to a cancel check for the current order. On resCode "1" it stores
 * subOrderId and alertFlag on the activity, then either opens CancelActivity or toasts that
 * service has begun. On resCode "0" it toasts a login-elsewhere message and logs out; other codes
 * do nothing.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class CurrentOrderCancelResponseListener implements Response.Listener {
  final CurrentOrderDetailActivity activity;

  CurrentOrderCancelResponseListener(CurrentOrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response) {
    handleCancelResponse((JSONObject) response);
  }

  public void handleCancelResponse(JSONObject response) {
    LogUtil.logError("log", "取消" + response.toString());
    if (response.optString("resCode").equals("1")) {
      JSONObject data = response.optJSONObject("data");
      activity.subOrderId = data.optString("subOrderId");
      activity.alertFlag = data.optInt("alertFlag");
      if (data.optString("isOrNo").equals("1")) {
        // 可以取消
        if (activity.alertFlag == 0) {
          Intent intent = new Intent(activity.getApplicationContext(), CancelActivity.class);
          intent.putExtra("subOrderId", activity.subOrderId);
          // startFee comes from the activity, not from this response.
          intent.putExtra("startFee", activity.startFee);
          intent.putExtra("alertFlag", activity.alertFlag);
          activity.startActivity(intent);
        }
      } else { // 不可以取消
        ToastUtils.show(activity.getApplicationContext(), "司机开始服务无法取消", Toast.LENGTH_SHORT);
        return;
      }
    }
    if (response.optString("resCode").equals("0")) {
      ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
      activity.logout();
    }
  }
}
