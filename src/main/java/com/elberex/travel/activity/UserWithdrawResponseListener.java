/*
 * Handles the rebate balance reply for the user withdraw screen. On resCode "1" it stores
 * rebateMoney and posts message 1 to the activity's handler; on resCode "0" it toasts that the
 * account has logged in elsewhere and logs out. Any other code does nothing.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class UserWithdrawResponseListener implements Response.Listener {
    final UserWithdrawActivity  activity;
    UserWithdrawResponseListener(UserWithdrawActivity activity){
        this.activity=activity;
    }
        @Override
        public void onResponse(Object response) {
            handleRebateResponse((JSONObject) response);
        }
        public void handleRebateResponse(JSONObject json){
            String str = json.optString("resCode");
            if (str.equals("1")) {
                // The value is kept as the raw String, unlike the double in
                // RecommendWithdrawResponseListener; a missing field gives an empty string.
                activity.rebateMoney = json.optString("rebateMoney");
                activity.handler.sendEmptyMessage(1);
            }

            //账号在其他设备登录，请重新登录
            if (str.equals("0")) {
                ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
                activity.logout();
            }
        }
    }
