/*
 * Lists account-log entries of recommend type 1 in a ListView. onCreate creates the handler, then
 * initViews binds the views. Only when the network is reachable does it post to
 * recommend/recommendAccountLog and attach a WithdrawRecordAdapter over the records list.
 * DoubleMerchantRecordListener and DoubleMerchantRecordErrorListener receive the reply, and
 * DoublePersonRecordActivity sends the same request with type 0.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.adapter.WithdrawRecordAdapter;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.info.RecommendWithdrawInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DoubleMerchantRecordActivity extends BaseActivity implements OnClickListener {
	Handler handler;
	ListView recordList;
	private ImageButton backButton;
	WithdrawRecordAdapter recordAdapter;
	com.google.gson.Gson gson=new com.google.gson.Gson();
	RecommendWithdrawInfo withdrawInfo=new RecommendWithdrawInfo();
	
	/**
	 * Handed to the adapter in initViews; it starts empty, so the list shows no rows until entries
	 * are added to it.
	 */
	List<RecommendWithdrawInfo> records=new ArrayList<RecommendWithdrawInfo>();
	RelativeLayout iconLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_merchant_record);
		// Created before initViews, so it already exists when the request is queued.
		handler=new DoubleMerchantRecordHandler(this);
		initViews();
	}
	private void initViews() {
		recordList=(ListView)findViewById(R.id.lv_doublemerchantrecord_list);
		backButton=(ImageButton)findViewById(R.id.im_doublemerchantrecord_back);
		iconLayout=(RelativeLayout)findViewById(R.id.rl_doublemerchantrecord_icon);
		backButton.setOnClickListener(this);
		// No network: only a toast; no request is sent and the ListView never gets an adapter.
		if(!CommonUtils.isNetworkAvailable(getApplicationContext())){
			ToastUtils.show(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}else{
			// The adapter is attached right after queueing; Volley runs its callbacks later on the
			// main thread, so the adapter is in place before any response is handled.
			requestMerchantRecords();
			recordAdapter = new WithdrawRecordAdapter(DoubleMerchantRecordActivity.this, records);
			recordList.setAdapter(recordAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_doublemerchantrecord_back:
				finish();
			break;

		default:
			break;
		}
		
	}
	private void requestMerchantRecords(){
		String url=ApiUrls.baseUrl + "recommend/recommendAccountLog";
		HashMap<String, Object> param=new HashMap<String, Object>();
		param.put("sessionId", sessionId);
		param.put("clientNo", imei);
		// Parsed to the int 1, so the body carries a number rather than the string "1"; inout is
		// also sent as the number 1.
		String recommendType="1";
		param.put("type", Integer.parseInt(recommendType));
		param.put("inout", 1);
		
		JSONObject jsonObject=new JSONObject(param);
		RequestQueue requestQueue=Volley.newRequestQueue(this);
		// 10 s timeout, 0 retries, multiplier 1.0: a single attempt.
		DefaultRetryPolicy defaultRetryPolicy=new DefaultRetryPolicy(10000,0,1.0f);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new DoubleMerchantRecordListener(this), new DoubleMerchantRecordErrorListener(this));
		jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Clears SessionUtils, blanks the stored phone number and session id with a blocking commit,
	 * opens LoginActivity, then stops JPush and resets its alias and tags; the activity is not
	 * finished here.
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


}
