/*
 * Logs each page title the shop WebView reports, then shows it in the activity's title view.
 */
package com.elberex.travel.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elberex.travel.utils.LogUtil;

class ShoppingWebChromeClient extends WebChromeClient {
    final ShoppingActivity activity;
    ShoppingWebChromeClient(ShoppingActivity activity){
        this.activity=activity;
    }
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            LogUtil.log("log", "当前页面的title" + title);
            // 去掉title中的"[S1]"前缀后显示
            activity.titleView.setText(title.replace("[S1]", ""));
        }
    }
