/*
 * Lists vouchers, closes the activity when the back button is pressed, and reports the page to
 * analytics on resume and pause.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elberex.travel.R;
import com.elberex.travel.adapter.VouchersAdapter;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity implements View.OnClickListener{
	private String pageName = "VouchersActivity";
	
	private ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vouchers);
		
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.vouchers_back);
		backButton.setOnClickListener(this);
		
		ListView listView = (ListView) findViewById(R.id.vouchers_listview);
		// The adapter gets five empty strings, so the list has five items.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			list.add("");
		}
		// The adapter is given the application context rather than this activity.
		listView.setAdapter(new VouchersAdapter(getApplicationContext(), list));
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vouchers_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Page start here pairs with page end in onPause under the same pageName.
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
