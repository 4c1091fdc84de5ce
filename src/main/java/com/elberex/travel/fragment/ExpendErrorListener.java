/*
 * On a failed expense request, shows a long network-timeout toast and switches to the empty state
 * by showing iconLayout and hiding the list view.
 */
package com.elberex.travel.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class ExpendErrorListener implements Response.ErrorListener {
	final ExpendFragment fragment;

	ExpendErrorListener(ExpendFragment expendfragment) {
		fragment = expendfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络",
				1);
		fragment.iconLayout.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.GONE);
	}
}
