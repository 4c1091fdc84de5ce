/*
 * Shows the same long network-timeout toast for every Volley error on the current-order request,
 * without looking at the error's type or status.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class CurrentOrderErrorListener implements Response.ErrorListener {
  final CurrentOrderDetailActivity activity;

  CurrentOrderErrorListener(CurrentOrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
  }
}
