/*
 * Shows the static text of the driving service agreement in a single text view, with a back button
 * that closes the screen. Entering and leaving the screen is reported to Umeng analytics under a
 * fixed page name.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 驾驶服务协议
 */
public class AnnexTwoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page key for Umeng; onResume and onPause must pass the same string so the start and end
	 * events pair up.
	 */
	private String pageName = "AnnexTwoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annex_two);
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		ImageButton back=(ImageButton) this.findViewById(R.id.ib_annextwo_back);
		TextView  annextwotext=(TextView) this.findViewById(R.id.tv_annextwo_text);
		back.setOnClickListener(this);
		// The whole agreement is built as one literal and set once when the activity is created.
		// The leading tabs indent the title, and each clause ends with a newline.
		annextwotext.setText("\t\t驾驶服务协议\n"+
"注：以下甲方指驾驶服务供应商；乙方指您，即接受驾驶服务的一方。\n"+
"\n"+
"一、甲方权利义务\n"+
"1.1甲方同意为乙方提供整合的汽车驾驶服务及相关其他咨询服务，并保证能够及时将乙方从指定地点安全舒适地送至目的地。\n"+
"1.2甲方通过星途约车信息平台收取包括驾驶服务费在内的全部服务费，甲方将从星途约车信息平台取得合理的驾驶服务费。\n"+
"1.3甲方保证提供驾驶服务的驾驶员应当遵守下列规定：\n"+
"a）具备有效驾驶证件，且驾驶技能娴熟；\n"+
"b）服饰整洁、文明礼貌、服务规范；\n"+
"c）安全行车，遵守交通管理法规；\n"+
"d）乘客遗失在车内的物品，应当及时归还失主或是交有关部门处理，不得私自隐匿；\n"+
"e）不得擅自将车辆交予他人驾驶；\n"+
"f）不得利用车辆为违法犯罪提供方便；\n"+
"g）禁止运载违禁和易燃、易爆等物品。\n"+
"1.4因甲方驾驶员原因产生的责任与损失由甲方承担。\n"+
"\n"+
"二、乙方权利义务\n"+
"2.1乙方有权享受甲方提供的汽车驾驶服务。\n"+
"2.2乙方应依约及时通过星途约车信息平台支付包括汽车驾驶服务费在内的全部服务费。\n"+
"2.3乙方应妥善保管好车内及随身财物，以免引发不必要的法律纠纷。\n"+
"2.4服务期间乙方不得干扰甲方司机驾驶，不得要求司机违反交通法规操作和行驶。如乙方提出违法要求，甲方司机有权拒绝。\n"+
"2.5乙方变更、取消订单的，应按照星途约车信息平台计费规则支付相应费用。\n"+
"\n"+
"三、其他\n"+
"3.1甲方接受乙方通过星途约车信息平台发出的汽车驾驶服务订单时，本协议即生效。\n"+
"3.2本协议作为星途约车信息平台《用户协议》的附件，系《用户协议》的重要组成部分，单独签署无效。\n"+
"3.3双方关于本协议履行过程中发生的争议，应友好协商解决。");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//后退
		case R.id.ib_annextwo_back:
			// Finishing pops this screen and returns to whichever activity opened it.
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(pageName);
		// onPageStart and onPageEnd track the page, while onResume and onPause track the activity
		// session, so both pairs are needed.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// 友盟统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
