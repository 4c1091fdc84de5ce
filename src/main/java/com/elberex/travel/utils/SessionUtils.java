package com.elberex.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elberex.travel.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The stored session, and the bitmap and image-file helpers of the profile, order and
 * certification screens. Image files go to the "zdcx" folder of external storage, where the
 * avatar is kept as head.jpg.
 */
public class SessionUtils {
    private static String imageDir() {
        return Environment.getExternalStorageDirectory() + "/zdcx/";
    }

    /** Blanks sessionId and phoneNumber in the "isFirst" preferences. */
    public static void clear() {
        SharedPreferences.Editor editor = BaseApplication.getInstance()
                .getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit();
        editor.putString("sessionId", "");
        editor.putString("phoneNumber", "");
        editor.commit();
    }

    public static void clearSession() {
        clear();
    }

    /** The bitmap cut to a centred square, scaled to size x size and masked to a circle. */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, 0, 0, paint);
        return output;
    }

    /** The bitmap scaled to size x size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size) {
        return Bitmap.createScaledBitmap(bitmap, (int) size, (int) size, true);
    }

    /** The bitmap as a circle, at the size of its shorter side. */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
    }

    /** The image file at path, or null when there is none. */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Downloads an image; null when it can't be had. Blocking: call off the main thread. */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static Bitmap loadBitmap(String url) {
        return getBitmap(url);
    }

    /** Downloads the avatar at url into head.jpg. Blocking: call off the main thread. */
    public static void downloadAvatar(String url) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null) {
            writeJpeg(bitmap, imageDir() + "head.jpg", 100);
        }
    }

    /** Saves the bitmap as a JPEG named name in the image folder. */
    public static void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap != null) {
            writeJpeg(bitmap, imageDir() + name, 100);
        }
    }

    /** Writes the image in file to path, when the file holds one. */
    public static void replaceBitmapFromFile(File file, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            writeJpeg(bitmap, path, 100);
        }
    }

    /** Saves the bitmap as a new JPEG file in the image folder and returns its path. */
    public static String encodeBitmap(Bitmap bitmap) {
        String path = imageDir() + System.currentTimeMillis() + ".jpg";
        return writeJpeg(bitmap, path, 100) ? path : null;
    }

    /**
     * Saves the bitmap as a new JPEG file of at most about 100 KB (lowering the quality as needed)
     * and returns its path, or null when it could not be written.
     */
    public static String compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > 100 && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        String path = imageDir() + System.currentTimeMillis() + ".jpg";
        return writeJpeg(bitmap, path, quality) ? path : null;
    }

    /** The file path of a picked image (content: or file: uri), or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return path;
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
