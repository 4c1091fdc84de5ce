/*
 * Delivers a NetworkImageLoader download result to the listener together with the target
 * ImageView, on the thread whose Looper this handler was created on.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler extends Handler {
    final NetworkImageLoader owner;
    final NetworkImageLoader.OnImageLoadedListener listener;
    final ImageView imageView;

    ImageViewHandler(
            NetworkImageLoader owner,
            NetworkImageLoader.OnImageLoadedListener listener,
            ImageView imageView) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is null when the download failed.
        listener.onImageLoaded(imageView, (Bitmap) msg.obj);
    }
}
