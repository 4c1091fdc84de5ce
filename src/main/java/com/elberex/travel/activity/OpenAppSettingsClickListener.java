/*
 * Click handler that opens the system application-management settings screen with
 * startActivityForResult and request code 0, then dismisses the dialog. The result returns to
 * WelcomeActivity's onActivityResult with code 0.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenAppSettingsClickListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final Dialog dialog;

    OpenAppSettingsClickListener(WelcomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
        activity.startActivityForResult(intent, 0);
        dialog.dismiss();
    }
}
