package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler: 999 shows the balance, 998 refreshes the list, and 10 finishes a page load.
 */
class BalanceHandler extends Handler {
    final BalanceActivity activity;

    BalanceHandler(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 999) {
            this.activity.balanceText.setText("￥" + String.valueOf(this.activity.balanceAmount));
        }
        if (msg.what == 998) {
            this.activity.adapter.notifyDataSetChanged();
        }
        if (msg.what == 10) {
            // Visibility 0 is VISIBLE and 8 is GONE, so the empty-state icon shows only when no
            // records are loaded.
            if (this.activity.moneyList.size() == 0) {
                this.activity.balanceIconLayout.setVisibility(0);
                this.activity.listView.setVisibility(8);
            } else {
                this.activity.balanceIconLayout.setVisibility(8);
                this.activity.listView.setVisibility(0);
            }
            // Message 10 always ends the loading state, whether or not any records arrived.
            this.activity.loadingDialog.dismiss();
            this.activity.refreshLayout.stopLoadMore();
        }
    }
}
