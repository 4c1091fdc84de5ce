/*
 * Decides how a ride cancel proceeds from the server's pre-cancel reply. On resCode "1" it copies
 * subOrderId and alertFlag from data onto the activity. If isOrNo is "1", flag 0 opens
 * CancelActivity directly, while flags 1 and 2 read startFee and show the cancel popup. For any
 * other isOrNo value it toasts that the driver has started service and the ride cannot be
 * cancelled. Other resCode values do nothing.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.R;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class WaitCancelResponseListener implements Response.Listener {
    final WaitActivity activity;
    WaitCancelResponseListener(WaitActivity  activity){
        this.activity=activity;
    }
     @Override
        public void onResponse(Object response) {
            handleCancelResponse((JSONObject) response);
        }
        public void handleCancelResponse(JSONObject json) {
            LogUtil.log("取消前json", json.toString());
            String str = json.optString("resCode");
            if (str.equals("1")) {
                JSONObject logList = json.optJSONObject("data");
                activity.subOrderId = logList.optString("subOrderId");
                // optInt returns 0 for a missing or non-numeric alertFlag, which sends the reply
                // down the direct-cancel path.
                activity.alertFlag = logList.optInt("alertFlag");
                String driverOrder = logList.optString("isOrNo");
                if (driverOrder.equals("1")) {
                    // This path does not update startFee, so the extra carries whatever startFee
                    // already held.
                    if (activity.alertFlag == 0) {
                        Intent intent = new Intent(activity.getApplicationContext(), CancelActivity.class);
                        intent.putExtra("subOrderId", activity.subOrderId);
                        intent.putExtra("startFee", activity.startFee);
                        intent.putExtra("alertFlag", activity.alertFlag);
                        activity.startActivity(intent);
                    }
                    // Flags 1 and 2 take the same steps; a flag outside 0 to 2 opens nothing.
                    if (activity.alertFlag == 1) {
                        // optDouble gives NaN when startFee is missing, and that NaN is stored and
                        // passed to the popup.
                        activity.startFee = logList.optDouble(
                                "startFee");
                        activity.showCancelDialog(R.layout.iscancelpopupwindows,
                                activity.alertFlag, activity.startFee,
                                activity.subOrderId);
                    }
                    if (activity.alertFlag == 2) {
                        activity.startFee = logList.optDouble(
                                "startFee");
                        activity.showCancelDialog(R.layout.iscancelpopupwindows,
                                activity.alertFlag, activity.startFee,
                                activity.subOrderId);
                    }
                } else {
                    ToastUtils.show(activity.getApplicationContext(), "司机开始服务无法取消", Toast.LENGTH_SHORT);

                }
            }
        }
    }
