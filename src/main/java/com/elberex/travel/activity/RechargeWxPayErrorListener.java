/*
 * Handles a failed payment request: any VolleyError shows the long timeout toast and closes the
 * loading dialog so the recharge screen can be used again.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class RechargeWxPayErrorListener implements Response.ErrorListener {
	final RechargeActivity activity;

	RechargeWxPayErrorListener(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
		activity.loadingDialog.dismiss();
	}
}
