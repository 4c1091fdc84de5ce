/*
 * Stores and reads typed values in the single private preferences file, so any screen can share
 * values such as a session id by key. put chooses the editor call from the value's runtime type
 * and commits it, and get chooses the reader call from the default's runtime type. The other
 * public methods only forward to these two.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file, "isFirst" (the same file the screens use for
 * sessionId and phoneNumber). A value is stored by its type; get returns the stored value with the
 * type of the given default.
 */
public class SpUtils {
    public static final String FILE_NAME = "isFirst";

    /**
     * MODE_PRIVATE keeps the file readable only by this app; every call goes through here, so all
     * keys share one file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null value also takes the String branch.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Double, is written as its String.valueOf text, so it can
            // only be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes to disk before returning, so a get right after a put sees the new value.
        editor.commit();
    }

    /**
     * The stored value must have the default's type: after put(ctx, "n", 5), get(ctx, "n", 0)
     * returns the Integer 5, but get(ctx, "n", "") asks for a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // The default must be a String or null here, because any other type fails this cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void saveValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
