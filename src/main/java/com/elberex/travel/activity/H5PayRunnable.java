/*
 * Runnable that passes orderInfo to Alipay's PayTask.h5Pay and then loads the result's return URL
 * into the given WebView.
 */
package com.elberex.travel.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

class H5PayRunnable implements Runnable {

    final H5PayActivity.H5PayHelper helper;
    final PayTask payTask;
    final String orderInfo;
    final WebView webView;
    H5PayRunnable(H5PayActivity.H5PayHelper helper, PayTask payTask, String orderInfo, WebView webView) {
        this.helper = helper;
        this.payTask = payTask;
        this.orderInfo = orderInfo;
        this.webView = webView;
    }

    @Override
    public void run() {
        com.alipay.sdk.util.H5PayResultModel result = payTask.h5Pay(orderInfo, true);
        // A null or empty return URL leaves the WebView on its current page.
        if (!TextUtils.isEmpty(result.getReturnUrl())) {
            webView.loadUrl(result.getReturnUrl());
        }
    }
}
