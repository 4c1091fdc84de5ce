/*
 * Failure callback for the verification-code request.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class LoginErrorListener implements Response.ErrorListener {

    final LoginActivity activity;
    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading dialog is closed, the timer is cancelled, and countdown is reset to 90, so
        // the code countdown does not keep running after the request fails.
        activity.loadingDialog.dismiss();
        ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        activity.countDownTimer.cancel();
        activity.countdown = 90;

    }

}
