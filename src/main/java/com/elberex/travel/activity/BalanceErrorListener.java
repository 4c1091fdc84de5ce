/*
 * Error handler for BalanceActivity's balance request. It shows the long timeout toast and
 * dismisses the loading dialog, leaving balanceText as it was.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class BalanceErrorListener implements Response.ErrorListener {
    final BalanceActivity activity;

    BalanceErrorListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this.activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        this.activity.loadingDialog.dismiss();
    }
}
