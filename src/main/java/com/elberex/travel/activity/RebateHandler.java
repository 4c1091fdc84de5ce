/*
 * Handler for UserWithdrawActivity; the label text is built when the message is handled, so it
 * shows whatever rebateMoney holds at that moment, prefixed with ￥.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 from UserWithdrawResponseListener: writes the rebate balance kept in rebateMoney to the
 * view. Other codes are ignored.
 */
class RebateHandler extends Handler {
    final UserWithdrawActivity activity;

    RebateHandler(UserWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.rebateMoneyView.setText("￥" + activity.rebateMoney);
        }
    }
}
