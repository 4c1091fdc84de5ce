/*
 * Volley error callback for the order-detail request: any VolleyError shows a long toast in
 * OrderDetailActivity saying the request timed out and to check the network.
 */
package com.elberex.travel.activity;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class OrderDetailErrorListener implements Response.ErrorListener {
    final OrderDetailActivity activity;

    OrderDetailErrorListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
    }
}
