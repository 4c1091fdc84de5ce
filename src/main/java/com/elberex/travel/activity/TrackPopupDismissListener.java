/*
 * Sets the tracking window back to fully opaque when its popup closes; the attributes are written
 * back because the alpha change takes effect only through setAttributes.
 */
package com.elberex.travel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class TrackPopupDismissListener implements PopupWindow.OnDismissListener {

    final TrackActivity activity;

    TrackPopupDismissListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 在dismiss中恢复透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

}
