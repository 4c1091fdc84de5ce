/*
 * Confirm handler for the update dialog: marks the update as checked on the app object, starts
 * UpdateService with apkUrl under the "apkurl" extra on first launch, and closes the dialog.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elberex.travel.service.UpdateService;

/**
 * 升级确定点击事件
 */
class UpdateConfirmClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    UpdateConfirmClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.app.setUpdateChecked(true);
        if (activity.isFirstLaunch && activity.app.isUpdateChecked()) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("apkurl", activity.apkUrl);
            activity.startService(intent);
        }
        // The dialog closes whether or not the service was started.
        dialog.dismiss();
    }
}
