/*
 * Handles a banner image download by putting the bitmap into the ImageView of the page that asked
 * for it.
 */
package com.elberex.travel.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

/**
 * Volley image reply for one banner page: shows the bitmap in that page's ImageView.
 */
class ImageLoadedListener implements Response.Listener<Bitmap> {
    final SlideShowView slideShowView;
    final ImageView imageView;

    ImageLoadedListener(SlideShowView slideShowView, ImageView imageView) {
        this.slideShowView = slideShowView;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        // Each page gets its own listener holding its own ImageView, so replies that arrive in any
        // order land on the right page.
        imageView.setImageBitmap(bitmap);
    }
}
