/*
 * Memory cache for ImageLoader that measures each entry by its bitmap's byte size, so the LruCache
 * limit counts bytes rather than entries.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

@SuppressWarnings("rawtypes")
class BitmapMemoryCache extends LruCache {
    final ImageLoader owner;

    BitmapMemoryCache(ImageLoader owner, int cacheSize) {
        super(cacheSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key,
                                Object bitmap) {
        return bitmapSize((String) key, (Bitmap) bitmap);
    }

    // 以位图占用的字节数作为缓存大小
    protected int bitmapSize(String key, Bitmap bitmap) {
        // Example: rowBytes 400 and height 100 give 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
