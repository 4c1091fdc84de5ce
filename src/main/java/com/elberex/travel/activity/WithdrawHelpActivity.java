/*
 * Shows the fixed wallet withdrawal rules and closes when the back image is tapped; the text is
 * set in code, not loaded from the server or from resources.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 钱包 规则说明
 */
public class WithdrawHelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private TextView helpText;
	
	//umeng
	private String pageName = "WithdrawHelpActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_help);
		initViews();
	}
	
	private void initViews() {
		backImage = (ImageView)findViewById(R.id.im_withrawhelp_back);
		helpText = (TextView)findViewById(R.id.tv_withdrawhelp_text);
		backImage.setOnClickListener(this);
		// The rules are one hard-coded Chinese string: the leading tab indents the first paragraph
		// and each \n starts one of the three numbered rules.
		helpText.setText("\t尊敬的用户，为保障您的合法权益，请您在“提现”前，认真、完整、仔细地阅读本规则说明，当您继续点击“提现”按钮，即视为您已阅读、理解本规则说明并同意按本规则说明执行。\n" +
				"1、除提现外、支付、转存等其他功能，不收取任何形式的手续费。\n" +
				"2、单日/单笔提现额度限制 （参考：转出次数为3次/日），支持银行24小时内到账。\n" +
				"3、可以提现到储蓄卡、不可提现到信用卡");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_withrawhelp_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	//Umeng
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing opened here is closed in onPause under the same pageName.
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
