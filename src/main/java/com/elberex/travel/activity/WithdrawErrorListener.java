/*
 * Error handler for WithdrawActivity's request. It shows the long timeout toast and dismisses the
 * loading dialog while staying on the screen.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class WithdrawErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        activity.loadingDialog.dismiss();
    }
}
