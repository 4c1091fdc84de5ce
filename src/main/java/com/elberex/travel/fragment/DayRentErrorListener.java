/*
 * Handles a failed Volley request from DayRentFragment by showing a request-timeout message and
 * dismissing the loading dialog, whatever kind of error occurred; no fragment data is changed.
 */
package com.elberex.travel.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class DayRentErrorListener implements Response.ErrorListener {

    final DayRentFragment fragment;

    DayRentErrorListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        fragment.loadingDialog.dismiss();
    }
}
