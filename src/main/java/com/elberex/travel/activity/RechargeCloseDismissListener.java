package com.elberex.travel.activity;

import android.widget.PopupWindow;

/**
 * Sets the recharge activity's window alpha back to 1.0 when the attached popup closes, so the
 * window is fully opaque again.
 */
class RechargeCloseDismissListener implements PopupWindow.OnDismissListener {
    final RechargeActivity activity;
    RechargeCloseDismissListener(RechargeActivity activity){
        this.activity=activity;
    }  @Override
        public void onDismiss() {
            activity.setWindowAlpha(1.0f);
        }
    }
