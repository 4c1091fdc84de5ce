/*
 * Click handler that only dismisses the dialog it was built with. The activity reference is stored
 * but not used in onClick.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.view.View;

class AssignDriverDialogDismissListener implements View.OnClickListener {
    final AssignDriverActivity activity;
    final Dialog dialog;

    AssignDriverDialogDismissListener(AssignDriverActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
