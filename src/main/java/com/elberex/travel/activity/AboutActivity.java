/*
 * Shows the app's version name on an about screen, with a back button that closes it. onCreate
 * binds the views in initViews before reading package info, because the version string is written
 * into versionText, which must already be found. onResume and onPause report page start and end to
 * Umeng analytics under pageName.
 */
package com.elberex.travel.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：   关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;//返回
	private TextView versionText;//版本号
	private String pageName = "AboutActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initViews();
		// Looks up the app's own package. If the lookup fails, the stack trace is only printed and
		// the text view keeps whatever the layout gave it.
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionText.setText("版本号: V" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能描述:  初始化view
	 */
	private void initViews(){
		backButton = (ImageButton)findViewById(R.id.about_back);
		versionText = (TextView)findViewById(R.id.tv_about_versioncode);
		
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back://返回
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		//友盟  页面统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟  页面统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
