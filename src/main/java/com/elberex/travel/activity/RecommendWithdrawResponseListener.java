/*
 * Handles the reply that carries the user's withdrawable rebate. On resCode "1" it stores
 * data.money on the activity, picks the withdraw button background by whether the money is
 * positive, and posts message 10, which RecommendWithdrawHandler uses to update the label. On
 * resCode "0" it toasts that the account has logged in elsewhere and logs out.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.R;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class RecommendWithdrawResponseListener implements Response.Listener {
    final RecommendWithdrawActivity activity;
    RecommendWithdrawResponseListener(RecommendWithdrawActivity activity){
        this.activity=activity;
    }
        @Override
        public void onResponse(Object response) {
            handleWithdrawResponse((JSONObject) response);
        }
        public void handleWithdrawResponse(JSONObject json){
            LogUtil.log("log", json.toString());
            String str = json.optString("resCode");
            if (str.equals("1")) {
                JSONObject logList = json.optJSONObject("data");
                // optDouble yields NaN for a missing money field; NaN > 0 is false, so the
                // zhuancun2 background is used.
                activity.rebateMoney = logList.optDouble("money");
                if (activity.rebateMoney > 0) {
                    activity.withdrawButton.setBackgroundResource(R.drawable.zhuancun);
                } else {
                    activity.withdrawButton.setBackgroundResource(R.drawable.zhuancun2);
                }

                activity.handler.sendEmptyMessage(10);

            }

            //账号在其他设备登录，请重新登录
            if (str.equals("0")) {
                ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
                activity.logout();
            }
        }
    }
