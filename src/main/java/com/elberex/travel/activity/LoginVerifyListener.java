/*
 * Completes login once the verification code is checked. The phone number comes in through the
 * constructor, because the response does not carry it.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class LoginVerifyListener implements Response.Listener<JSONObject> {

    final LoginActivity activity;
    final String phoneNumber;
    LoginVerifyListener(LoginActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        // The session values are stored in the "isFirst" preferences file.
        SharedPreferences preferences = activity.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // With resCode "1" and isRent 1, the referrer is refused and nothing is saved. Otherwise
        // the sessionId from data, the phone number and isQuit false are saved. Any resCode other
        // than "1" toasts that the code has expired.
        if (response.optString("resCode").equals("1")) {
            int isrent = response.optInt("isRent");
            if (isrent == 1) {
                ToastUtils.show(activity.getApplicationContext(), "推荐人手机号属于租赁公司操作失败", Toast.LENGTH_SHORT);
            } else {
                JSONObject data = response.optJSONObject("data");
                ToastUtils.show(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT);
                String sessionId = data.optString("sessionId");
                editor.putString("phoneNumber", phoneNumber);
                editor.putString("sessionId", sessionId);
                editor.putBoolean("isQuit", false);
                // commit writes synchronously, so the session values are stored before setupPush
                // runs and MainActivity starts.
                editor.commit();

                activity.setupPush();

                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                activity.startActivity(intent);
                // finishAll empties the tracked activity stack. Then a MainActivity object built
                // directly with new is pushed. That object is separate from the instance the
                // Intent starts.
                ActivityStack.getInstance().finishAll();
                ActivityStack.getInstance().push(new MainActivity());
            }
        } else {
            ToastUtils.show(activity.getApplicationContext(), "验证码失效，请重新获取", Toast.LENGTH_LONG);

        }

    }

}
