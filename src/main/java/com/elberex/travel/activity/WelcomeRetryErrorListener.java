/*
 * Error handler that shows a long timeout toast and then posts message 3 to the welcome handler
 * after 3000 ms. This is the same delayed message AdResponseListener posts when indexSwitch is not
 * "1".
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class WelcomeRetryErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;

    WelcomeRetryErrorListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this.activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        this.activity.handler.sendEmptyMessageDelayed(3, 3000);
    }
}
