/*
 * Volley error callback that shows a toast saying the request timed out and to check the network,
 * for any error type.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class MainNetworkErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainNetworkErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The duration 1 matches the value of Toast.LENGTH_LONG.
        ToastUtils.showToast(activity.getApplicationContext(),
                "请求超时,请检查网络", 1);
    }
}
