/*
 * Handles a failed appointment request by showing a long network-timeout toast on the fragment's
 * activity, then closes the fragment's loading dialog so the screen is usable again.
 */
package com.elberex.travel.fragment;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class AppointmentErrorListener implements Response.ErrorListener {
	final AppointmentFragment fragment;

	AppointmentErrorListener(AppointmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络", Toast.LENGTH_LONG);
		fragment.loadingDialog.dismiss();
	}
}
