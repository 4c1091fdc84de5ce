/*
 * Compresses the activity's selectedBitmap with SessionUtils.compressImage and stores the result
 * in its shared compressedImage field. It then uploads that image for sideToUpload, but only when
 * compression returned non-null.
 */
package com.elberex.travel.activity;

import com.elberex.travel.utils.SessionUtils;

class CertificationCompressQuietTask implements Runnable {
  final CertificationActivity activity;

  CertificationCompressQuietTask(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.compressedImage = SessionUtils.compressImage(activity.selectedBitmap);
    if (activity.compressedImage != null) {
      activity.uploadIdCard(activity.compressedImage, activity.sideToUpload);
    }
  }
}
