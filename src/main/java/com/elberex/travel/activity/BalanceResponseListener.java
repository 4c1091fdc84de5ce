/*
 * Handles the balance reply. On resCode "1" it stores data.money in balanceAmount and posts
 * message 999 so BalanceHandler displays it. On resCode "0" it shows a toast that the account is
 * signed in elsewhere and logs out. Other codes do nothing here.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class BalanceResponseListener implements Response.Listener {
    final BalanceActivity activity;

    BalanceResponseListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleBalanceResponse((JSONObject) response);
    }

    public void handleBalanceResponse(JSONObject jsonResponse) {
        if (jsonResponse.optString("resCode").equals("1")) {
            JSONObject data = jsonResponse.optJSONObject("data");
            this.activity.balanceAmount = data.optDouble("money");
            this.activity.handler.sendEmptyMessage(999);
        }
        if (jsonResponse.optString("resCode").equals("0")) {
            ToastUtils.showToast(this.activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
            activity.logout();
        }
    }
}
