package com.elberex.travel.activity;

import android.view.View;

/**
 * Closes the amount popup, popupWindow6, without reading the picker, so the activity's amount is
 * left unchanged.
 */
class RechargeDialogCancelListener implements View.OnClickListener {
    final RechargeActivity  activity;
    RechargeDialogCancelListener(RechargeActivity activity){
        this.activity=activity;
    }  @Override
    public void onClick(View v) {
        activity.popupWindow6.dismiss();
    }
}
