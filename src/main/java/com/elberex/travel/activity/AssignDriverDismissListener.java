package com.elberex.travel.activity;

import android.view.View;

/**
 * Closes the current popup only; other popups stay open.
 */
class AssignDriverDismissListener implements View.OnClickListener {
  final AssignDriverActivity activity;

  AssignDriverDismissListener(AssignDriverActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.popup.dismiss();
  }
}
