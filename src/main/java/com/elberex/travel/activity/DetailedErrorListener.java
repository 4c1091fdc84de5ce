/*
 * Reports a failed order-detail request with a toast only; the error object is ignored and the
 * loading dialog is not dismissed here.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

/**
 * Any Volley error gets the timeout toast, shown with Toast.LENGTH_LONG.
 */
class DetailedErrorListener implements Response.ErrorListener {
  final DetailedActivity activity;

  DetailedErrorListener(DetailedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
  }
}
