/*
 * Shows a fixed screen whose only handled control is the back button, which finishes the activity;
 * onResume and onPause report the page start and end to Umeng analytics under a fixed page name.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BankTestingActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	/**
	 * The same string goes to onPageStart and onPageEnd so the analytics page pairs up.
	 */
	private String pageName = "BankTestingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_testing);
		initViews();
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.banktesting_back);

		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.banktesting_back:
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
