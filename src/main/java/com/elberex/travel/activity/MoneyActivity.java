/*
 * Shows the money layout with a back button that finishes the activity, and reports the page to
 * MobclickAgent while it is visible.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {
	private String pageName = "MoneyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money);
		initViews();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.money_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_back:
			finish();
			break;
		// Other ids are ignored because only money_back has this activity as its listener.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the visible period, both keyed by
		// pageName.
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
