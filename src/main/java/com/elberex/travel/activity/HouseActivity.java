/*
 * Hosts a WebView that loads one of several booking, order, recharge or payment pages, chosen by
 * the "urlType" intent extra, and exposes this activity to page scripts as "getData". onCreate
 * first reads the stored phone number and the extras. It then starts continuous location updates
 * and finally configures and loads the WebView. Location callbacks keep the latitude, longitude,
 * city, city code and address fields current, so getLocation can hand them to the page whenever it
 * asks. Other script methods return user data, open the dialer, log out, raise the keyboard, or
 * close this screen and open another activity. showPopup dims the window and shows a centered
 * popup whose dismiss and button handlers live in separate listener classes.
 */
package com.elberex.travel.activity;

import static com.elberex.travel.utils.LogUtil.logError;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elberex.travel.R;
import com.elberex.travel.adapter.ApiClient;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.SessionUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页的容器，按 urlType 加载酒店、机票、火车票、充值和京东支付等页面，
 * 并通过 JS 接口向页面提供定位、用户数据和页面跳转。
 */
public class HouseActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Request body for the "JD" case, taken from the "JDUrl" extra; initWebView reads it only for
     * that urlType.
     */
    private String jdUrl;
    private ApiClient adapter;
    private int retryCount;
    private List<String> urlList = new ArrayList<>();
    WebView webView;
    String currentUrl;
    /**
     * city, cityCode and address are written by the location and reverse-geocode callbacks;
     * phoneModel and systemVersion are filled in initWebView from Build.
     */
    private String cityCode, systemVersion, city, phoneModel,address;//定位的城市编码
    private AMapLocationClient locationClient = null;
    private EditText urlEditText;
    private Button urlButton;
    private ImageButton backButton;
    ProgressBar progressBar;
    /**
     * latitude and longitude stay 0.0 until the first successful fix reaches onLocationChanged.
     */
    private double latitude, longitude, accuracy, speed, bearing;// 纬度// 经度// 精度// 速度// 方向
    private GeocodeSearch geocodeSearch;
    private ListView listView;
    /**
     * phoneNumber comes from the "isFirst" preferences, or "" when nothing is stored; urlType
     * picks the page loaded in initWebView.
     */
    private String phoneNumber, urlType;//手机号
    private View popupView;
    Handler handler;
    /**
     * Replaced with a new PopupWindow on every showPopup call.
     */
    PopupWindow rechargePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because the platform rejects window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_house);
        SharedPreferences sharedPreferences = getSharedPreferences("isFirst",
                Activity.MODE_PRIVATE);
        // An empty default is kept, so URLs built from it carry an empty user segment rather than
        // the text "null".
        phoneNumber = sharedPreferences.getString("phoneNumber", "");
        Intent intent = getIntent();
        urlType = intent.getStringExtra("urlType");
        jdUrl = intent.getStringExtra("JDUrl");
        // 逆地理编码
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Location starts before the page loads, which gives the first fix a head start before
        // scripts call getLocation; nothing waits for that fix, though.
        initLocation();
        initWebView();
        handler = new HouseHandler(this);
    }

    private AMapLocationClientOption locationOption = null;

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The client holds the application context, not the activity, and is stopped explicitly in
        // onDestroy.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(5000);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(false);
        // 设置定位监听
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        //开始定位
        locationClient.startLocation();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        //获取系统信息
        phoneModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        logError("log", "执行phoneName=" + phoneModel + "phoneVersion=" +
                systemVersion);
        urlButton = (Button) findViewById(R.id.bt_url);
        urlEditText = (EditText) findViewById(R.id.ed_test);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView) findViewById(R.id.web_house);
        // 对WebView进行配置
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for pages to call the @JavascriptInterface methods registered
        // below.
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        // 为了支持后退
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new HouseChromeClient(this));
        webView.setOnKeyListener(new HouseKeyListener(this));
        webView.setWebViewClient(new HouseWebViewClient(this));
        urlButton.setOnClickListener(this);
        // Page scripts reach the public @JavascriptInterface methods of this activity through the
        // global object "getData"; on these platform levels, methods without the annotation are
        // not callable.
        webView.addJavascriptInterface(this, "getData");
       // There is no default branch, so a urlType that matches no case leaves the WebView empty.
       switch (urlType){
           case "HOUSE":
            webView.loadUrl("http://hotel-api.travel.example/travel-manager/index.jsp");
           break;
           case "HOUSE_ORDER":
            webView.loadUrl("http://hotel-api.travel.example/travel-manager/mobileDevice/order/selectCurrentorderByUserPhoneNumber/" +phoneNumber);
           break;
           case "PLANE":
            webView.loadUrl("http://flight.partner.example/api/CreationSingle/UserLogin?userId=" + phoneNumber + "&password=" + phoneNumber);
           break;
           case "PLANE_ORDER":
            webView.loadUrl("http://hotel-api.travel.example/travel-manager/planeTicket/selectPlaneOrderList/"+phoneNumber);
           break;
           case "TRAIN":
            // Model and version strings may contain spaces or symbols, so they are URL-encoded;
            // the phone number is inserted as is.
            webView.loadUrl("http://train.travel.example/hcp/index.html?userid=" + phoneNumber + "&username=" + phoneNumber + "&userfullname=" + phoneNumber + "&user_phone_name="+ URLEncoder.encode(phoneModel)+"&user_phone_soft_version_name="+ URLEncoder.encode(systemVersion));
           break;
           case "TRAIN_ORDER":
            webView.loadUrl("http://train.travel.example/hcp/my-order.html?userid=" + phoneNumber );
           break;
           case "CARD":
               webView.loadUrl(ApiUrls.baseUrl + "recharge.html");
           break;
           case "JD":
                // Unlike the other cases, this sends jdUrl as the body of a POST request;
                // getBytes() encodes it with the platform default charset.
                webView.postUrl("https://h5pay.jd.com/jdpay/saveOrder",jdUrl.getBytes());
           break;
       }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_url:
                // Loads whatever text is in the edit box, unchanged, as the next URL.
                webView.loadUrl(urlEditText.getText().toString());
                break;
        }

    }

    /**
     * Script methods run on the WebView's own bridge thread, not the UI thread. The result is a
     * one-element JSON array. Before any fix the coordinates are 0.0, and because org.json drops a
     * key whose value is put as null, "city", "citycode" and "currentAddress" are missing until
     * they are set.
     */
    @JavascriptInterface
    public String getLocation() {
        logError("js", "sdddddd");
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentLat", latitude);
            jsonObject.put("currentLng", longitude);
            jsonObject.put("city", city);
            jsonObject.put("citycode", cityCode);
            jsonObject.put("currentAddress", address);
            jsonArray.put(jsonObject);
            logError("js", latitude + "@" + longitude + "@" + city + "@" + cityCode+"@"+address);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Returns a one-element array in which the key "MAC" holds the imei value, next to sessionId
     * and the stored phone number.
     */
    @JavascriptInterface
    public String getUserData() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MAC", imei);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("phone", phoneNumber);
            jsonArray.put(jsonObject);
            logError("js", imei + "@" + phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public void getMoney() {
        // The work runs on a new thread in HouseDelayedMessageRunnable, so the script call returns
        // at once.
        new Thread( new HouseDelayedMessageRunnable(this)).start();
    }

    @JavascriptInterface
    public void getFinish() {
        logError("log", "调用了");
        finish();
    }

    @JavascriptInterface
    public void getCallPhone(String phone) {
        // Without CALL_PHONE this only asks for it (request code 1) and returns without dialing;
        // the page has to call again after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // For example, phone "12345" becomes "tel:12345", and ACTION_DIAL opens the dialer
            // with that number filled in.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void toCarActivity() {
        // finish only schedules closing, so the startActivity below still runs with this context;
        // the new screen replaces this one instead of stacking on top of it.
        finish();
        Intent intent = new Intent(this,CarActivity.class);
        startActivity(intent);
        logError("log","调用");
    }

    @JavascriptInterface
    public void toCertification() {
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
     * 地图定位成功回调监听器。
     *
     * @param loc
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null) {
            // Only error code 0 updates the fields; failed fixes leave the last good values in
            // place for getLocation.
            if (loc.getErrorCode() == 0) {
                loc.setAccuracy(50);
                latitude = loc.getLatitude();//纬度
                longitude = loc.getLongitude();//经度
                city = loc.getCity();//城市名字
                cityCode = loc.getCityCode();//城市编码
                // The address comes with the fix because initLocation set setNeedAddress(true).
                address=loc.getAddress();
            }
        }
    }

    /**
     * 根据经纬度获取地址
     *
     * @param latLonPoint
     */
    private void reverseGeocode(LatLonPoint latLonPoint) {
        // 第一个参数表示经纬度，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, (float) 1, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 用来配合逆地理编码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // Only result code 0 with a non-null formatted address overwrites address; that field is
        // shared with onLocationChanged, and whichever callback runs last wins.
        if (i == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationClient){
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            // stopLocation ends the periodic updates first, then onDestroy releases the client.
            locationClient.onDestroy();
        }
    }

    @JavascriptInterface
    public void backLogin(){
        // Clears the in-memory session, then blanks the stored phone number and sessionId, so the
        // next start finds no logged-in user.
        SessionUtils.clearSession();
        SharedPreferences sharedPreferences= getSharedPreferences("isFirst",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phoneNumber","");
        editor.putString("sessionId","");
        // commit writes synchronously before LoginActivity starts; its boolean result is ignored.
        editor.commit();
        Intent intent=  new Intent(getApplicationContext(), LoginActivity.class);
        // This activity is not finished here, so it stays in the back stack below LoginActivity.
        startActivity(intent);
        //关闭推送
        JPushInterface.stopPush(getApplicationContext());
        //通知JPush 服务器清空推送别名及标签
        JPushInterface.setAliasAndTags(getApplicationContext(),"",null);
    }
    @JavascriptInterface
    public void intputkeyboard(){
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; the
        // soft-input mode set next then asks for it to stay visible.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    //显示popupWindow
    void showPopup(int viewID) {
        // The inflated layout must contain tv_prompt_recharge, or rechargeButton is null and
        // setting its listener below throws.
        popupView = getLayoutInflater().inflate(viewID, null);
        Button rechargeButton = (Button) popupView.findViewById(R.id.tv_prompt_recharge);
        rechargePopup = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rechargePopup.setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        rechargePopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 20% opacity while the popup is up; this method never
        // restores it.
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        rechargePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        rechargePopup.setOnDismissListener(new HouseDismissListener(this));
        rechargeButton.setOnClickListener(new HouseRechargeClickListener(this));
    }
}
