/*
 * Pool task that downloads one URL for NetworkImageLoader, stores a successful result in the
 * soft-reference map and the shared LayeredBitmapCache, then hands the result, null on failure, to
 * the handler so the listener runs on the handler's thread.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class DownloadRunnable implements Runnable {
    final NetworkImageLoader owner;
    final String url;
    final boolean sdCard;
    final Handler handler;

    DownloadRunnable(NetworkImageLoader owner, String url, boolean sdCard,
                     Handler handler) {
        this.owner = owner;
        this.url = url;
        this.sdCard = sdCard;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bitmap bmp = owner.downloadBitmap(url);
            LogUtil.logError("提示", "网络获取图片" + Thread.currentThread().getName());

            if (bmp != null) {

                LogUtil.logError("提示", "存储图");
                owner.softCache.put(url, new SoftReference<Bitmap>(bmp));
                // sdCard true also writes a PNG file; false keeps it in the in-memory map only.
                LayeredBitmapCache.getInstance().putBitmap(url, bmp, sdCard);
            }
            Message msg = handler.obtainMessage(0, bmp);
            handler.sendMessage(msg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
