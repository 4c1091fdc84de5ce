package com.elberex.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.elberex.travel.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */
public class CommonUtils {
    /** Taps closer together than this count as one. */
    private static final long REPEAT_CLICK_INTERVAL = 1000;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /** The soonest a booked car may be asked for. */
    private static final long BOOKING_LEAD_MILLIS = 30 * 60 * 1000L;
    /** The farthest ahead a booking may be: 82 hours. */
    private static final long BOOKING_RANGE_MILLIS = 82 * 60 * 60 * 1000L;
    /** Symbols refused in names and free text; ordinary punctuation of a sentence is allowed. */
    private static final Pattern SPECIAL_CHARS = Pattern
            .compile("[`~@#$%^&*()+=|{}\\[\\]<>/\\\\\"'￥…（）—【】‘’“”《》]");
    /** 中国大陆手机号: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    private static long lastClickTime;

    /** 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a session is stored. Otherwise asks the user to log in, opens LoginActivity and
     * returns false.
     */
    public static boolean checkLogin(Context context) {
        String sessionId = context.getSharedPreferences("isFirst", Context.MODE_PRIVATE)
                .getString("sessionId", "");
        if (!TextUtils.isEmpty(sessionId)) {
            return true;
        }
        ToastUtils.show(context, "请先登录", Toast.LENGTH_SHORT);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /** True when this tap follows the last accepted one within a second: the tap is to be ignored. */
    public static boolean isRepeatClick(Context context) {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (lastClickTime > 0 && interval > 0 && interval < REPEAT_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** The pay button's guard against a second tap while the first is being handled. */
    public static boolean isPaymentBlocked(Context context) {
        return isRepeatClick(context);
    }

    public static boolean containsSpecialChar(String text) {
        return SPECIAL_CHARS.matcher(text).find();
    }

    /** The server for a city. Every city is served by the same server. */
    public static String getApiBaseUrl(String cityCode) {
        return ApiUrls.hotelApiUrl;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone).matches();
    }

    /**
     * The date, as "MM月dd日", of a bound of the booking time pickers (see getTimeLimit). Used for the
     * range shown above the pickers.
     */
    public static String getTimeLabel(char bound) {
        return new SimpleDateFormat("MM月dd日").format(new Date(getTimeLimit(bound)));
    }

    /**
     * A bound of the booking time pickers in ms, by the char the booking fragments pass: '0' now,
     * '1' the soonest a booking may start (half an hour on; the appointment pickers start 40 to 50
     * minutes on), '3' the farthest (82 hours on, as the fragments' own check allows).
     * An order time before the lower bound is refused.
     */
    public static long getTimeLimit(char bound) {
        long now = System.currentTimeMillis();
        switch (bound) {
            case '1':
                return now + BOOKING_LEAD_MILLIS;
            case '3':
                return now + BOOKING_RANGE_MILLIS;
            default:
                return now;
        }
    }

    /** Calendar days from start to end: 0 the same day, 1 the next day, and so on. */
    public static int daysBetween(Date start, Date end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getTrimmedText(AutoCompleteTextView view) {
        return view.getText().toString().trim();
    }

    /**
     * A photo made smaller for upload: sampled down to a longer side of at most 1024 px, then compressed with
     * compressToSizeLimit. Null in, null out.
     */
    public static Bitmap compressAndSample(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap sampled = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return compressToSizeLimit(sampled != null ? sampled : image);
    }

    /** The bitmap re-encoded as a JPEG of at most about 100 KB (lower quality as needed). */
    public static Bitmap compressToSizeLimit(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > 100 && quality > 10) {
            quality -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap != null ? bitmap : image;
    }

    /**
     * Uploads the file path + newName as a multipart POST with the field "file". Returns the reply
     * body, or null when the upload fails. Blocking: call off the main thread.
     */
    public static String uploadFile(String actionUrl, String path, String newName) {
        String end = "\r\n";
        String boundary = "---------------------------" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            File file = new File(path + newName);
            conn = (HttpURLConnection) new URL(actionUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            OutputStream out = conn.getOutputStream();
            String head = "--" + boundary + end
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"" + end + "Content-Type: application/octet-stream" + end + end;
            out.write(head.getBytes("UTF-8"));
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            fis.close();
            out.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
