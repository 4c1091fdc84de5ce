package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

/**
 * Handles a failed request from the recharge screen by showing a long toast that asks the user to
 * check the network, then closes the loading dialog.
 */
class RechargeErrorListener implements Response.ErrorListener {
    final RechargeActivity activity;
    RechargeErrorListener(RechargeActivity activity){
        this.activity=activity;
    }
        @Override
        public void onErrorResponse(VolleyError error) {
            // The same text is shown for every VolleyError, whatever its cause.
            ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
            activity.loadingDialog.dismiss();
        }


}
