/*
 * Click handler for the gallery choice of CertificationActivity's picker popup, working through
 * the activity's openGallery method and its shared popupWindow field.
 */
package com.elberex.travel.activity;

import android.view.View;

/**
 * Opens the gallery, then closes the same picker popup.
 */
class CertificationGalleryClickListener implements View.OnClickListener {
  final CertificationActivity activity;

  CertificationGalleryClickListener(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openGallery();
    activity.popupWindow.dismiss();
  }
}
