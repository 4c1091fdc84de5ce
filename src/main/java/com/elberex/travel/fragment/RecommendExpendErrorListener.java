/*
 * Handles a failed request for RecommendExpendFragment by only showing a fixed toast; it closes no
 * dialog and changes no view.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class RecommendExpendErrorListener implements Response.ErrorListener {
    final RecommendExpendFragment fragment;

    RecommendExpendErrorListener( RecommendExpendFragment recommendexpendfragment ) {
        this.fragment = recommendexpendfragment;
    }

    @Override
    public void onErrorResponse( VolleyError volleyerror ) {
        ToastUtils.show( fragment.getActivity(), "\u8BF7\u6C42\u8D85\u65F6,\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1 ) ;
    }
}
