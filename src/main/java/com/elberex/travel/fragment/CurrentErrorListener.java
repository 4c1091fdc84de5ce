/*
 * Handles a failed request for the current-orders list in CurrentFragment. Any Volley error shows
 * a request-timeout message, dismisses the loading dialog and switches to the no-journey layout
 * with the list hidden, which is the same view state as an empty result.
 */
package com.elberex.travel.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

class CurrentErrorListener implements Response.ErrorListener {
    final CurrentFragment fragment;

    CurrentErrorListener(CurrentFragment currentfragment) {
        fragment = currentfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        ToastUtils.show(fragment.getActivity(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        fragment.loadingDialog.dismiss();
        fragment.noJourneyLayout.setVisibility(View.VISIBLE);
        fragment.noJourneyLayout.setFocusable(true);
        fragment.listView.setVisibility(View.INVISIBLE);
    }
}
