/*
 * Error handler for BalanceActivity's paged account-log request, paired with
 * BalanceDetailsResponseListener.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

class BalanceDetailsErrorListener implements Response.ErrorListener {
    final BalanceActivity activity;

    BalanceDetailsErrorListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logs the error, tells the user, hides the loading dialog and ends a load-more.
        LogUtil.logError("log", error.getMessage() + "***" + error.toString());
        ToastUtils.showToast(this.activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        this.activity.loadingDialog.dismiss();
        // Only stopLoadMore is called, not setCanLoadMore(false), so further load-more attempts
        // stay enabled after a failed page.
        this.activity.refreshLayout.stopLoadMore();
    }
}
