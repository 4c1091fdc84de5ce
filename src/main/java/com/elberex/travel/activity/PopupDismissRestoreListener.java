/*
 * Popup dismiss callback that restores MainActivity's background alpha to 1.0, then dismisses
 * popupWindow4.
 */
package com.elberex.travel.activity;

import android.widget.PopupWindow;

/**
 * 背景
 */
class PopupDismissRestoreListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    PopupDismissRestoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // popupWindow隐藏时恢复屏幕正常透明度
        activity.setBackgroundAlpha(1.0f);
        // Closes popupWindow4 as well, whichever popup this listener is attached to.
        activity.popupWindow4.dismiss();
    }
}
