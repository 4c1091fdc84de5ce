/*
 * Shows the rebate help page in a WebView, loaded with caching turned off, and closes the activity
 * when the back button is pressed.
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

/**
 * 返现帮助信息
 */
public class UserWithdrawHelpActivity extends BaseActivity implements View.OnClickListener{
	private TextView reservedTitleView;
	// 页面控件
	private WebView webView;
	// 返回按钮
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_help);
		
		initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.userhelp_webview);
		backButton = (ImageView) findViewById(R.id.im_userwithdrawhelp_back);
		
		// 无缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl("http://www.rideservice.example/android/user/client/" + "member_consumption_rebate.html");
		
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_userwithdrawhelp_back:
				finish();
				break;
		}
	}
}
