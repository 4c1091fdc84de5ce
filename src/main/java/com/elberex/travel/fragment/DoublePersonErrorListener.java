/*
 * Shows a long network-timeout toast (duration 1 is Toast.LENGTH_LONG) when the person-list
 * request fails; the fragment's list and views are left as they were.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class DoublePersonErrorListener implements Response.ErrorListener {
	final DoublePersonFragment fragment;

	DoublePersonErrorListener(DoublePersonFragment doublepersonfragment) {
		fragment = doublepersonfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络",
				1);
	}
}
