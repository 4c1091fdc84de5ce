/*
 * Runs UI updates for BalanceActivity keyed by message code. Code 999 shows balanceAmount, 998
 * only refreshes the adapter, and 10, posted after a page of details arrives, switches between
 * list and empty icon and ends loading. The checks are independent ifs, and other codes do
 * nothing.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BalanceHandler extends Handler {
    final BalanceActivity activity;

    BalanceHandler(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 999) {
            // String.valueOf on a double gives, for example, "12.5" for 12.5 and "10.0" for 10, so
            // the text shows ￥10.0 rather than two fixed decimals.
            this.activity.balanceText.setText("￥" + String.valueOf(this.activity.balanceAmount));
        }
        if (msg.what == 998) {
            this.activity.adapter.notifyDataSetChanged();
        }
        if (msg.what == 10) {
            // The empty-state icon shows only when no records are loaded.
            if (this.activity.moneyList.size() == 0) {
                this.activity.balanceIconLayout.setVisibility(View.VISIBLE);
                this.activity.listView.setVisibility(View.GONE);
            } else {
                this.activity.balanceIconLayout.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.VISIBLE);
            }
            this.activity.loadingDialog.dismiss();
            this.activity.refreshLayout.stopLoadMore();
        }
    }
}
