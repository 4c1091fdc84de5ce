/*
 * Click handler that calls cancelOrder with the activity's orderNo, but only when
 * CommonUtils.isRepeatClick reports false for this tap.
 */
package com.elberex.travel.activity;

import android.view.View;

import com.elberex.travel.utils.CommonUtils;

class AssignDriverClickListener implements View.OnClickListener {
    final AssignDriverActivity activity;

    AssignDriverClickListener(AssignDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRepeatClick(activity.getApplicationContext())) {
            activity.cancelOrder(activity.orderNo);
        }
    }
}
