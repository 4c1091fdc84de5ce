/*
 * Reacts to a failed merchant-list request by showing a network-timeout toast. The duration
 * argument 1 equals Toast.LENGTH_LONG, and nothing else on the fragment changes.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class DoubleMerchantErrorListener implements Response.ErrorListener {
	final DoubleMerchantFragment fragment;

	DoubleMerchantErrorListener(DoubleMerchantFragment doublemerchantfragment) {
		fragment = doublemerchantfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络",
				1);
	}
}
