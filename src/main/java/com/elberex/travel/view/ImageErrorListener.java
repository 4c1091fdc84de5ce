/*
 * Handles a failed banner image download by logging the error, so the page stays without an image.
 */
package com.elberex.travel.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley image error for a banner page: the page stays without an image.
 */
class ImageErrorListener implements Response.ErrorListener {
    final SlideShowView slideShowView;

    ImageErrorListener(SlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("log", "banner image failed: " + error);
    }
}
