/*
 * Completion callback used by NetworkImageLoader.display: it shows the downloaded bitmap, or the
 * given fallback bitmap when the download produced none.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DefaultBitmapCallback implements NetworkImageLoader.OnImageLoadedListener {
    final NetworkImageLoader owner;
    final Bitmap defaultBitmap;

    DefaultBitmapCallback(NetworkImageLoader owner, Bitmap defaultBitmap) {
        this.owner = owner;
        this.defaultBitmap = defaultBitmap;
    }

    @Override
    public void onImageLoaded(ImageView iv, Bitmap bitmap) {
        // A null bitmap arrives when the download or decode failed.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageBitmap(defaultBitmap);
        }
    }
}
