/*
 * Close-button handler that dismisses popupWindow4; any dismiss listener registered on that popup
 * then runs as well.
 */
package com.elberex.travel.activity;

import android.view.View;

/**
 * 关闭PopupWindows按钮
 */
class PopupCloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    PopupCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow4.dismiss();
    }
}
