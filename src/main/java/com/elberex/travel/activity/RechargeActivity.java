/*
 * Runs the balance top-up screen: the user picks an amount, from three preset radio buttons or
 * from a number-picker popup over a fixed list, then picks a payment channel and presses the
 * recharge button. onClick checks the amount and the channel code in payType, then posts one
 * Volley JSON request for that channel. Each request hands its reply to a listener class built
 * with this activity, so those listeners reach its fields. Session id and phone number come from
 * the "isFirst" preferences, and logout blanks them again. Both popups reuse the popupView and
 * popupWindow6 fields and dim the window while shown.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.info.JDInfo;
import com.elberex.travel.info.OneWangTongBankInfo;
import com.elberex.travel.info.WxPayInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.NetworkImageLoader;
import com.elberex.travel.utils.IpUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.Md5Util;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.NumberPicker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    TextView moneyText;
    private TextView addMoneyText, treatyText, okText;
    private String sessionId3;
    private ImageButton backButton;
    private Button rechargeOkButton;
    private ImageView okImage;
    private RadioGroup payGroup;
    RadioButton jdRadio, wxRadio, aliRadio;
    private TextView dayPickerOkText, dayPickerCancelText;
    /**
     * Channel codes compared against payType in onClick; Alipay and the cmb channel use the
     * literals 3 and 4 there, and any other value, including the default 0, gets a toast asking
     * the user to choose a method.
     */
    private static final int PAY_WECHAT = 2;
    private static final int PAY_JD = 1;
    private String phoneNumber;
    private View popupView;
    PopupWindow popupWindow6;
    NumberPicker dayPicker;
    private String unusedAmount;
    Handler loadHandler;

    /**
     * Neither field is private; amount is only written here by onCheckedChanged, and payType is
     * not assigned anywhere in this class.
     */
    int payType;
    double amount;
    private RadioButton cmbRadio;
    /**
     * Picker display strings; the picker's value is an index from 0 to 10 into this array, so
     * index 2 shows "100".
     */
    String[] amountOptions = {"1", "50", "100", "200", "500", "800", "1000",
            "2000", "5000", "10000", "20000"};
    RadioButton amountRadio1, amountRadio2, amountRadio3;
    /**
     * Texts of the three preset buttons, empty until filled; while a text is empty, checking its
     * button leaves amount as it was.
     */
    String amountText1 = "", amountText2 = "", amountText3 = "";
    RadioGroup amountGroup;
    private String bodyText;
    private String pageName = "RechargeActivity";

    private boolean cmbDiscountEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        // Same preferences file as initViews and logout; an empty phone number is sent as is in
        // the JD request and its signature.
        SharedPreferences sp = getSharedPreferences("isFirst",
                MODE_PRIVATE);
        phoneNumber = sp.getString("phoneNumber", "");

        // loadingDialog comes from BaseActivity; making it non-cancelable keeps the back key from
        // closing it while a request is in flight.
        loadingDialog.setCancelable(false);
        loadHandler = new RechargeHandler(this);
        initViews();

        // Created here so the WeChat branch of onClick can call registerApp on it before ordering.
        wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化view
     */
    private void initViews() {

        // Read once; every order request sends this value, and logout blanking the stored id does
        // not change this field.
        SharedPreferences sp2 = getSharedPreferences("isFirst", MODE_PRIVATE);
        sessionId3 = sp2.getString("sessionId", "");
        backButton = (ImageButton) findViewById(R.id.ib_recharge_back);
        rechargeOkButton = (Button) findViewById(R.id.bt_recharge_ok);
        moneyText = (TextView) findViewById(R.id.tv_recharge_money);
        addMoneyText = (TextView) findViewById(R.id.tv_recharge_add);
        okText = (TextView) findViewById(R.id.tv_recharge_ok);
        treatyText = (TextView) findViewById(R.id.tv_recharge_treaty);
        okImage = (ImageView) findViewById(R.id.im_recharge_ok);

        initPayChannelViews();

        backButton.setOnClickListener(this);
        rechargeOkButton.setOnClickListener(this);
        addMoneyText.setOnClickListener(this);
        okText.setOnClickListener(this);
        okImage.setOnClickListener(this);
        treatyText.setOnClickListener(this);
        // The dialog is raised before the discount-flag request and is not hidden anywhere in this
        // method.
        loadingDialog.show();
        requestCmbDiscountFlag();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示支付提示图片的弹出框
     */
    void showPaymentImagePopup(int layoutID) {
        // Overwrites popupView and popupWindow6, which showDayPicker also uses, so after this call
        // those fields refer to the image popup.
        popupView = getLayoutInflater().inflate(layoutID, null);
        popupWindow6 = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow6.setOutsideTouchable(true);
        // A non-null background is what lets the focusable popup close on outside touches and the
        // back key on older Android releases.
        popupWindow6.setBackgroundDrawable(new BitmapDrawable());

        // Dims the whole activity window to half opacity; no method here sets it back to 1.
        setWindowAlpha(0.5f);
        popupWindow6.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        ImageView hintImage = (ImageView) popupView
                .findViewById(R.id.im_recharge_yiwangtong_hint);
        // The image URL comes from the "payImage" preference; with nothing stored, an empty string
        // is passed to the loader.
        new NetworkImageLoader().display((String) SpUtils.get(this, "payImage", ""),
                hintImage, null, true);
        hintImage.setOnClickListener(new RechargeDialogCloseListener(RechargeActivity.this));
        popupWindow6
                .setOnDismissListener(new RechargeDismissListener(RechargeActivity.this));
    }

    /**
     * 初始化支付方式
     */

    private void initPayChannelViews() {
        payGroup = (RadioGroup) findViewById(R.id.rg_recharge_by);
        jdRadio = (RadioButton) findViewById(R.id.rb_jingdongpay);
        wxRadio = (RadioButton) findViewById(R.id.rb_weixinby);
        aliRadio = (RadioButton) findViewById(R.id.rb_zhifubaoby);
        cmbRadio = (RadioButton) findViewById(R.id.rb_zhaoshangby);
        amountGroup = (RadioGroup) findViewById(R.id.rg_recharge_group);
        amountRadio1 = (RadioButton) findViewById(R.id.rb_recharge_button1);
        amountRadio2 = (RadioButton) findViewById(R.id.rb_recharge_button2);
        amountRadio3 = (RadioButton) findViewById(R.id.rb_recharge_button3);
        // The listener is attached before setChecked(true) so checking button 1 runs
        // onCheckedChanged; with amountText1 still empty, that sets moneyText to "" and leaves
        // amount at 0.
        amountGroup.setOnCheckedChangeListener(this);
        amountRadio1.setChecked(true);
        payGroup.setOnCheckedChangeListener(new RechargePaymentTypeListener(
                RechargeActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_recharge_back:// 返回键
                finish();
                break;
            case R.id.tv_recharge_add:
                // showDayPicker replaces popupView first, so the lookup below finds the picker
                // inside the new popup.
                showDayPicker(R.layout.daywindows);
                dayPicker = (NumberPicker) popupView
                        .findViewById(R.id.numberpicker_day);
                dayPicker.setDisplayedValues(amountOptions);
                // Range 0 to length-1 (0 to 10) matches amountOptions one to one; the picker shows
                // the strings while its value is the index.
                dayPicker.setMaxValue(amountOptions.length - 1);
                dayPicker.setMinValue(0);
                dayPicker.setFocusable(true);
                dayPicker.setFocusableInTouchMode(true);
                break;
            case R.id.tv_recharge_treaty:// 协议
                startActivity(new Intent(getApplicationContext(),
                        RechargeTreatyActivity.class));// 跳转至充值协议界面
                break;
            case R.id.bt_recharge_ok:// 充值按钮
                subject = "充值";
                body = "余额充值";
                // amount stays 0 until a preset with non-empty text is checked, so a fresh screen
                // ends in the "choose an amount" toast.
                if (amount > 0d) {
                    // When payment is blocked the click goes no further, and this branch shows no
                    // toast.
                    if (!CommonUtils.isPaymentBlocked(getApplicationContext())) {
                        if (payType == PAY_JD) {

                            if (CommonUtils.isNetworkAvailable(this)) {
                                loadingDialog.show();
                                requestJdOrder(amount);
                            } else {
                                ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                            }

                        } else if (payType == PAY_WECHAT) {
                            // Registered on every press and before the network check, so it runs
                            // even when no order request is sent.
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            if (CommonUtils.isNetworkAvailable(this)) {
                                loadingDialog.show();
                                requestWeixinOrder(amount);
                            } else {
                                ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                            }

                        } else if (payType == 3) {
                            // Unlike the other channels, this branch shows no loadingDialog before
                            // its request.
                            if (CommonUtils.isNetworkAvailable(this)) {
                                LogUtil.logError("log", amount + "");
                                requestAlipayOrder(amount, subject, body);
                            } else {
                                ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                            }

                        } else if (payType == 4) {
                            if (CommonUtils.isNetworkAvailable(this)) {
                                loadingDialog.show();
                                requestCmbOrder(amount);
                            } else {
                                ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                            }

                        } else {
                            ToastUtils.show(getApplicationContext(),
                                    "请选择支付方式", 0);
                        }
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), "请选择充值金额", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 充值选择金额
     *
     * @param layoutID
     */
    private void showDayPicker(int layoutID) {
        // Width fills the parent, unlike the wrap-content image popup, and the window is dimmed to
        // 0.6 rather than 0.5.
        popupView = getLayoutInflater().inflate(layoutID, null);
        popupWindow6 = new PopupWindow(popupView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow6.setOutsideTouchable(true);
        popupWindow6.setBackgroundDrawable(new BitmapDrawable());

        setWindowAlpha(0.6f);
        popupWindow6.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        dayPickerOkText = (TextView) popupView
                .findViewById(R.id.numberpick_day_ok);
        dayPickerCancelText = (TextView) popupView
                .findViewById(R.id.numberpick_day_cancel);

        dayPickerOkText.setOnClickListener(new RechargeAmountConfirmListener(
                RechargeActivity.this));

        dayPickerCancelText.setOnClickListener(new RechargeDialogCancelListener(RechargeActivity.this));
        popupWindow6
                .setOnDismissListener(new RechargeCloseDismissListener(RechargeActivity.this));

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void setWindowAlpha(float alpha) {
        // The changed attributes only take effect once written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void startPayThread() {
        // PayTask calls block while the SDK works, so the runnable runs on a new thread instead of
        // the main thread.
        Runnable payRunnable = new AlipayPayRunnable(this);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void check(View v) {
        // Starts RechargeAlipayCheckTask on its own thread; the View argument is not read.
        Runnable checkRunnable = new RechargeAlipayCheckTask(this);
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * get the sdk version. 获取 SDK 版本号
     */
    @SuppressWarnings("unused")
    public void showAlipayVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开H5支付页面
     */
    public void h5Pay(View v) {
        Intent intent = new Intent(this, H5PayActivity.class);
        Bundle extras = new Bundle();
        // A fixed page address is passed under the "url" extra for H5PayActivity to open.
        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }

    public String urlEncode(String str) {
        String encodeRet = "";
        try {
            // On UnsupportedEncodingException the stack trace is printed and "" is returned; a
            // null str throws NullPointerException at toString().
            encodeRet = URLEncoder.encode(str.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeRet;
    }

    private String getSignType() {
        // Returns the sign type as a quoted key="value" pair with RSA as the value.
        return "sign_type=\"RSA\"";
    }

    String rebateText3;
    private String subject;
    private String body;
    IWXAPI wxApi;
    private String payDescription;
    String rebateText1;
    String extraInfo;
    String rebateText2;
    /**
     * Built at field initialisation, so it exists before onCreate runs.
     */
    Handler resultHandler = new RechargePayHandler(this);

    /**
     * 请求支付宝的签名
     */
    private void requestAlipayOrder(double amount, String subject, String body) {
        String requestUrl = ApiUrls.baseUrl + "pay/aliPaySign";
        HashMap<String, Object> postData = new HashMap<String, Object>();

        postData.put("sessionId", sessionId3);
        // totalFee goes in as a number, whereas the WeChat, cmb and JD requests send the amount as
        // a string.
        postData.put("totalFee", amount);
        postData.put("subject", subject);
        postData.put("body", body);
        postData.put("clientNo", imei);
        JSONObject sendData = new JSONObject(postData);

        // 日志中不输出sessionId
        HashMap<String, Object> logData = new HashMap<String, Object>(postData);
        logData.remove("sessionId");
        LogUtil.logError("log", new JSONObject(logData).toString());

        // 实例化Http请求队列实例
        RequestQueue mQueue = Volley.newRequestQueue(this);

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, requestUrl, sendData,
                new RechargeSignResponseListener(this),
                new RechargeSignErrorListener(this));// 网络请求回调
        // 10-second timeout with 0 retries, so a timed-out order POST is never sent a second time;
        // the backoff multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));

        mQueue.add(stringRequest);// Http请求队列中添加此请求

    }

    WxPayInfo wxPayInfo = new WxPayInfo();
    com.google.gson.Gson gson = new com.google.gson.Gson();
    OneWangTongBankInfo oneWangTongBankInfo = new OneWangTongBankInfo();

    /**
     * 微信支付
     */
    private void requestWeixinOrder(double amount) {
        String requestUrl = ApiUrls.baseUrl + "pay/weixinPay";
        Map<String, String> postData = new HashMap<String, String>();

        // Concatenating a double gives a decimal string, e.g. 50 becomes "50.0".
        postData.put("money", amount + "");
        postData.put("ip", IpUtils.getIpAddress());
        postData.put("sessionId", sessionId3);
        postData.put("clientNo", imei);
        JSONObject sendData = new JSONObject(postData);

        // 实例化Http请求队列实例
        RequestQueue mQueue = Volley.newRequestQueue(this);

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, requestUrl, sendData,
                new RechargeWxPayResponseListener(this),
                new RechargeWxPayErrorListener(this));// 网络请求回调
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);// Http请求队列中添加此请求
    }

    /**
     * 请求招行订单
     */
    private void requestCmbOrder(double amount) {

        String requestUrl = ApiUrls.baseUrl + "cmb/customer/pay";
        HashMap<String, Object> postData = new HashMap<String, Object>();
        postData.put("sessionId", sessionId3);
        postData.put("clientNo", imei);// 设备号
        postData.put("money", amount + "");
        // The coordinate string is fixed and is not read from the device.
        postData.put("jingweidu", "39.938138,116.660256");
        JSONObject sendData = new JSONObject(postData);

        // 日志中不输出sessionId
        HashMap<String, Object> logData = new HashMap<String, Object>(postData);
        logData.remove("sessionId");
        // Logs the map's toString form, not JSON as the Alipay request does.
        LogUtil.logError("log", logData.toString());

        // 实例化Http请求队列实例
        RequestQueue mQueue = Volley.newRequestQueue(this);

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, requestUrl, sendData,
                new RechargeBankResponseListener(this),
                new RechargeBankErrorListener(this));// 网络请求回调
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));

        mQueue.add(stringRequest);// Http请求队列中添加此请求

    }

    private void requestCmbDiscountFlag() {

        String requestUrl = ApiUrls.baseUrl + "cmb/getCmbiscountFlag";
        // 实例化Http请求队列实例
        RequestQueue mQueue = Volley.newRequestQueue(this);

        // A POST with a null body; the reply goes to the discount listeners, which receive this
        // activity.
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, requestUrl, null,
                new RechargeDiscountResponseListener(this),
                new RechargeDiscountErrorListener(this));// 网络请求回调
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));

        mQueue.add(stringRequest);// Http请求队列中添加此请求

    }

    JDInfo jdInfo = new JDInfo();

    /**
     * 京东支付
     */
    private void requestJdOrder(double amount) {
        // Unlike the other requests, this address does not build on ApiUrls.baseUrl.
        String requestUrl = "http://203.0.113.8:8080/travel/pay/jdpay";
        HashMap<String, Object> sendItem = new HashMap<String, Object>();

        sendItem.put("sessionId", sessionId3);
        sendItem.put("phone", phoneNumber);
        sendItem.put("clientNo", imei);
        sendItem.put("money", amount + "");
        // The signature input joins sessionId, amount, imei, phone and a fixed salt in this order;
        // amount renders as a double, so 100 gives "100.0". Changing the order or the number
        // format changes the MD5 hex sent as cipher.
        String cipher = sessionId3 + amount + imei + phoneNumber + "YOUR_SIGN_SALT";
        String cipherOut = Md5Util.md5Hex(cipher.getBytes());
        sendItem.put("cipher", cipherOut);

        JSONObject jsonData = new JSONObject(sendItem);

        // 实例化Http请求队列实例
        RequestQueue mQueue = Volley.newRequestQueue(this);

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, requestUrl, jsonData,
                new JdPayResponseListener(this),
                new RechargeErrorListener(this));// 网络请求回调
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));


        mQueue.add(stringRequest);// Http请求队列中添加此请求

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_recharge_button1:
                // Button 1 sets the text before the empty check, so an empty amountText1 blanks
                // the display; buttons 2 and 3 leave it untouched in that case.
                moneyText.setText(amountText1);
                if (!TextUtils.isEmpty(amountText1)) {
                    // parseDouble throws NumberFormatException for non-numeric text; "200", for
                    // example, gives amount 200.0.
                    amount = Double.parseDouble(amountText1);
                }
                break;
            case R.id.rb_recharge_button2:
                if (!TextUtils.isEmpty(amountText2)) {
                    moneyText.setText(amountText2);
                    amount = Double.parseDouble(amountText2);
                }

                break;
            case R.id.rb_recharge_button3:
                if (!TextUtils.isEmpty(amountText3)) {
                    moneyText.setText(amountText3);
                    amount = Double.parseDouble(amountText3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the in-memory session, blanks the stored phone number and session id, opens the login
     * screen and stops push; this activity itself is not finished here.
     */
    final void logout() {
        SessionUtils.clear();
        SharedPreferences sp = getSharedPreferences("isFirst",
                MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("phoneNumber", "");
        et.putString("sessionId", "");
        // commit writes synchronously, so the blanks are stored before LoginActivity starts.
        et.commit();
        startActivity(new Intent(getApplicationContext(),
                LoginActivity.class));
        JPushInterface.stopPush(getApplicationContext());
        // An empty alias with null tags clears this device's push alias.
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
