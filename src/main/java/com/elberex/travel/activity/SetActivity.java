/*
 * Settings menu: each row opens another screen or clears the image disk cache, and the logout
 * button is shown only when the isFirst preferences hold a phone number. Logging out clears the
 * session, stores 0 as the order count, empties the stored phone number and session id, opens the
 * main screen and resets the push alias and tags.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.DiskImageCache;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    // 缓存清理
    private RelativeLayout cacheLayout;
    // 反馈
    private RelativeLayout feedbackLayout;
    // 同行者
    private RelativeLayout companionLayout;
    // 法律条文
    private RelativeLayout lawLayout;
    // 给能打分
    private RelativeLayout assessLayout;
    // 关于
    private RelativeLayout aboutLayout;
    // 注销登录
    private Button loginBackButton;
    // 电话号码
    private String phoneNumber;

    /**
     * Given to both onPageStart and onPageEnd so that analytics can pair the visit.
     */
    private String pageName = "SetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);
        SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        //获取电话号码
        phoneNumber = preferences.getString("phoneNumber", "");
        initViews();
    }

    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.set_back);
        cacheLayout = (RelativeLayout) findViewById(R.id.rlayout_set_cache);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rlayout_set_feedback);
        companionLayout = (RelativeLayout) findViewById(R.id.rlayout_set_companion);
        lawLayout = (RelativeLayout) findViewById(R.id.rlayout_set_law);
        assessLayout = (RelativeLayout) findViewById(R.id.rlayout_set_assess);
        aboutLayout = (RelativeLayout) findViewById(R.id.rlayout_set_about);
        loginBackButton = (Button) findViewById(R.id.bt_set_loginback);

        backButton.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        companionLayout.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        assessLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginBackButton.setOnClickListener(this);

        // A missing key yields the default "", so both a missing and an empty number hide the
        // button; INVISIBLE keeps the button's layout space, so the rows above do not shift.
        if (TextUtils.isEmpty(phoneNumber)) {
            loginBackButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_back:
                finish();
                break;
            case R.id.rlayout_set_cache:
                // A new cache object is made on every tap; the toast follows clearCache directly,
                // with nothing checked in between.
                DiskImageCache cache = new DiskImageCache(getApplicationContext());
                cache.clearCache();
                ToastUtils.showToast(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT);
                break;
            case R.id.rlayout_set_feedback:
                Intent intentFeedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.rlayout_set_companion:
                Intent intentCompanion = new Intent(getApplicationContext(), CompanionActivity.class);
                startActivity(intentCompanion);
                break;
            case R.id.rlayout_set_law:
                Intent intentLaw = new Intent(getApplicationContext(), LoginTreatyActivity.class);
                startActivity(intentLaw);
                break;
            case R.id.rlayout_set_about:
                Intent intentAbout = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.bt_set_loginback:
                SessionUtils.clear();
                // Stores the int 0 under "ordersize" through SpUtils, which is separate from the
                // isFirst preferences written next.
                SpUtils.put(getApplicationContext(), "ordersize", 0);
                SharedPreferences isFirst = getSharedPreferences("isFirst", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorPN = isFirst.edit();
                editorPN.putString("phoneNumber", "");
                editorPN.putString("sessionId", "");
                // commit writes synchronously, so the empty phone number is already stored when
                // MainActivity starts and reads it.
                editorPN.commit();
                // This logout path opens MainActivity, whereas the logout paths in the other
                // activities open LoginActivity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                //取消注册JPush
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
                break;
        }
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
}
