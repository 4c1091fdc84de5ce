/*
 * Volley success listener for an image request of MainActivity: onResponse forwards the decoded
 * bitmap to setBadgeBitmap, which puts it into the activity's jiaobiaoImage1 and logs a line, so
 * that view must be bound before the reply arrives.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;

class FirstBadgeBitmapListener implements Response.Listener<Bitmap> {
    final MainActivity activity;

    FirstBadgeBitmapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        setBadgeBitmap(response);
    }
    /**
     * Volley delivers the bitmap on the main thread, so the ImageView is set directly here.
     * Failures go to a separate error listener.
     */
    public void setBadgeBitmap(Bitmap response) {
        activity.jiaobiaoImage1.setImageBitmap(response);
        LogUtil.logError("log", "chenggong1");
    }
}
