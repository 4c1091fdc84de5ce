package com.elberex.travel.activity;

import android.widget.PopupWindow;

/**
 * Sets the waiting screen's window alpha back to 1.0, which is fully opaque, whenever the popup it
 * is attached to closes.
 */
class WaitPopupDismissListener   implements PopupWindow.OnDismissListener {

final WaitActivity activity;
    WaitPopupDismissListener(WaitActivity activity){
        this.activity=activity;
    }
        @Override
        public void onDismiss() {
            activity.setWindowAlpha(1.0f);
        }
    }
