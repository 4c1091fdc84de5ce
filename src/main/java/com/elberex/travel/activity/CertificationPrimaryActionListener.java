package com.elberex.travel.activity;

import android.view.View;

/**
 * Requests camera permission first, then closes the picker popup.
 */
class CertificationPrimaryActionListener implements View.OnClickListener {
  final CertificationActivity activity;

  CertificationPrimaryActionListener(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.requestCameraPermission();
    activity.popupWindow.dismiss();
  }
}
