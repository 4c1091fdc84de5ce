/*
 * Handles a failed order-history request for OldJourneyFragment: it shows a fixed toast, closes
 * the loading dialog, and switches to the empty state by showing noJourneyLayout and hiding the
 * list.
 */
package com.elberex.travel.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class OldJourneyErrorListener implements Response.ErrorListener {
    final OldJourneyFragment fragment;

    OldJourneyErrorListener( OldJourneyFragment oldjourneyfragment ) {
        this.fragment = oldjourneyfragment;
    }

    @Override
    public void onErrorResponse( VolleyError volleyerror ) {
        ToastUtils.show( fragment.getActivity(), "\u8BF7\u6C42\u8D85\u65F6,\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1 ) ;
        fragment.loadingDialog.dismiss() ;
        fragment.noJourneyLayout.setVisibility( View.VISIBLE ) ;
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        fragment.listView.setVisibility( View.INVISIBLE ) ;
    }
}
