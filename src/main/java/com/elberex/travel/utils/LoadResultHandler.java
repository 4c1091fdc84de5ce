/*
 * Delivers an ImageLoader download result to the listener, with the original URL rather than the
 * sanitized cache key, on the thread that created the handler.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler {
    final ImageLoader owner;
    final ImageLoader.OnBitmapLoadedListener listener;
    final String url;

    LoadResultHandler(ImageLoader owner,
                      ImageLoader.OnBitmapLoadedListener listener, String url) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj is null when the fetch failed.
        listener.onBitmapLoaded((Bitmap) msg.obj, url);
    }
}
