/*
 * Stores each page's URL in HouseActivity.currentUrl as soon as loading starts and logs it.
 * HouseKeyListener reads that field to choose between going back and closing the screen.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elberex.travel.utils.LogUtil;

class HouseWebViewClient extends WebViewClient {

    final HouseActivity activity;
    HouseWebViewClient(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.currentUrl = url;
        LogUtil.logError("log", "当前加载页面=" + url);
        super.onPageStarted(view, url, favicon);
    }

}
