/*
 * Dialog dismiss callback that calls dismiss on the dialog again and sets MainActivity's
 * background alpha back to 1.0, fully opaque.
 */
package com.elberex.travel.activity;

import android.content.DialogInterface;

// 设置translucent窗口透明度
class DialogDismissAlphaListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissAlphaListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        activity.setBackgroundAlpha(1.0f);
    }
}
