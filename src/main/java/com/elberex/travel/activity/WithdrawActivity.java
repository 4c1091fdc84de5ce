/*
 * Lets the user move wallet money to a bank card or the recharge account and submit the amount.
 * Taps on an option's row, label or check image set withdrawType and restyle both options. The OK
 * button checks network, repeat click and login, needs withdrawType 1 and a non-empty amount, then
 * shows the loading dialog and posts JSON answered by WithdrawResponseListener or
 * WithdrawErrorListener. logout clears the stored session and push registration.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton; // 返回按钮
	private ImageView helpImage; // 规则说明
	private TextView toBankCardText; // 银行卡
	private TextView toAccountText; // 充值账户
	private RelativeLayout toBankCardLayout;
	private RelativeLayout toAccountLayout;
	private ImageView bankCardCheckImage;
	private ImageView accountCheckImage;
	private EditText moneyEditText; // 金额
	private Button okButton; // 确定按钮
	/**
	 * Starts at 0, the bank-card value, before either option has been tapped.
	 */
	private int withdrawType; // 转存类型  0  银行卡   1   充值账户
	
	//umeng
	private String pageName = "WithdrawActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initViews();
	}

	/**
	 * Each option registers both its row layout and its text and check image; onClick handles the
	 * inner views' taps as taps on their row.
	 */
	private void initViews() {
		toBankCardText = (TextView)findViewById(R.id.tv_withdraw_tobankcard);
		toAccountText = (TextView)findViewById(R.id.tv_withdraw_toaccout);
		bankCardCheckImage = (ImageView)findViewById(R.id.im_withdraw_bankcard_check);
		accountCheckImage = (ImageView)findViewById(R.id.im_withdraw_account_check);
		okButton = (Button)findViewById(R.id.bt_withdraw_ok);
		backButton = (ImageButton)findViewById(R.id.im_withdraw_back);
		helpImage = (ImageView)findViewById(R.id.im_withdraw_help);
		toBankCardLayout = (RelativeLayout)findViewById(R.id.rel_withdraw_tobankcard);
		toAccountLayout = (RelativeLayout)findViewById(R.id.rel_withdraw_toaccount);
		moneyEditText = (EditText)findViewById(R.id.et_withdraw_money);
		toBankCardText.setOnClickListener(this);
		toAccountText.setOnClickListener(this);
		bankCardCheckImage.setOnClickListener(this);
		accountCheckImage.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		helpImage.setOnClickListener(this);
		toBankCardLayout.setOnClickListener(this);
		toAccountLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.im_withdraw_back: // 返回按钮
			// Back only finishes the screen, returning no result.
			finish();
			break;
		case R.id.im_withdraw_help: // 规则说明
			intent = new Intent(this.getApplicationContext(), WithdrawHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_withdraw_tobankcard: // 点选银行卡
		case R.id.tv_withdraw_tobankcard:
		case R.id.im_withdraw_bankcard_check:
			// The selected option gets black text and the selected drawable, and the other option
			// gets grey text and the unselected drawable.
			withdrawType = 0;
			ToastUtils.show(getApplicationContext(), "转存到银行卡", Toast.LENGTH_SHORT);
			toBankCardText.setTextColor(0xff000000);
			bankCardCheckImage.setImageResource(R.drawable.list_dianzhong_sel);
			toAccountText.setTextColor(0xff999999);
			accountCheckImage.setImageResource(R.drawable.list_dianzhong_nor);
			break;
		case R.id.rel_withdraw_toaccount: // 点选充值账户
		case R.id.tv_withdraw_toaccout:
		case R.id.im_withdraw_account_check:
			withdrawType = 1;
			ToastUtils.show(getApplicationContext(), "转存到充值账户", Toast.LENGTH_SHORT);
			toBankCardText.setTextColor(0xff999999);
			bankCardCheckImage.setImageResource(R.drawable.list_dianzhong_nor);
			toAccountText.setTextColor(0xff000000);
			accountCheckImage.setImageResource(R.drawable.list_dianzhong_sel);
			break;
		case R.id.bt_withdraw_ok: // 确定按钮
			// Each check must pass in turn: network, then isRepeatClick returning false, then
			// checkLogin. A repeat click or a failed login check ends here with no toast from this
			// method.
			if (CommonUtils.isNetworkAvailable(this)) {
				if (!CommonUtils.isRepeatClick(this)) {
					if (CommonUtils.checkLogin(this)) {
						// Only withdrawType 1 passes, so with the default 0 or the bank card
						// chosen, the prompt to choose an account is shown and nothing is sent.
						if (withdrawType != 1) {
							ToastUtils.show(getApplicationContext(), "请选择转存账户", Toast.LENGTH_SHORT);
							break;
						}
						// Only emptiness is checked; the amount text is sent exactly as typed.
						if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
							ToastUtils.show(getApplicationContext(), "请填写转存金额", Toast.LENGTH_SHORT);
							break;
						}
						loadingDialog.show();
						submitWithdraw();
					}
				}
			} else {
				ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	private void submitWithdraw() {
		// Posts sessionId, clientNo (the inherited imei) and drawMoney as a JSON body.
		String url = ApiUrls.baseUrl + "recommend/recommendToAccount";
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionId", sessionId);
		params.put("clientNo", imei);
		params.put("drawMoney", moneyEditText.getText().toString());
		JSONObject jsonObject = new JSONObject(params);
        // A new request queue is created for each submit.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new WithdrawResponseListener(this), new WithdrawErrorListener(this));
        // Uses a 10000 ms timeout with 0 retries, so a slow reply goes to the error listener after
        // a single 10-second attempt rather than being resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
	}
	
	//Umeng
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired under the same pageName so Umeng can time this page.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Package-private, so other classes in this package can call it. Blanks phoneNumber and
	 * sessionId in the "isFirst" preferences, opens LoginActivity and stops JPush.
	 */
	final void logout() {
		SessionUtils.clearSession();
		SharedPreferences pre = getSharedPreferences("isFirst", MODE_PRIVATE);
		SharedPreferences.Editor edi = pre.edit();
		edi.putString("phoneNumber", "");
		edi.putString("sessionId", "");
		// commit writes synchronously, so the blanked values are stored before LoginActivity
		// starts.
		edi.commit();
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}
}
