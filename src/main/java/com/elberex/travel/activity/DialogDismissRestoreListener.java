/*
 * Dialog dismiss callback that calls dismiss on the dialog once more and returns MainActivity's
 * background alpha to 1.0, fully opaque.
 */
package com.elberex.travel.activity;

import android.content.DialogInterface;

/**
 * 恢复窗口透明度
 */
class DialogDismissRestoreListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissRestoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        activity.setBackgroundAlpha(1.0f);
    }
}
