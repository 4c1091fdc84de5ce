/*
 * Shows the user's recommendation rebate screen: a three-choice radio group swaps one of three
 * fragments into a single container, and a Volley POST fetches the rebate account when the screen
 * is created or restarted while a network is available. The response and any error go to separate
 * listener objects built with this activity, and the handler is created in onCreate before the
 * first request can be sent. The withdraw click reads rebateMoney and opens the withdraw screen
 * only when it is above zero. logout clears the stored session, opens the login screen and stops
 * push.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.fragment.DoubleMerchantFragment;
import com.elberex.travel.fragment.DoublePersonFragment;
import com.elberex.travel.fragment.RecommendExpendFragment;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class RecommendWithdrawActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Passed to both onPageStart and onPageEnd below; the two calls must use the same string for
     * the analytics page visit to pair up.
     */
    private String pageName = "RcommendWithdrawActivity";
    private ImageButton backButton;
    private ImageView helpButton, line1, line2, line3;
    private RadioGroup groupRadio;
    private RadioButton withdrawOkRadio, withdrawNoRadio, expendRadio;
    /**
     * Stays null until the first check change; the null guard in onCheckedChanged relies on this.
     */
    private Fragment currentFragment;
    /**
     * The three fragments are created once with the activity and reused, so switching back and
     * forth replaces the container with the same instances rather than new ones.
     */
    private DoublePersonFragment personFragment = new DoublePersonFragment();
    private DoubleMerchantFragment merchantFragment = new DoubleMerchantFragment();
    private RecommendExpendFragment expendFragment = new RecommendExpendFragment();
    TextView rebateMoneyView, withdrawButton;
    /**
     * Starts at 0.0, so the withdraw click does nothing until a positive value is stored here.
     */
    double rebateMoney;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_withdraw);
        // Created before initViews, which may queue the first rebate request.
        handler = new RecommendWithdrawHandler(this);
        initViews();
    }

    private void initViews() {
        rebateMoneyView = (TextView) findViewById(R.id.tv_recommendwithdraw_rebateMoney);
        withdrawButton = (TextView) findViewById(R.id.tv_recommendwithdraw_withdraw);
        backButton = (ImageButton) findViewById(R.id.im_recommendwithdraw_back);
        helpButton = (ImageView) findViewById(R.id.im_recommendwithdraw_help);
        groupRadio = (RadioGroup) findViewById(R.id.rg_recommendwithdraw_group);
        withdrawOkRadio = (RadioButton) findViewById(R.id.rb_recommendwithdraw_withdraw_ok);
        withdrawNoRadio = (RadioButton) findViewById(R.id.rb_recommendwithdraw_withdraw_no);
        expendRadio = (RadioButton) findViewById(R.id.rb_recommendwithdraw_expend);

        line1 = (ImageView) findViewById(R.id.v_recommendwithdraw_line1);
        line2 = (ImageView) findViewById(R.id.v_recommendwithdraw_line2);
        line3 = (ImageView) findViewById(R.id.v_recommendwithdraw_line3);


        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        groupRadio.setOnCheckedChangeListener(this);
        withdrawButton.setOnClickListener(this);

        // The group listener is attached above, so this check fires onCheckedChanged and puts the
        // person fragment in the container on startup, provided the button was not already
        // checked; moving this line before setOnCheckedChangeListener would leave the container
        // empty.
        withdrawOkRadio.setChecked(true);
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(RecommendWithdrawActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            loadRebateAccount();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside these three cases leaves currentFragment at its previous value, so the
        // last fragment is put back in the container.
        switch (checkedId) {

            //可提现——双人
            case R.id.rb_recommendwithdraw_withdraw_ok:
                currentFragment = personFragment;
                break;

            //不可体现——商家
            case R.id.rb_recommendwithdraw_withdraw_no:
                currentFragment = merchantFragment;
                break;

            //推荐明细
            case R.id.rb_recommendwithdraw_expend:
                currentFragment = expendFragment;
                break;
        }

        if (null != currentFragment) {
            // replace removes whatever fragment sits in the container and adds the chosen one;
            // commit is asynchronous, so the swap happens on a later main-thread pass.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.recommendwithdrawfragment, currentFragment).commit();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_recommendwithdraw_back:
                finish();
                break;
            case R.id.im_recommendwithdraw_help:
                Intent intentHelp = new Intent(getApplicationContext(), RecommendHelpActivity.class);
                startActivity(intentHelp);
                break;

            //提现并存入余额
            case R.id.tv_recommendwithdraw_withdraw:
                // Zero or negative amounts fall through with no message and no background change;
                // for example 0.0 does nothing, while 12.5 sets the background and starts
                // WithdrawActivity.
                if (rebateMoney > 0) {
                    withdrawButton.setBackgroundResource(R.drawable.zhuancun);
                    Intent intentInOut = new Intent(getApplicationContext(), WithdrawActivity.class);
                    startActivity(intentInOut);
                }
                break;
        }
    }


    /**
     * Builds a JSON body from the session id and device id inherited from the base activity,
     * queues a POST and returns at once; the result reaches only the response and error listeners.
     */
    public void loadRebateAccount() {
        String url = ApiUrls.baseUrl + "recommend/recommendRebateAccount";
        // Each map entry becomes a string property of the body, giving an object with sessionId
        // and clientNo keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("clientNo", imei);
        JSONObject requestData = new JSONObject(map);
        // A new queue is made on every call, and this method runs on every create and restart.
        RequestQueue mqueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, requestData, new RecommendWithdrawResponseListener(this), new RecommendWithdrawErrorListener(this));
        // A 10-second timeout, zero retries and a backoff multiplier of 1.0: one slow or failed
        // attempt goes straight to the error listener.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        mqueue.add(jsonRequest);
    }

    //把登录标记清零
    public void logout() {
        SessionUtils.clear();
        // The isFirst preferences hold the phone number and session id read elsewhere at startup;
        // SetActivity, for one, hides its logout button when the stored phone number is empty.
        SharedPreferences isFirst = getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPN = isFirst.edit();
        editorPN.putString("phoneNumber", "");
        editorPN.putString("sessionId", "");
        // commit writes synchronously, so the empty values are stored before LoginActivity starts.
        editorPN.commit();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        //取消注册JPush
        JPushInterface.stopPush(getApplicationContext());
        // After push is stopped, the alias is set to an empty string and the tags to null.
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from the stopped state, for example after
        // WithdrawActivity closes, so the rebate amount is fetched again.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(RecommendWithdrawActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            loadRebateAccount();
        }
    }
}
