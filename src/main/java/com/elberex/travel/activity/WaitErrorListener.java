package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

/**
 * Shows a long toast asking the user to check the network whenever a request from the waiting
 * screen fails, whatever the VolleyError; nothing else is reset.
 */
class WaitErrorListener implements Response.ErrorListener {
    final WaitActivity activity;
    WaitErrorListener(WaitActivity activity){
        this.activity=activity;
    }
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
        }
    }
