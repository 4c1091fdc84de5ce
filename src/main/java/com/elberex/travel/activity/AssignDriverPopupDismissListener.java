package com.elberex.travel.activity;

import android.widget.PopupWindow;

/**
 * 背景
 */
class AssignDriverPopupDismissListener implements PopupWindow.OnDismissListener {
    final AssignDriverActivity activity;

    AssignDriverPopupDismissListener(AssignDriverActivity activity) {
        this.activity = activity;
    }

    /**
     * Restores full opacity through setWindowAlpha when the popup closes, and dismisses nothing
     * else.
     */
    @Override
    public void onDismiss() {
        // popupWindow隐藏时恢复屏幕正常透明度
        // Resets the window alpha to 1.0 (fully opaque) whenever the popup closes, however it was
        // dismissed.
        activity.setWindowAlpha(1.0f);
    }
}
