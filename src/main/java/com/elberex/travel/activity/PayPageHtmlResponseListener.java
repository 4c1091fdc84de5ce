/*
 * Receives HTML text from a Volley string request and renders it in the activity's WebView, with
 * cmbSubUrl as base URL so relative links in the page resolve against it.
 */
package com.elberex.travel.activity;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;

class PayPageHtmlResponseListener implements Response.Listener<String> {
    final OneWangTongPayActivity activity;

    PayPageHtmlResponseListener(OneWangTongPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        loadPayPage(response);
    }
    public void loadPayPage(String response) {
        try {
            // All WebView cookies are cleared before the page loads; an exception here is only
            // logged, and the page still loads afterwards.
            CookieSyncManager.createInstance(activity.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            LogUtil.logError("log", response.toString());
        } catch (Exception e) {
            LogUtil.logError("log", e.getMessage().toString());
        }
        activity.webView.loadDataWithBaseURL(activity.cmbSubUrl, response.toString(),
                "text/html", "UTF-8", null);
    }
}
