/*
 * Compresses the activity's selectedBitmap into its shared compressedImage field and logs the
 * result under the "log" tag. It then uploads the image for sideToUpload; a null result skips the
 * upload.
 */
package com.elberex.travel.activity;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;

class CertificationCompressTask implements Runnable {
  final CertificationActivity activity;

  CertificationCompressTask(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.compressedImage = SessionUtils.compressImage(activity.selectedBitmap);
    LogUtil.logError("log", "压缩" + activity.compressedImage);
    if (activity.compressedImage != null) {
      activity.uploadIdCard(activity.compressedImage, activity.sideToUpload);
    }
  }
}
