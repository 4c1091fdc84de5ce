/*
 * Shows a remote help page about rebates and commissions in a WebView, with a back image that
 * closes the screen and Umeng page tracking in onResume and onPause.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RecommendHelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private WebView webView;
    private String pageName = "RecommendHelpActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_help);
        initView();
    }
    private void initView() {
        webView = (WebView) findViewById(R.id.recommendhelp_web);
        // LOAD_NO_CACHE fetches the page from the network every time, so server edits show at once
        // but the page does not load offline.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only the cache mode is changed from the default settings, so JavaScript stays disabled
        // for this page.
        webView.loadUrl("http://www.travel-app.example/android/user/client/rebate_commission.html");
        backImage = (ImageView) findViewById(R.id.im_recommendhelp_back);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_recommendhelp_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same pairing of page start and end on pageName as the other activities.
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
