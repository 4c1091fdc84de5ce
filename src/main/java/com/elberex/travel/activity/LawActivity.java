/*
 * Shows the platform agreement layout with a back button that closes it, and records page and
 * session timing through MobclickAgent under the tag "LawActivity".
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @description:平台协议
 */
public class LawActivity extends BaseActivity implements View.OnClickListener {
	private String tag="LawActivity";
	private ImageButton backButton;    
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);		
        initViews();
	}	
	/**
	 * Only the back button needs wiring, since the agreement text comes entirely from the layout.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.law_back);
		backButton.setOnClickListener(this);

	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.law_back:
			finish();
			break;
		default:
			break;
		}
					
	}

	@Override
    protected void onResume() {
        super.onResume();
      //以tag进行页面记录
        MobclickAgent.onPageStart(tag);
	   //统计页面	
        MobclickAgent.onResume(this);
       }
	@Override
    protected void onPause() {
        super.onPause();
        // The same tag as in onPageStart lets the analytics match this end to its start.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this); 
	   }
}
