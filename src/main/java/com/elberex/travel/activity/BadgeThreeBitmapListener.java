/*
 * Volley success callback that shows a fetched bitmap in jiaobiaoImage4; onResponse only forwards
 * to setBadgeThreeBitmap.
 */
package com.elberex.travel.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BadgeThreeBitmapListener implements Response.Listener<Bitmap> {
    final MainActivity activity;

    BadgeThreeBitmapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        setBadgeThreeBitmap(response);
    }
    public void setBadgeThreeBitmap(Bitmap response) {
        // Volley's default delivery runs this on the main thread, so the view can be set directly.
        activity.jiaobiaoImage4.setImageBitmap(response);
    }
}
