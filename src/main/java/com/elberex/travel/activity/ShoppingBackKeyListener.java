/*
 * Makes the back key walk back through the shop WebView's history. A back key-down is consumed
 * while the page can go back; otherwise the method returns false, so the event is left for normal
 * back handling.
 */
package com.elberex.travel.activity;

import android.view.KeyEvent;
import android.view.View;

class ShoppingBackKeyListener implements View.OnKeyListener {
    final ShoppingActivity activity;
    ShoppingBackKeyListener(ShoppingActivity activity){
        this.activity=activity;
    }
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();// 返回前一个页面
                    return true;
                }
            }
            return false;
        }
    }
