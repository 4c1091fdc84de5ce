/*
 * Loads the hotel order page in a WebView for the stored phone number when the "orderType" extra
 * is "HOUSE_ORDER". It exposes this activity to page scripts as "getOrder", so the page can open
 * the car screen, start a call through the dialer, or close itself.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.LogUtil;

public class HouseOrderActivity extends BaseActivity {
    WebView webView;
    /**
     * phoneNumber comes from the "isFirst" preferences, "" if unset; orderType selects what
     * initWebView loads.
     */
    private String phoneNumber,orderType;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_order);
        SharedPreferences sharedPreferences = getSharedPreferences("isFirst",
                Activity.MODE_PRIVATE);
        phoneNumber = sharedPreferences.getString("phoneNumber", "");
        Intent intent = getIntent();
        orderType= intent.getStringExtra("orderType");
        initWebView();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_houseorder);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_DEFAULT lets valid cached responses be reused, unlike the no-cache setting in
        // HouseActivity.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        // 为了支持后退
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new HouseOrderKeyListener(this));
        webView.addJavascriptInterface(this,"getOrder");
        // Any orderType other than "HOUSE_ORDER" leaves the WebView without a page.
        switch (orderType){
            case "HOUSE_ORDER":
                LogUtil.logError("log","手机号：" + phoneNumber);
                // The phone number is the last path segment; an empty number leaves the URL ending
                // in a slash.
                webView.loadUrl("http://hotel-api.travel.example/travel-manager/mobileDevice/order/selectCurrentorderByUserPhoneNumber/" + phoneNumber);
                break;
            case "PLANE_ORDER":

                break;
        }
    }

    @JavascriptInterface
    public void toCallCar(){
        // Unlike HouseActivity's script methods, this does not finish first, so the order screen
        // stays underneath the car screen.
        Intent intent = new Intent(getApplicationContext(),CarActivity.class);
        startActivity(intent);
    }
    @JavascriptInterface
    public void getCallPhone(String phone) {
        // Without CALL_PHONE this only requests it (code 1) and returns; the dialer opens on a
        // later call made after the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }
    @JavascriptInterface
    public void getFinish() {
        finish();
    }
}
