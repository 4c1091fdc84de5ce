/*
 * Shows the popup with layout money_prompt when message what 1 arrives; ShoppingDelayedRunnable
 * posts that code with a one-second delay.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import com.elberex.travel.R;

class ShoppingMoneyPromptHandler extends Handler {
    final ShoppingActivity activity;

    ShoppingMoneyPromptHandler(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showPopupWindow(R.layout.money_prompt);
        }
    }
}
