/*
 * Shows the user's rebate balance with three tabs for withdrawn, pending and expense records, each
 * a fragment swapped into one container. On create it builds a RebateHandler, wires the views,
 * checks the first tab so its fragment appears, and posts the session and device number to the
 * rebate endpoint through Volley. The response and error listeners receive this activity. The
 * handler, the balance view and rebateMoney are package-private, so classes in this package can
 * reach them. logout clears the session, the stored login values and the push registration, then
 * opens the login screen.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.fragment.ExpendFragment;
import com.elberex.travel.fragment.WaitWithdrawFragment;
import com.elberex.travel.fragment.YetWithdrawFragment;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.SessionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户返现
 */
public class UserWithdrawActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	// 返回按钮
	private ImageButton backButton;
	// 已提现，未提现，支出切换组
	private RadioGroup tabGroup;
	// 已提现标签
	private RadioButton okRadio;
	// 未提现标签
	private RadioButton noRadio;
	// 支出标签
	private RadioButton expendRadio;
					
	// 帮助按钮
	private ImageView helpButton;
	// 分隔栏
	private ImageView line1View, line2View, line3View;
	// 返现金额
	TextView rebateMoneyView;
	
	/**
	 * Created before loadRebate starts the request.
	 */
	Handler handler;
	// 创建fragment的各个页面
	private YetWithdrawFragment yetWithdrawFragment = new YetWithdrawFragment();
	/**
	 * Each tab reuses one fragment instance, which replace swaps into the container on every
	 * switch.
	 */
	private WaitWithdrawFragment waitWithdrawFragment = new WaitWithdrawFragment();
	private ExpendFragment expendFragment = new ExpendFragment();
	// 当前fragment
	private Fragment currentFragment;
	// 声明viewpager
	private ViewPager viewPager;
	/**
	 * Package-private; nothing in this class assigns it.
	 */
	String rebateMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_withdraw);
		
		handler = new RebateHandler(this);
		
		initViews();
		
		loadRebate();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		rebateMoneyView = (TextView) findViewById(R.id.tv_userwithdraw_rebateMoney);
		// 返回按钮
		backButton = (ImageButton) findViewById(R.id.im_userwithdraw_back);
		// 帮助按钮
		helpButton = (ImageView) findViewById(R.id.im_userwithdraw_help);
		// 已提现，未提现，支出
		tabGroup = (RadioGroup) findViewById(R.id.rg_userwithdraw_group);
		okRadio = (RadioButton) findViewById(R.id.rb_userwithdraw_withdraw_ok);
		noRadio = (RadioButton) findViewById(R.id.rb_userwithdraw_withdraw_no);
		expendRadio = (RadioButton) findViewById(R.id.rb_userwithdraw_expend);
		// 分隔栏
		line1View = (ImageView) findViewById(R.id.v_userwithdraw_line1);
		line2View = (ImageView) findViewById(R.id.v_userwithdraw_line2);
		line3View = (ImageView) findViewById(R.id.v_userwithdraw_line3);
		// 绑定监听事件
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		// Checked after the listener is attached, so onCheckedChanged runs and the withdrawn tab's
		// fragment fills the container on start.
		okRadio.setChecked(true);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves currentFragment as it was, so the previous fragment is committed
		// again.
		switch (checkedId) {
			// 已提现
			case R.id.rb_userwithdraw_withdraw_ok:
				currentFragment = yetWithdrawFragment;
				break;
			// 未提现
			case R.id.rb_userwithdraw_withdraw_no:
				currentFragment = waitWithdrawFragment;
				break;
			// 支出
			case R.id.rb_userwithdraw_expend:
				currentFragment = expendFragment;
				break;
		}
		// 切换fragment
		if(currentFragment != null) {
			// Skipped while currentFragment is still null.
			getSupportFragmentManager().beginTransaction().replace(R.id.userwithdrawfragment, currentFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.im_userwithdraw_back:
				finish();
				break;
			// 帮助
			case R.id.im_userwithdraw_help:
				startActivity(new Intent(getApplicationContext(), UserWithdrawHelpActivity.class));
				break;
		}
	}
	
	/**
	 * 加载余额信息
	 */
	private void loadRebate() {
		// sessionId and imei are inherited from BaseActivity.
		String url = ApiUrls.baseUrl + "customer/rebate";
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sessionId", sessionId);
		map.put("clientNo", imei);
		
		JSONObject jsonObject = new JSONObject(map);
		// A new request queue is created on each call.
		RequestQueue queue = Volley.newRequestQueue(this);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new UserWithdrawResponseListener(this), new UserWithdrawErrorListener(this));
		// A 10-second timeout with zero retries, so a slow server fails once to the error
		// listener; the backoff multiplier has no effect when there are no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(request);
	}
	
	/**
	 * 登出
	 */
	public void logout() {
		// Session values are cleared in memory and in the isFirst preferences; commit writes
		// synchronously before the login screen opens.
		SessionUtils.clear();
		SharedPreferences.Editor editor = getSharedPreferences("isFirst", MODE_PRIVATE).edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		// finish comes before starting LoginActivity; both take effect after this method returns.
		finish();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		// 停止并重设定标签
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only session resume and pause are reported here, with no page start or end.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
}
