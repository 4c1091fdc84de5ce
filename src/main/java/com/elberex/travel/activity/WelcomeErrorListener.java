/*
 * Error handler for WelcomeActivity's config request. It shows a short timeout toast and then
 * calls enterMain instead of retrying or stopping.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class WelcomeErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;

    WelcomeErrorListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this.activity.getApplicationContext(), "请求超时，请检查网络", Toast.LENGTH_SHORT);
        this.activity.enterMain();
    }
}
