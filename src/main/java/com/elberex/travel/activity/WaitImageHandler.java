package com.elberex.travel.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * On message what 1, sets the driver's avatar on the waiting screen from msg.obj, cast to the
 * Bitmap that WaitImageLoadRunnable attaches; other codes are ignored.
 */
class WaitImageHandler extends Handler {
    final WaitActivity activity;
    WaitImageHandler(WaitActivity activity){
        this.activity=activity;
    }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                activity.driverHeadView.setImageBitmap((Bitmap) msg.obj);
            }
        }
    }
