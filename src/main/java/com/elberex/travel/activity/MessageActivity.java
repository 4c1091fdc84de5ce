/*
 * Shows the message layout; the only behaviour wired up is the back image, which finishes the
 * activity.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;

/**
 * 消息中心
 *
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton; // 返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
	}
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.im_message_back);
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Any other id falls to default and is ignored, since only backButton registers this
		// listener.
		switch (view.getId()) {
		case R.id.im_message_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}
}
