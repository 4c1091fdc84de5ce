/*
 * Menu screen that sends taps on four rows to other activities and closes on back. Every row
 * registers this activity as its click listener. onClick dispatches on the view id to start
 * BalanceActivity, UserWithdrawActivity, RecommendWithdrawActivity, or HouseActivity with urlType
 * "CARD". Visibility is reported to MobclickAgent in onResume and onPause.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton; // 返回按钮
	private RelativeLayout yueLayout; // 余额
	private RelativeLayout userWithdrawLayout; // 用户提现
	private RelativeLayout recommendWithdrawLayout; // 推荐提现
	private RelativeLayout travelCardLayout; // 出行卡
	private String pageName = "MyWalletActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initViews();
	}
	
	/**
	 * Each cast assumes the layout declares that id with the matching widget type; a mismatch
	 * throws ClassCastException when the screen is created.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.im_mywallet_back);
		yueLayout = (RelativeLayout) findViewById(R.id.ll_mywallet_yue);
		userWithdrawLayout = (RelativeLayout) findViewById(R.id.ll_mywallet_userwithdraw);
		recommendWithdrawLayout = (RelativeLayout) findViewById(R.id.ll_mywallet_recommendwithdraw);
		travelCardLayout = (RelativeLayout) findViewById(R.id.ll_mywallet_zhidaocard);

		backButton.setOnClickListener(this);
		yueLayout.setOnClickListener(this);
		userWithdrawLayout.setOnClickListener(this);
		recommendWithdrawLayout.setOnClickListener(this);
		travelCardLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_mywallet_back: // 返回
			finish();
			break;
		case R.id.ll_mywallet_yue: // 余额
			// The intent uses the application context. This screen is not finished, so it stays
			// beneath the new one.
			startActivity(new Intent(getApplicationContext(),BalanceActivity.class));
			break;
		case R.id.ll_mywallet_userwithdraw: // 提现
			startActivity(new Intent(getApplicationContext(),UserWithdrawActivity.class));
			break;
		case R.id.ll_mywallet_recommendwithdraw: // 推荐提现
			startActivity(new Intent(getApplicationContext(),RecommendWithdrawActivity.class));
			break;
		case R.id.ll_mywallet_zhidaocard: // 出行卡
			// HouseActivity is also started from the order menu with other urlType values; here
			// the extra carries "CARD".
			Intent travelCardIntent = new Intent(getApplicationContext(), HouseActivity.class);
			travelCardIntent.putExtra("urlType", "CARD");
	 		startActivity(travelCardIntent);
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
