/*
 * Shows the activity_certification_ing layout, hands its back button to
 * CertificationIngBackListener, and turns the hardware back key into a return to MainActivity with
 * the activity stack emptied.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;

/**
 * 认证中
 *
 */
public class CertificationIngActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_ing);
		
		bindViews();
	}
	
	private void bindViews() {
		// 返回
		ImageButton backready = (ImageButton) findViewById(R.id.im_certificationing_back);
		backready.setOnClickListener(new CertificationIngBackListener(this));

	}
	
	/**
	 * 返回键事件
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the back key is taken over: finishAll runs before startActivity, so the stack ends
	    // with only the new MainActivity entry, and returning true stops the default finish.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// 把所有的Activity移除，放一个MainActivity
	    	ActivityStack.getInstance().finishAll();
	    	ActivityStack.getInstance().push(new MainActivity());
	    	startActivity(new Intent(getApplicationContext(), MainActivity.class));
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}

}
