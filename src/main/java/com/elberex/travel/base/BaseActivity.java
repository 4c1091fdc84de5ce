/*
 * onCreate gives every subclass shared state: it registers the screen on ActivityStack, reads the
 * session and device ids, and builds a loading dialog holding a ProgressBar. Subclasses must call
 * super.onCreate before using these fields, which stay null until then.
 */
package com.elberex.travel.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.elberex.travel.R;
import com.elberex.travel.utils.SpUtils;

/**
 * Base of every screen: the loading dialog, the stored session and device id, and the activity
 * stack that lets all screens be finished together.
 */
public class BaseActivity extends FragmentActivity {
    /** 设备号 (SpUtils "IMEI"), sent as clientNo */
    public static String imei;
    /** 登录会话, from the "isFirst" preferences */
    public String sessionId;
    public Dialog loadingDialog;
    public PopupWindow popupWindow;
    public Activity activity;
    public ActivityStack activityStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        activityStack = ActivityStack.getInstance();
        activityStack.push(this);
        // getString returns the empty default when no session was stored, so sessionId is never
        // null after onCreate.
        sessionId = getSharedPreferences("isFirst", MODE_PRIVATE).getString("sessionId", "");
        // imei is static, so every screen sees the value read by the most recent onCreate.
        imei = (String) SpUtils.get(getApplicationContext(), "IMEI", "");
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        loadingDialog.setContentView(new ProgressBar(this));
    }
}
