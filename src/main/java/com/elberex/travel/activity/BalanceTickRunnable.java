/*
 * Increments pageNo before calling loadMoneyDetail, so when pageNo is 1 the request is for page 2.
 */
package com.elberex.travel.activity;

class BalanceTickRunnable implements Runnable {
    final BalanceActivity activity;

    BalanceTickRunnable(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo = activity.pageNo + 1;
        activity.loadMoneyDetail(activity.pageNo);
    }
}
