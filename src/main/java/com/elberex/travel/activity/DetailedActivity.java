/*
 * Shows the fee breakdown of one sub-order. onCreate reads the sub-order number and order type
 * from the launching Intent and shows the loading dialog. When the network is reachable, it posts
 * a JSON request to customer/expensesDetail, and DetailedResponseListener and
 * DetailedErrorListener take the reply. The nine detailText/detailNum view pairs line up with the
 * nine slots of itemLabels and itemValues. logout wipes the stored session and opens the login
 * screen, and onResume/onPause pair Umeng page tracking under pageName.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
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
import com.elberex.travel.info.OrderMoneyDetail;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailedActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Page key passed to Umeng; onPageStart and onPageEnd must receive the same string so the two
	 * calls pair up.
	 */
	private String pageName = "DetailedActivity";
 
 TextView startAddressView;
 TextView endAddressView;
 TextView timeView;
 
 RelativeLayout remoteFeeLayout;
 RelativeLayout serviceFeeLayout;
 RelativeLayout extraFeeLayout;
 
 TextView detailText1;
 TextView detailText2;
 TextView detailText3;
 TextView detailText4;
 TextView detailText5;
 TextView detailText6;
 TextView detailText7;
 TextView detailText8;
 private TextView detailText9;
 TextView detailNum1;
 TextView detailNum2;
 TextView detailNum3;
 TextView detailNum4;
 TextView detailNum5;
 TextView detailNum6;
 TextView detailNum7;
 TextView detailNum8;
 private TextView detailNum9;
 
 private String subOrderNo;
 String orderType;
 Handler handler;
 OrderMoneyDetail orderMoneyDetail = new OrderMoneyDetail();
 /**
  * Nine slots each, the same count as the detailTextN/detailNumN pairs bound in initViews.
  */
 String[] itemLabels = new String[9];
 String[] itemValues = new String[9];
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed);
		loadingDialog.show();
		Intent intent = getIntent();
		// The extra key is spelled "suborderNo" while the request field is "subOrderNo"; a caller
		// that uses any other key leaves subOrderNo null.
		subOrderNo = intent.getStringExtra("suborderNo");
		orderType = intent.getStringExtra("orderType");
		// With no network, onCreate only shows the toast: no request is sent, initViews never
		// binds the views, and handler stays null.
		if(!CommonUtils.isNetworkAvailable(DetailedActivity.this)){
			ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}else{
			// The request is queued before the views and the handler exist; Volley delivers
			// callbacks on the main thread after onCreate has returned, by which time both are
			// set.
			requestExpensesDetail();
			initViews();
			handler = new DetailedActivityHandler(this);
		}
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.pay_back);
		startAddressView = (TextView) findViewById(R.id.tv_detailed_saddress);
		endAddressView = (TextView) findViewById(R.id.tv_detailed_eaddress);
		timeView = (TextView) findViewById(R.id.StimetoEtime);
		detailText1 = (TextView) findViewById(R.id.tv_detailed_text1);
		detailText2 = (TextView) findViewById(R.id.tv_detailed_text2);
		detailText3 = (TextView) findViewById(R.id.tv_detailed_text3);
		detailText4 = (TextView) findViewById(R.id.tv_detailed_text4);
		detailText5 = (TextView) findViewById(R.id.tv_detailed_text5);
		detailText6 = (TextView) findViewById(R.id.tv_detailed_text6);
		detailText7 = (TextView) findViewById(R.id.tv_detailed_text7);
		detailText8 = (TextView) findViewById(R.id.tv_detailed_text8);
		detailText9 = (TextView) findViewById(R.id.tv_detailed_text9);
		
		remoteFeeLayout = (RelativeLayout) findViewById(R.id.rl_detailed_remoteFee);
		serviceFeeLayout = (RelativeLayout) findViewById(R.id.rl_detailed_serviceFee);
		extraFeeLayout = (RelativeLayout) findViewById(R.id.rl_detailed_fujia);
		
		detailNum1 = (TextView) findViewById(R.id.tv_detailed_num1);
		detailNum2 = (TextView) findViewById(R.id.tv_detailed_num2);
		detailNum3 = (TextView) findViewById(R.id.tv_detailed_num3);
		detailNum4 = (TextView) findViewById(R.id.tv_detailed_num4);
		detailNum5 = (TextView) findViewById(R.id.tv_detailed_num5);
		detailNum6 = (TextView) findViewById(R.id.tv_detailed_num6);
		detailNum7 = (TextView) findViewById(R.id.tv_detailed_num7);
		detailNum8 = (TextView) findViewById(R.id.tv_detailed_num8);
		detailNum9 = (TextView) findViewById(R.id.tv_detailed_num9);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener in initViews, so every other id falls to
		// default.
		switch (v.getId()) {
		case R.id.pay_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void requestExpensesDetail(){
		String url = ApiUrls.baseUrl + "customer/expensesDetail";
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("subOrderNo", subOrderNo);
		param.put("sessionId", sessionId);
		param.put("clientNo", imei);
		// sessionId and imei come from BaseActivity; the three map entries become the top-level
		// keys of the POST body.
		JSONObject jsonObject = new JSONObject(param);
		// A new queue is created on every call rather than shared.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// 10000 ms timeout, 0 retries and backoff multiplier 1.0 give a single attempt that fails
		// after 10 s without a reply.
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10000, 0, 1.0f);
		JsonObjectRequest jsonObjectRequest;
		jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new DetailedResponseListener(this),
				new DetailedErrorListener(this));
		jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Clears the in-memory session and blanks phoneNumber and sessionId in the isFirst
	 * preferences. It uses commit, which writes synchronously, so they are on disk before
	 * LoginActivity starts. It then stops JPush delivery and resets its alias and tags, but does
	 * not finish this activity itself.
	 */
	final void logout() {
		SessionUtils.clear();
		SharedPreferences.Editor editor = getSharedPreferences("isFirst", MODE_PRIVATE).edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng statistics
		MobclickAgent.onPageStart(pageName); 
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume: ends the same page key so Umeng can time the visit.
		MobclickAgent.onPageEnd(pageName); 
		MobclickAgent.onPause(this);
	}

}
