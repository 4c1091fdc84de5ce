package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

/**
 * On message what 10, writes the activity's rebateMoney into rebateMoneyView behind a yuan sign;
 * other codes are ignored.
 */
class RecommendWithdrawHandler extends Handler {
    final RecommendWithdrawActivity activity;

    RecommendWithdrawHandler(RecommendWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            // A double concatenates in its decimal form, so 12.5 shows as ￥12.5 and 3 shows as
            // ￥3.0.
            activity.rebateMoneyView.setText("￥" + activity.rebateMoney);
        }

    }
}
