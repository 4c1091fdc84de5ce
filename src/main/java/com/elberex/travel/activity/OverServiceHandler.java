/*
 * Handler for OverServiceActivity that, on message 1, calls showPopup with the ad_popupwindow
 * layout; every other message code is ignored.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import com.elberex.travel.R;

class OverServiceHandler extends Handler {
    final OverServiceActivity activity;

    OverServiceHandler(OverServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.showPopup(R.layout.ad_popupwindow);
                break;
        }
    }
}
