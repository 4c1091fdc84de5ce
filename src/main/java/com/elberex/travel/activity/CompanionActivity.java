/*
 * Shows a fixed web page in a WebView below a title bar whose back button closes the screen.
 * onResume and onPause report page start and end to Umeng analytics.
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
 * 陪同界面 
 *
 */
public class CompanionActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	private WebView webView;
	private String pageName = "CompanionActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companion);
		
		initViews();
		
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.companion_back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.companion_webview);
		// LOAD_NO_CACHE makes the page load from the network every time, so a server-side change
		// shows at once, but nothing is served from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl("http://www.service.example/android/user/client/client_side.html");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companion_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// pageName is the key Umeng pairs between onPageStart here and onPageEnd in onPause.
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
