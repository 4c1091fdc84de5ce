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
            // Only resCode "1" is handled. Other codes change nothing on screen.
            String str = json.optString("resCode");
            if (str.equals("1")) {
                JSONObject logList = json.optJSONObject("data");
                activity.pendingNotice = logList.optString("subOrderId");
                // alertFlag picks the path. 0 opens CancelActivity at once, 1 and 2 show the
                // confirm dialog with the fee, and other values do nothing.
                activity.retryCount = logList.optInt("alertFlag");
                String driverOrder = logList.optString("isOrNo");
                // An isOrNo other than "1", including a missing one, means the order can no longer
                // be cancelled.
                if (driverOrder.equals("1")) {
                    // This path does not update pendingDistance, so startFee carries whatever
                    // pendingDistance already held.
                    if (activity.retryCount == 0) {
                        Intent intent = new Intent(activity.getApplicationContext(), CancelActivity.class);
                        intent.putExtra("subOrderId", activity.pendingNotice);
                        intent.putExtra("startFee", activity.pendingDistance);
                        intent.putExtra("alertFlag", activity.retryCount);
                        activity.startActivity(intent);
                    }
                    if (activity.retryCount == 1) {
                        // A missing startFee gives NaN from optDouble.
                        activity.pendingDistance = logList.optDouble(
                                "startFee");
                        activity.showCancelDialog(R.layout.iscancelpopupwindows,
                                activity.retryCount, activity.pendingDistance,
                                activity.pendingNotice);
                    }
                    if (activity.retryCount == 2) {
                        activity.pendingDistance = logList.optDouble(
                                "startFee");
                        activity.showCancelDialog(R.layout.iscancelpopupwindows,
                                activity.retryCount, activity.pendingDistance,
                                activity.pendingNotice);
                    }
                } else {
                    ToastUtils.show(activity.getApplicationContext(), "司机开始服务无法取消", Toast.LENGTH_SHORT);

                }
            }
        }
    }
