/*
 * Shows a help screen: a price page loaded into a WebView, plus a back button that closes the
 * screen.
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

public class CarHelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private WebView priceWebView;
    private TextView helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help);
        initView();
    }

    private void initView() {
        //加载网页
        priceWebView = (WebView) findViewById(R.id.car_price_web);
        //设置无缓存模式
        priceWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载网页
        priceWebView.loadUrl("http://www.travel-service.example/android/user/client/special_car_price.html");
        backButton = (ImageView) findViewById(R.id.im_carhelp_back);
        helpText = (TextView) findViewById(R.id.tv_carhelp_text);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image uses this listener, so its id is the only case.
        switch (v.getId()) {
            case R.id.im_carhelp_back:
                finish();
                break;
        }
    }
}
