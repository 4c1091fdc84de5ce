/*
 * Handler for HouseActivity. Message 1 shows the popup built from the money_prompt layout, and any
 * other code only reaches the base Handler.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import com.elberex.travel.R;

class HouseHandler extends Handler {

    final HouseActivity activity;
    HouseHandler(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showPopup(R.layout.money_prompt);
        }
    }

}
