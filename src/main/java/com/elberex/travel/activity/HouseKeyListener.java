package com.elberex.travel.activity;

import android.view.KeyEvent;
import android.view.View;

class HouseKeyListener implements View.OnKeyListener {

    final HouseActivity activity;
    HouseKeyListener(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through web history, except while currentUrl is the order-submit address,
            // where it closes the screen. currentUrl must be non-null here.
            if (activity.webView.canGoBack() && !activity.currentUrl
                    .equals("http://hotel-api.travel.example/manager/mobileDevice/order/orderSubmit")) {
                activity.webView.goBack(); //goBack()表示返回webView的上一页面
            } else {
                activity.finish();
            }
            // The down event is consumed in both branches, so the activity's own back handling
            // never runs.
            return true;
        }
        return false;
    }

}
