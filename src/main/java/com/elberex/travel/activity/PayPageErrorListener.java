/*
 * Volley error callback for the pay-page request: shows a toast with the timeout text followed by
 * the error's string form, logs the error, and closes loadingDialog so the screen is no longer
 * blocked by it.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

class PayPageErrorListener implements Response.ErrorListener {
    final OneWangTongPayActivity activity;

    PayPageErrorListener(OneWangTongPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity.getApplicationContext(), "请求超时,请检查网络"
                + error.toString(), 1);
        LogUtil.logError("log", "error=" + error.getMessage() + "**"
                + error.toString());
        activity.loadingDialog.dismiss();
    }
}
