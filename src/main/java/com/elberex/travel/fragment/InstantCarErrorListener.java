/*
 * Handles a failed InstantCarFragment request by showing a fixed toast and closing the loading
 * dialog, with no retry and no change to stored values.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class InstantCarErrorListener implements Response.ErrorListener {
    final InstantCarFragment fragment;

    InstantCarErrorListener( InstantCarFragment instantcarfragment ) {
        this.fragment = instantcarfragment;
    }

    @Override
    public void onErrorResponse( VolleyError volleyerror ) {
        ToastUtils.show( fragment.getActivity(), "\u8BF7\u6C42\u8D85\u65F6,\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1 ) ;
        fragment.loadingDialog.dismiss() ;
    }
}
