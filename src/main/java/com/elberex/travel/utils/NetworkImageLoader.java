/*
 * Loads network images into ImageViews through two caches: a map of soft references, whose bitmaps
 * the garbage collector may reclaim, and the shared LayeredBitmapCache. loadBitmap returns a
 * cached bitmap at once; on a miss it queues a DownloadRunnable on a five-thread pool and returns
 * null, and the result later reaches the listener through an ImageViewHandler. display wraps this
 * with a callback that falls back to a default bitmap.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载类：提供了联网加载网络图片功能，并存储到本地缓存和软引用缓存（临时缓存）
 */
public class NetworkImageLoader {
    /**
     * Singleton built at class load; the public constructor still allows separate instances with
     * their own pools and maps.
     */
    static final NetworkImageLoader INSTANCE = new NetworkImageLoader();
    public Map<String, SoftReference<Bitmap>> softCache;
    private ExecutorService executor = null;

    public NetworkImageLoader() {
        softCache = new HashMap<String, SoftReference<Bitmap>>();
        executor = Executors.newFixedThreadPool(5);
    }

    public static NetworkImageLoader getInstance() {
        return INSTANCE;
    }


    public void saveBitmap(String key, Bitmap bitmap) {
        // 下载完成后，存储到本地缓存中
        try {
            if (!LayeredBitmapCache.getInstance().isCached(key)) {

            }
            // Writes the PNG file and the map entry whether or not the key was already cached.
            LayeredBitmapCache.getInstance().putBitmap(key, bitmap, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void display(final String url, ImageView iv, final Bitmap defaultBitmap, boolean sdCard) {
        // On a miss the ImageView keeps its current image until the callback sets the downloaded
        // or default bitmap.
        Bitmap bmp = loadBitmap(url, iv, sdCard, new DefaultBitmapCallback(this, defaultBitmap));
        // 这个方法提供了一个回调的机制
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        }
    }

    public Bitmap loadBitmap(final String url, ImageView iv, boolean sdCard,
                             OnImageLoadedListener listener) {
        // Built before the cache checks, so this must run on a thread with a Looper even when the
        // result is cached.
        final Handler handler = new ImageViewHandler(this, listener, iv);

        // A key can be present with its bitmap already reclaimed, so get() may still give null.
        Bitmap bmp = softCache.containsKey(url) ? softCache.get(url).get() : null;
        if (bmp != null) {// 缓存中有图片且图片未被回收
            return bmp;
        } else if (LayeredBitmapCache.getInstance().isCached(url)) {
            // 如果在磁盘上有这个缓存，则使用本地磁盘上的缓存
            try {
                // isCached has just loaded any disk copy into the map, so get normally finds it.
                bmp = (Bitmap) LayeredBitmapCache.getInstance().get(url);
            } catch (Exception e) {
                bmp = null;
            }
            return bmp;
        } else {
            DownloadRunnable downloadRunnable = new DownloadRunnable(this, url, sdCard, handler);
            executor.submit(downloadRunnable);
        }
        return bmp;
    }

    protected Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConn = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            URL bmpUrl = new URL(url);
            urlConn = (HttpURLConnection) bmpUrl.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(10000);
            is = urlConn.getInputStream();

            // The whole body is buffered before decoding; decodeByteArray returns null when the
            // bytes are not an image.
            byte[] data = readStream(is);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null)
                urlConn.disconnect();
        }
        return bitmap;
    }


    private byte[] readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while (len != -1) {
            try {
                // A read error ends the loop, keeping the bytes read so far.
                len = is.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                len = -1;
            }
            if (len != -1) {
                baos.write(buffer, 0, len);
            }
        }
        if (is != null)
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return baos.toByteArray();
    }

    public void clearCache() {
        // Only the soft-reference map is cleared; files and LayeredBitmapCache entries remain.
        this.softCache.clear();
    }

    interface OnImageLoadedListener {
        void onImageLoaded(ImageView iv, Bitmap bitmap);
    }
}
