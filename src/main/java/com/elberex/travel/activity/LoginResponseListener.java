/*
 * Handles LoginActivity's verification-code response. Every path closes the loading dialog.
 */
package com.elberex.travel.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {

    final LoginActivity activity;
    LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        // Handles the verification-code request. Only resCode "1" is acted on; any other code
        // only closes the loading dialog.
        if (response.optString("resCode").equals("1")) {
            // The both-flags case must be tested first, because otherwise the isDriver branch
            // would take it. Missing keys read as 0 through optInt.
            if (response.optInt("isDriver") == 1 && response.optInt("isRent") == 1) {
                ToastUtils.show(activity.getApplicationContext(), "获取验证码超限", Toast.LENGTH_SHORT);
                activity.loadingDialog.dismiss();
            } else if (response.optInt("isDriver") == 1) {
                ToastUtils.show(activity.getApplicationContext(), "该手机已注册为司机操作失败", Toast.LENGTH_SHORT);
                activity.loadingDialog.dismiss();
            } else if (response.optInt("isRent") == 1) {
                ToastUtils.show(activity.getApplicationContext(), "该手机属于租赁公司操作失败", Toast.LENGTH_SHORT);
                activity.loadingDialog.dismiss();
            } else {
                // If flag is 1, the referrer input is also hidden. The code group is swapped for
                // the login group either way.
                if (response.optInt("flag") == 1) {
                    activity.referrerInput.setVisibility(View.GONE);
                }
                activity.codeGroup.setVisibility(View.GONE);
                activity.loginGroup.setVisibility(View.VISIBLE);
                activity.loadingDialog.dismiss();
                // The countdown starts only on this accepted path.
                activity.countDownTimer.start();
            }
        } else {
            activity.loadingDialog.dismiss();
        }
    }

}
