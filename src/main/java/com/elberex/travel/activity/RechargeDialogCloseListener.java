package com.elberex.travel.activity;

import android.view.View;

/**
 * Dismisses popupWindow6 on click and changes nothing else. Like RechargeDialogCancelListener, it
 * leaves the chosen amount as it was.
 */
class RechargeDialogCloseListener implements  View.OnClickListener {
    final RechargeActivity activity;
        RechargeDialogCloseListener(RechargeActivity activity){
            this.activity=activity;
        }
        @Override
        public void onClick(View v) {
            activity.popupWindow6.dismiss();
        }
    }
