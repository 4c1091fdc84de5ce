package com.elberex.travel.fragment;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class DayRentOrderErrorListener implements Response.ErrorListener {
    final DayRentFragment fragment;

    DayRentOrderErrorListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Every Volley error, including a timeout, shows the same long toast and closes the
        // loading dialog.
        ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        fragment.loadingDialog.dismiss();
    }
}
