/*
 * Displays the bank card screen from its layout; the back button is the only handled click and
 * closes it. Page start and end are reported to Umeng analytics in onResume and onPause under
 * pageName.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 银行卡
 */
public class BankcardActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private LinearLayout contentLayout;
	/**
	 * Passed unchanged to both onPageStart and onPageEnd so they pair up.
	 */
	private String pageName = "BankcardActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bankcard);

		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.bankcard_back);
		
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bankcard_back:
			finish();
			break;
		// Clicks from any other view do nothing.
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
