/*
 * Volley success callback that shows a fetched bitmap in jiaobiaoImage2; onResponse only forwards
 * to setBadgeOneBitmap.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BadgeOneBitmapListener implements Response.Listener<Bitmap> {
    final MainActivity activity;

    BadgeOneBitmapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        setBadgeOneBitmap(response);
    }
    public void setBadgeOneBitmap(Bitmap response) {
        // Volley's default delivery runs this on the main thread, so the view can be set directly.
        activity.jiaobiaoImage2.setImageBitmap(response);
    }
}
