/*
 * When the order request fails, shows a long network-timeout toast and dismisses the loading
 * dialog so the user can try again.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class InstantCarOrderErrorListener implements Response.ErrorListener {
	final InstantCarFragment fragment;

	InstantCarOrderErrorListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		ToastUtils
				.show(fragment.getActivity(), "请求超时,请检查网络", 1);
		fragment.loadingDialog.dismiss();
	}
}
