/*
 * WebChromeClient that copies each page title the WebView reports into the activity's titleView.
 */
package com.elberex.travel.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elberex.travel.utils.LogUtil;

class PayPageTitleChromeClient extends WebChromeClient {
    final OneWangTongPayActivity activity;

    PayPageTitleChromeClient(OneWangTongPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtil.logError("log", "当前页面的title" + title);
        // Every occurrence of the literal text "[S1]" is removed before display; String.replace
        // matches plain text, not a pattern.
        String newTitle = title.replace("[S1]", "");
        activity.titleView.setText(newTitle);
    }
}
