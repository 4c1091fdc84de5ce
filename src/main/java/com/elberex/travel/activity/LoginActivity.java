/*
 * Logs in with a phone number and an SMS code. The get-code button checks the network and the
 * number format, then posts the phone to customer/sendMsgC. The login button checks the code, the
 * optional referrer number, the agreement checkbox and the device id, then posts them to
 * customer/login. Replies go to listener objects given this activity; setupPush sets a push alias
 * from the phone field, so it must run after phone is set. A 90-second countdown and the
 * isCounting flag decide when the timer label may resend a code.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.service.UpdateService;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
    private static final int REQUEST_CODE = 1001;
    private String pageName = "LoginActivity"; // 动态统计
    private EditText phoneInput;
    private EditText codeInput;
    EditText referrerInput;
    private TextView getCodeButton;
    private ImageView checkBox;
    private TextView agreeCheckText;
    private TextView timerText;
    /**
     * Toggled by the checkbox and its label; login stops at a toast while it is false.
     */
    private boolean agreed = false;
    CodeCountdownTimer countDownTimer;
    private String recommendPhone; // 推荐人电话
    private String phone;  // 登录手机号
    private String code;   // 验证码
    private TextView treatyText;

    LinearLayout codeGroup;
    LinearLayout loginGroup;
    /**
     * While true, taps on the timer label do not resend a code; CodeCountdownTimer.onFinish clears
     * it.
     */
    private boolean isCounting;

    Handler handler;
    /**
     * Seconds shown on the timer label; each tick subtracts one, so it starts at 90 to match the
     * 90 000 ms timer.
     */
    int countdown = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
        handler = new LoginAliasHandler(this);

    }

    private void initViews() {
        // Runs for 90 s with a tick each second.
        countDownTimer = new CodeCountdownTimer(90 * 1000, 1000);
        referrerInput = (EditText) findViewById(R.id.login_ed_referrer);
        codeInput = (EditText) findViewById(R.id.login_ed_code);
        phoneInput = (EditText) findViewById(R.id.ed_login_phone);
        getCodeButton = (TextView) findViewById(R.id.login_code);
        codeGroup = (LinearLayout) findViewById(R.id.rl_login_codegroup);
        loginGroup = (LinearLayout) findViewById(R.id.ll_login_logingroup);
        checkBox = (ImageView) findViewById(R.id.im_login_ischeckbox);
        agreeCheckText = (TextView) findViewById(R.id.tv_login_ischeckbox);
        timerText = (TextView) findViewById(R.id.tv_login_time);
        treatyText = (TextView) findViewById(R.id.tv_login_treaty);
        TextView loginButton = (TextView) findViewById(R.id.login_ok);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreeCheckText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        timerText.setOnClickListener(this);
        treatyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_code:
                // The phone is stored in a field because the timer label's resend and the push
                // alias both read it later.
                phone = phoneInput.getText().toString().trim();
                if (!CommonUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    phoneInput.requestFocus();
                } else if (!TextUtils.isEmpty(phone)) {
                    // isCounting is set before the repeat-click check, so it is already true even
                    // when a fast second tap sends nothing.
                    isCounting = true;
                    if (!CommonUtils.isRepeatClick(this)) {
                        hideKeyboard();
                        sendCode(phone);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
                break;
            case R.id.tv_login_time:
                // Resends to the phone saved at the last get-code tap, only when no countdown is
                // running, and resets the count to 90.
                if(!isCounting){
                    countdown = 90;
                    isCounting = true;
                    sendCode(phone);
                }
                break;
            case R.id.im_login_ischeckbox:
            case R.id.tv_login_ischeckbox:
                // Flips the agreement flag and swaps the checkbox image to match.
                if (!agreed) {
                    agreed = true;
                    checkBox.setImageResource(R.drawable.gou);

                } else {
                    agreed = false;
                    checkBox.setImageResource(R.drawable.gou1);

                }
                break;

            case R.id.tv_login_treaty:
                intent = new Intent(getApplicationContext(), LoginTreatyActivity.class);
                startActivity(intent);
                break;
            case R.id.login_ok:

                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                recommendPhone = referrerInput.getText().toString().trim();
                if (!CommonUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "验证码不能为空！", Toast.LENGTH_SHORT);
                } else {
                    // An empty referrer is sent as "-1"; an invalid one shows a toast, and break
                    // leaves the switch without logging in.
                    if (TextUtils.isEmpty(recommendPhone)) {
                        recommendPhone = "-1";
                    } else if (!CommonUtils.isPhoneNumber(recommendPhone)) {
                        ToastUtils.show(this, "请输入正确的推荐人手机号码", Toast.LENGTH_SHORT);
                        break;
                    }
                    // An empty phone ends the tap with no message; otherwise the checks run in
                    // order: agreement, repeat tap, self-referral, then a non-empty imei.
                    if (!TextUtils.isEmpty(phone)) {
                        if (agreed) {
                            if (!CommonUtils.isRepeatClick(this)) {
                                if (phone.equals(recommendPhone)) {
                                    ToastUtils.show(getApplicationContext(), "推荐人不能为本人手机号",
                                            Toast.LENGTH_LONG);
                                } else if (!TextUtils.isEmpty(imei)) {
                                    login(phone, code);
                                } else {
                                    ToastUtils.show(getApplicationContext(),
                                            "没有检测到设备号，请检查网络或者重新启动", Toast.LENGTH_SHORT);
                                }
                            }

                        } else {
                            ToastUtils.show(getApplicationContext(), "请勾选同意协议", Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void sendCode(String phone) {
        // The body is a JSON object holding only the phone number.
        String sendcodePath = ApiUrls.baseUrl + "customer/sendMsgC";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        JSONObject jsonParams = new JSONObject(params);

        // A new request queue is made on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                sendcodePath, jsonParams, new LoginResponseListener(this),
                new LoginErrorListener(this));
        // A 10-second timeout with 0 retries, so a timeout goes straight to the error listener.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back resets the stored banner count to 0, stops the update service and finishes
            // every activity in the stack; returning true skips the default back handling.
            case KeyEvent.KEYCODE_BACK:
                SpUtils.put(getApplicationContext(), "bannerListSize", 0);
                stopService(new Intent(LoginActivity.this, UpdateService.class));
                activityStack.finishAll();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    /**
     * 登录验证
     *
     * @param phone
     */

    private void login(String phone, String verifyCode) {
        // Sends phone, code, client type 1, the device id as clientNo and the referrer, which is
        // "-1" when none was given.
        String loginPath = ApiUrls.baseUrl + "customer/login";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        params.put("clientType", 1);
        params.put("clientNo", imei);
        params.put("recommendPhone", recommendPhone);

        JSONObject jsonParams = new JSONObject(params);

        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        // The success listener also gets the phone number that was used.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, loginPath, jsonParams, new LoginVerifyListener(this, phone),
                new LoginVerifyErrorListener(this));
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonRequest);
    }

    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the label shows the resend text and isCounting is cleared, so tapping the
            // timer label can send a new code.
            countDownTimer.cancel();
            timerText.setText("重新获取");
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdown--;
            // For example, the first tick turns 90 into 89 and shows "89s".
            timerText.setText(countdown
                    + "s");
        }
    }


    /**
     * Built as the activity is constructed, and given this activity.
     */
    final TagAliasCallback aliasCallback = new LoginTagAliasCallback(LoginActivity.this);


    final void setupPush() {
        setJPushAlias();
    }

    private void setJPushAlias() {
        // The alias is "Customer" followed by the phone field, with no tags.
        JPushInterface.setAliasAndTags(getApplicationContext(), "Customer" + phone, null, aliasCallback);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent page start and resume calls are paired with the end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the phone input's window token to hide the soft keyboard before the code request is
        // sent.
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }


}
