package com.elberex.travel.activity;

import android.os.Message;

import com.elberex.travel.utils.SessionUtils;

/**
 * Downloads the driver's photo with the activity's downloadBitmap, converts it through
 * SessionUtils.convertBitmap, and passes it to the activity's handler as message what 1.
 */
class WaitImageLoadRunnable implements Runnable {
  final WaitActivity activity;
    WaitImageLoadRunnable(WaitActivity activity){
        this.activity=activity;
    }
        @Override
        public void run() {
            activity.downloadedBitmap = activity.downloadBitmap(activity.driverImage);
            // A null download posts nothing, so the current avatar stays in place.
            if (activity.downloadedBitmap!=null){
                activity.driverHeadBitmap= SessionUtils.convertBitmap(activity.downloadedBitmap);
                Message message=Message.obtain();
                message.obj=activity.driverHeadBitmap;
                message.what=1;
                activity.handler.sendMessage(message);
            }
        }
    }
