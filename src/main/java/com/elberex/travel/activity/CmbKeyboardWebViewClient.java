/*
 * WebViewClient for the pay page that lets CMBKeyboardFunc see each URL load before the WebView
 * does.
 */
package com.elberex.travel.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

class CmbKeyboardWebViewClient extends WebViewClient {
    final OneWangTongPayActivity activity;

    CmbKeyboardWebViewClient(OneWangTongPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result from HandleUrlCall makes this method return true, which stops the WebView
        // loading the URL; false falls back to default handling.
        boolean isCmbKeyboardUrl = new CMBKeyboardFunc(activity).HandleUrlCall(activity.webView, url);
        return isCmbKeyboardUrl ? true : super.shouldOverrideUrlLoading(view, url);
    }
}
