/*
 * Key listener for HouseOrderActivity's WebView. On key-down, Back steps to the previous web page
 * and consumes the event while there is history. Otherwise it returns false, so the event goes on
 * unconsumed.
 */
package com.elberex.travel.activity;

import android.view.KeyEvent;
import android.view.View;

class HouseOrderKeyListener implements View.OnKeyListener {

    final HouseOrderActivity activity;
    HouseOrderKeyListener(HouseOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
                activity.webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        return false;
    }

}
