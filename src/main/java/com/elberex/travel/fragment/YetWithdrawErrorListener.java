/*
 * Handles a failed request for YetWithdrawFragment: it shows a fixed toast and switches to the
 * empty state by showing iconLayout and removing the list.
 */
package com.elberex.travel.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class YetWithdrawErrorListener implements Response.ErrorListener {
    final YetWithdrawFragment fragment;

    YetWithdrawErrorListener( YetWithdrawFragment yetwithdrawfragment ) {
        this.fragment = yetwithdrawfragment;
    }

    @Override
    public void onErrorResponse( VolleyError volleyerror ) {
        ToastUtils.show( fragment.getActivity(), "\u8BF7\u6C42\u8D85\u65F6,\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1 ) ;
        fragment.iconLayout.setVisibility( View.VISIBLE ) ;
        // GONE frees the list's space, and the entries already in withdrawList are kept.
        fragment.listView.setVisibility( View.GONE ) ;
    }
}
