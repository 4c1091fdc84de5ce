/*
 * Shows a short text popup with the given duration; showToast only forwards to show.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
