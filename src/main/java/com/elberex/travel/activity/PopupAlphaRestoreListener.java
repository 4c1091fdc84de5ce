/*
 * Popup dismiss callback that sets MainActivity's background alpha back to 1.0, fully opaque,
 * however the popup was closed.
 */
package com.elberex.travel.activity;

import android.widget.PopupWindow;

/**
 * 恢复PopupWindows的透明度
 */
class PopupAlphaRestoreListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    PopupAlphaRestoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // popupWindow隐藏时恢复屏幕正常透明度
        activity.setBackgroundAlpha(1.0f);
    }
}
