/*
 * Wraps android.util.Log so that every info, debug and error call is dropped unless one static
 * flag has been turned on with setLogEnabled. The flag is false at class load and is shared by
 * every caller in the process.
 */
package com.elberex.travel.utils;

import android.util.Log;

import java.io.File;

public class LogUtil {
    /**
     * Tag used only by logDebugMessage; the other methods take the caller's tag.
     */
    private final static String logTag = "TRAVELAPP";

    public final static String logSwitchKey = "isOpenLog";

    /** 日志开关 */
    private static boolean logEnabled = false;

    /** 设置是否输出日志 */
    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static void logInfo(String tag, String message) {
        if (logEnabled) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (logEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (logEnabled) {
            Log.e(tag, message);
        }
    }

    public static void logDebugMessage(String message) {
        if (logEnabled) {
            Log.d(logTag, message);
        }
    }

    public static void log(String tag, String message) {
        if (logEnabled) {
            Log.i(tag, message);
        }
    }

    /** 文件是否存在 */
    public static boolean fileExists(String path) {
        // Only checks existence: a directory path also gives true, and nothing is read or created.
        return new File(path).exists();
    }
}
