/*
 * Click handler for the camera choice of CertificationActivity's picker popup; it calls back into
 * the activity, then dismisses the activity's shared popupWindow.
 */
package com.elberex.travel.activity;

import android.view.View;

/**
 * Requests camera permission first, then closes the picker popup.
 */
class CertificationCameraClickListener implements View.OnClickListener {
  final CertificationActivity activity;

  CertificationCameraClickListener(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.requestCameraPermission();
    activity.popupWindow.dismiss();
  }
}
