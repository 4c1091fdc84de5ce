package com.elberex.travel.activity;

import android.view.View;

import com.elberex.travel.utils.CommonUtils;

class AssignDriverRetryClickListener implements View.OnClickListener {
    final AssignDriverActivity activity;

    AssignDriverRetryClickListener(AssignDriverActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks that isRepeatClick flags are dropped, so cancelOrder is not sent twice for one tap.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRepeatClick(activity.getApplicationContext())) {
            activity.cancelOrder(activity.orderNo);
        }
    }
}
