/*
 * Click handler that dismisses its dialog and then finishes WelcomeActivity. The dialog is
 * dismissed first, while its activity is still running.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(WelcomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.activity.finish();
    }
}
