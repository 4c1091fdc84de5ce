/*
 * Hosts a web shop page in a WebView and exposes this activity to the page's JavaScript under the
 * name "getData". onCreate reads the stored phone number, sets up the WebView, shows the loading
 * dialog and POSTs the phone number to obtain a sign, with the response and error handled by
 * listener objects built with this activity. Page scripts then call back in to read user data,
 * close the screen, start a runnable on a new thread, log out, show the keyboard, dial a number or
 * move to a certification screen. showPopupWindow dims the window and shows a prompt that has a
 * recharge button.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    TextView titleView;
    Handler handler;
    private ImageView backButton;
    String sign, timestamp;
    private View popupView;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        SharedPreferences isFirst = this.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        // Empty when no number is stored, in which case requestSign sends an empty phone value.
        phone = isFirst.getString("phoneNumber", "");
        initWebView();
        // Volley delivers results on the main thread, so no listener can run before onCreate
        // returns, even though initViews already queued the request.
        handler = new ShoppingMoneyPromptHandler(this);
    }


    private void requestSign() {
        String url = "http://hotel-api.example/manager/shop/getSign";
        HashMap<String, String> map = new HashMap<>();
        // The phone number is the only field in the request body.
        map.put("phone", phone);
        JSONObject requestData = new JSONObject(map);
        RequestQueue mqueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, requestData, new ShoppingLoginResponseListener(this), new ShoppingErrorListener(this));
        // A 10-second timeout with no retries, so a single failed attempt reaches the error
        // listener.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        mqueue.add(jsonRequest);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_shopping_web);
        backButton = (ImageView) findViewById(R.id.im_shopping_back);
        titleView = (TextView) findViewById(R.id.tv_shopping_title);
        backButton.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Enables DOM storage, so page scripts can use local and session storage even though the
        // HTTP cache is turned off.
        webSettings.setDomStorageEnabled(true);
        // 不缓存表单数据
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF -8");
        // Every public method marked @JavascriptInterface becomes callable from the page as
        // getData.methodName().
        webView.addJavascriptInterface(this, "getData");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new ShoppingBackKeyListener(this));
        ShoppingWebChromeClient client = new ShoppingWebChromeClient(this);
        webView.setWebChromeClient(client);
        loadingDialog.show();
        requestSign();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_shopping_back:
                // Back first walks the WebView's history and closes the activity only when there
                // is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Methods called from JavaScript run on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void getFinish() {
        finish();
    }

    @JavascriptInterface
    public String getUserData() {
        // Returns an array holding one object with MAC, sessionId and phone keys; if put throws
        // before the object is added, the string "[]" is returned.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jo = new JSONObject();
            jo.put("MAC", imei);
            jo.put("sessionId", sessionId);
            jo.put("phone", phone);
            jsonArray.put(jo);
            // Writes the device id and phone number to the log, joined by "@".
            LogUtil.logError("js", imei + "@" + phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public void getMoney() {
        // The runnable runs on a new plain thread, so any UI change it makes has to be posted to
        // the main thread.
        Thread t = new Thread(new ShoppingDelayedRunnable(this));
        t.start();
    }

    @JavascriptInterface
    public void backLogin() {
        // Page-triggered logout: the same clearing of the session and the isFirst preferences as
        // the other logout paths, followed by the login screen and stopping push.
        SessionUtils.clear();
        SharedPreferences isFirst = getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPN = isFirst.edit();
        editorPN.putString("phoneNumber", "");
        editorPN.putString("sessionId", "");
        editorPN.commit();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        //取消注册JPush
        JPushInterface.stopPush(getApplicationContext());
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
    }

    @JavascriptInterface
    public void intputkeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With flag 0 the keyboard is shown if hidden and hidden if shown; the window's soft input
        // mode is then set to ask for it to stay visible.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @JavascriptInterface
    public void getCallPhone(String phoneNumber) {
        //检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(ShoppingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //没有获得授权，申请授权
            ActivityCompat.requestPermissions(ShoppingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            //拨打电话
            Intent intent = new Intent();
            // When the CALL_PHONE permission is missing, only the request with code 1 is made and
            // the number is not dialed until the page calls again; once it is granted, ACTION_DIAL
            // opens the dialer with the number filled in.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void toCertification() {
        // finish only marks the activity for closing, so the startActivity call below still runs
        // and the certification screen takes this one's place.
        finish();
        Intent intent = new Intent(this, CertificationActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void toCertificationIng() {
        finish();
        Intent intent = new Intent(this, CertificationIngActivity.class);
        startActivity(intent);
    }

    /**
     * The given layout must contain a Button with id tv_prompt_recharge, or rechargeButton is null
     * and setting its listener throws.
     */
    void showPopupWindow(final int layout) {
        popupView = this.getLayoutInflater().inflate(layout, null);
        Button rechargeButton = (Button) popupView.findViewById(R.id.tv_prompt_recharge);
        // A focusable popup receives touches and the back key; because it is outside-touchable and
        // has a background, a tap outside dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Sets the whole activity window to 0.2 alpha behind the popup; the window stays dimmed
        // until its attributes are set again.
        layoutParams.alpha = 0.2f;
        this.getWindow().setAttributes(layoutParams);
        //最终设置
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new ShoppingPopupDismissListener(this));
        rechargeButton.setOnClickListener(new ShoppingRechargeClickListener(this));
    }
}
