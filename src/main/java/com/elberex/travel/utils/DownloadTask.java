/*
 * Pool task for ImageLoader: fetches one URL, posts the bitmap to the handler first so the
 * listener need not wait for disk I/O, then stores it on disk and in memory under the sanitized
 * cache key.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class DownloadTask implements Runnable {
    final ImageLoader owner;
    final String url;
    final Handler handler;
    final String cacheKey;

    DownloadTask(ImageLoader owner, String url, Handler handler,
                 String cacheKey) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageLoader.fetchBitmap(url);

        Message msg = handler.obtainMessage();
        msg.obj = bitmap;
        handler.sendMessage(msg);

        try {
            // A null bitmap makes saveBitmap return without writing, and cacheBitmap also ignores
            // it.
            owner.diskCache.saveBitmap(cacheKey, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        owner.cacheBitmap(cacheKey, bitmap);
    }
}
