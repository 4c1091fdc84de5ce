/*
 * Handles the feedback submission response. A resCode of "1" toasts that the feedback was
 * submitted and finishes FeedbackActivity. A resCode of "0" toasts that the account is signed in
 * on another device and logs out. Any other code does nothing.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class FeedbackListener implements Response.Listener<JSONObject> {
    
    final FeedbackActivity activity;
    FeedbackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response.optString("resCode").equals("1")) {
            ToastUtils.show(activity.getApplicationContext(), "已提交",
                    Toast.LENGTH_SHORT);
            activity.finish();
        }
		
        if (response.optString("resCode").equals("0")){
            ToastUtils.show(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
            activity.logout();
        }
		

    }
}
