/*
 * On message 1, shows the chosen picture. sideToUpload 1 puts selectedBitmap in the front image
 * and reveals its delete button, and 2 does the same for the back.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CertificationHandler extends Handler {
    final CertificationActivity activity;

    CertificationHandler(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            switch (activity.sideToUpload) {
                case 1:
                    activity.frontImage.setImageBitmap(activity.selectedBitmap);
                    activity.frontDeleteButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.backImage.setImageBitmap(activity.selectedBitmap);
                    activity.backDeleteButton.setVisibility(View.VISIBLE);
                    break;
            }
            // The loading dialog closes for any sideToUpload value, including one that matches
            // neither case.
            activity.loadingDialog.dismiss();
        }
    }
}
