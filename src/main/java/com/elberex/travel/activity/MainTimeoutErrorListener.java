/*
 * Volley error callback that shows a long toast saying the request timed out and to check the
 * network; every VolleyError, not only timeouts, triggers it.
 */
package com.elberex.travel.activity;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class MainTimeoutErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainTimeoutErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
    }
}
