/*
 * Handles the reply to a cancel query from AssignDriverActivity. On resCode "1" it stores
 * subOrderId and alertFlag, stops with a toast when "isOrNo" is not "1", and otherwise branches on
 * alertFlag. Flag 0 opens CancelActivity, while flags 1 and 2 read startFee and show the cancel
 * popup. On resCode "0" it shows a toast that the account is signed in elsewhere and logs out.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.R;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class AssignDriverResponseListener implements Response.Listener {
    final AssignDriverActivity activity;

    AssignDriverResponseListener(AssignDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((JSONObject) response);
    }

    public void handleOrderResponse(JSONObject jsonResponse) {
        LogUtil.logError("cc", jsonResponse.toString());
        if (jsonResponse.optString("resCode").equals("1")) {
            JSONObject data = jsonResponse.optJSONObject("data");
            activity.subOrderId = data.optString("subOrderId");
            activity.alertFlag = data.optInt("alertFlag");
            // Any isOrNo other than "1", including a missing key, shows the "driver has started,
            // cannot cancel" toast and returns before alertFlag is examined.
            if (!data.optString("isOrNo").equals("1")) {
                ToastUtils.showToast(activity.getApplicationContext(), "司机开始服务无法取消", Toast.LENGTH_SHORT);
                return;
            }
            // For flag 0, startFee is not read from this reply; the intent carries whatever fee
            // the activity already held.
            if (activity.alertFlag == 0) {
                Intent intent = new Intent(activity.getApplicationContext(), CancelActivity.class);
                intent.putExtra("subOrderId", activity.subOrderId);
                intent.putExtra("startFee", activity.fee);
                intent.putExtra("alertFlag", activity.alertFlag);
                activity.startActivity(intent);
            }
            // Flags 1 and 2 run identical steps, and the flag itself is passed on to
            // showCancelPopup. optDouble yields NaN if startFee is absent.
            if (activity.alertFlag == 1) {
                activity.fee = data.optDouble("startFee");
                activity.showCancelPopup(R.layout.iscancelpopupwindows, activity.alertFlag, activity.fee, activity.subOrderId);
            }
            if (activity.alertFlag == 2) {
                activity.fee = data.optDouble("startFee");
                activity.showCancelPopup(R.layout.iscancelpopupwindows, activity.alertFlag, activity.fee, activity.subOrderId);
            }
        }
        if (jsonResponse.optString("resCode").equals("0")) {
            ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
            activity.logout();
        }
    }
}
