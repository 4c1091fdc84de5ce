/*
 * Shows a user agreement page in a WebView, with a back button that closes the screen. While the
 * screen is visible, page start and end are reported to MobclickAgent.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户服务协议
 */
public class LoginTreatyActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Page key passed to MobclickAgent. onResume and onPause must use the same string so that each
	 * start is matched by its end.
	 */
	private String pageName = "LoginTreatyActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_treaty);
		initViews();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.login_user_webview);
		// LOAD_NO_CACHE makes every visit fetch the page from the network instead of showing a
		// stored copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl("http://www.travel.example/android/user/client/user_protocol.html");
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_logintreaty_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_logintreaty_back: // 返回
			finish();
			break;
		default:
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
