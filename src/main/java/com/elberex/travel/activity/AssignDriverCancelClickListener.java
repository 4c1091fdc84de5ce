package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

/**
 * Handles a tap on the cancel button of the driver-assignment popup: it closes the popup, then
 * opens CancelActivity with the sub-order id, start fee and alert flag captured when the listener
 * was built.
 */
class AssignDriverCancelClickListener implements  View.OnClickListener {
    final AssignDriverActivity     activity;
    final String subOrderId;
    final double startFee;
    final int alertFlag;
    AssignDriverCancelClickListener(AssignDriverActivity   activity,String subOrderId,double startFee,int alertFlag){
        this.activity=activity;
        this.subOrderId=subOrderId;
        this.startFee=startFee;
        this.alertFlag=alertFlag;
    }
        @Override
        public void onClick(View v) {
            // The popup is closed first so it does not stay over the activity when CancelActivity
            // opens.
            activity.popup.dismiss();
            Intent intent=new Intent(activity.getApplicationContext(),CancelActivity.class);
            intent.putExtra("subOrderId",subOrderId);
            intent.putExtra("startFee",startFee);
            intent.putExtra("alertFlag",alertFlag);
            activity.startActivity(intent);
        }
    }
