/*
 * Volley success callback that shows a fetched bitmap in jiaobiaoImage3; onResponse only forwards
 * to setBadgeTwoBitmap.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BadgeTwoBitmapListener implements Response.Listener<Bitmap> {
    final MainActivity activity;

    BadgeTwoBitmapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        setBadgeTwoBitmap(response);
    }
    public void setBadgeTwoBitmap(Bitmap response) {
        // Volley's default delivery runs this on the main thread, so the view can be set directly.
        activity.jiaobiaoImage3.setImageBitmap(response);
    }
}
