/*
 * When the popup is dismissed, sets the HouseActivity window's alpha back to 1f, so the window is
 * drawn fully opaque again.
 */
package com.elberex.travel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class HouseDismissListener implements PopupWindow.OnDismissListener {
    
    final HouseActivity activity;
    HouseDismissListener(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }
}
