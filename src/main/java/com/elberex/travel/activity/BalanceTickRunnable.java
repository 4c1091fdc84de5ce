package com.elberex.travel.activity;

class BalanceTickRunnable implements Runnable {
    final BalanceActivity activity;

    BalanceTickRunnable(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BalanceActivity balanceActivity = activity;
        // pageNo is incremented before the call, so each run requests the page after the last one.
        balanceActivity.pageNo = balanceActivity.pageNo + 1;
        activity.loadMoneyDetail(activity.pageNo);
    }
}
