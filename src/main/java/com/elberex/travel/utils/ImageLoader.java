/*
 * Loads images by URL with three layers: an in-memory LruCache keyed by a sanitized file name, a
 * DiskImageCache folder under the same name, and a download on a two-thread pool. loadBitmap
 * returns a hit synchronously; on a miss it returns null and later calls the listener through a
 * LoadResultHandler on the calling thread, while DownloadTask fills both caches. Disk hits are
 * copied into memory so later calls stop at the first layer.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片类
 */
public class ImageLoader {
    private LruCache<String, Bitmap> memoryCache;
    DiskImageCache diskCache;

    private ExecutorService executor = null;

    @SuppressWarnings("unchecked")
    public ImageLoader(Context context) {// 得到缓存最大空间，缓存为私有变量
        final long maxMemory = Runtime.getRuntime().maxMemory();
        // The cache size is in bytes, matching BitmapMemoryCache.sizeOf; for a 64 MB heap limit
        // this allows 16 MB of bitmaps.
        int cacheSize = (int) (maxMemory / 4);

        memoryCache = new BitmapMemoryCache(this, cacheSize);

        // 磁盘文件夹缓存
        diskCache = new DiskImageCache(context);
    }

    // 得到线程池
    public ExecutorService getExecutor() {
        if (executor == null) {
            // Double-checked creation makes concurrent first callers share one pool; shutdown
            // clears the field so the next call builds a fresh pool.
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return executor;
    }

    // 向缓存中添加图片web地址->bitmap
    public void cacheBitmap(String url, Bitmap bitmap) {
        // An existing entry is never replaced, and a null bitmap is never stored, since LruCache
        // rejects null values.
        if (getCachedBitmap(url) == null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }

    // 取得缓存图片
    public Bitmap getCachedBitmap(String url) {
        return memoryCache.get(url);
    }

    /**
     * 取得bitmap，如果本地内存缓存图片或文件夹缓存中有相关图片则取出，否则启动线程来加载，不返回加载结果
     *
     * @param bitmapUrl
     * @param listener  <p>
     *                  bitmapUrl会经过如下处理："[^\w]"换为""，即只留下字母、数字和下划线
     */
    public Bitmap loadBitmap(String bitmapUrl, OnBitmapLoadedListener listener) {

        String cacheFileName = bitmapUrl.replaceAll("[^\\w]", "");

        Bitmap bitmap = loadFromDiskOrMemory(cacheFileName);
        if (bitmap == null) {
            // The handler binds to the calling thread's Looper, so this must be called on a thread
            // that has one, such as the main thread.
            Handler handler = new LoadResultHandler(this, listener, bitmapUrl);

            DownloadTask task = new DownloadTask(this, bitmapUrl, handler, cacheFileName);
            getExecutor().execute(task);
        }

        return bitmap;
    }

    /**
     * 从Disk或内存中取bitmap
     *
     * @param cacheFileName 图片文件名称
     * @return 查找结果
     */
    public Bitmap loadFromDiskOrMemory(String cacheFileName) {
        Bitmap bitmap = null;
        if (null != getCachedBitmap(cacheFileName)) {// 本地图片缓存
            bitmap = getCachedBitmap(cacheFileName);
        } else if (diskCache.exists(cacheFileName)  // 磁盘文件夹缓存
                && diskCache.getFileLength(cacheFileName) != 0) {
            bitmap = diskCache.loadBitmap(cacheFileName);
            cacheBitmap(cacheFileName, bitmap);
        }
        return bitmap;
    }

    private Bitmap downloadBitmap(String bitmapUrl) {

        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {// 通过HttpURLConnection得到的数据流构成图片bitmap返回
            URL url = new URL(bitmapUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Any exception, including a malformed URL, leaves null; the connection is closed in
            // finally either way.
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            if (null != conn)
                conn.disconnect();
        }
        return bitmap;
    }

    /**
     * Blocking call with no timeouts set. Returns null for a malformed URL, on an I/O error or
     * when the stream is not an image.
     */
    public static Bitmap fetchBitmap(String bitmapUrl) {

        Bitmap bitmap = null;

        URL url = null;
        try {
            url = new URL(bitmapUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {// 通过HttpURLConnection得到的数据流构成图片bitmap返回
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    public synchronized void shutdown() {
        if (executor != null) {
            // shutdownNow drops queued downloads and interrupts running ones.
            executor.shutdownNow();
            executor = null;
        }
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap, String bitmapUrl);
    }
}
