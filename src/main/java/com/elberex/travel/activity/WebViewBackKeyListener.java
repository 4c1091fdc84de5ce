/*
 * Key listener that turns the back key into WebView history navigation while the WebView can go
 * back.
 */
package com.elberex.travel.activity;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {
    final OneWangTongPayActivity activity;

    WebViewBackKeyListener(OneWangTongPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down steps back, so one press moves back one page; returning true consumes the
        // key, false lets normal back handling run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
                // goBack()表示返回webView的上一页面
                activity.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
