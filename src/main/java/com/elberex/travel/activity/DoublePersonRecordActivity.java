/*
 * Lists account-log entries of recommend type 0 in a ListView. The handler is made first, then
 * initViews binds the list, icon row and back button. Only with a network does it post to
 * recommend/recommendAccountLog and attach a WithdrawRecordAdapter over records.
 * DoublePersonRecordListener and DoublePersonRecordErrorListener handle the reply, and
 * DoubleMerchantRecordActivity uses the same endpoint with type 1.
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

public class DoublePersonRecordActivity extends BaseActivity implements OnClickListener {
	Handler handler;
	ListView recordList;
	RelativeLayout iconLayout;
	private ImageButton backButton;
	WithdrawRecordAdapter recordAdapter;
	com.google.gson.Gson gson=new com.google.gson.Gson();
	RecommendWithdrawInfo withdrawInfo=new RecommendWithdrawInfo();
	
	/**
	 * Passed to the adapter in initViews and empty at first, so the list has no rows until entries
	 * are added.
	 */
	List<RecommendWithdrawInfo> records=new ArrayList<RecommendWithdrawInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_person_record);
		// Built before initViews runs, so it is set before the request goes out.
		handler=new DoublePersonRecordHandler(this);
		initViews();
	}
	private void initViews() {
		recordList=(ListView)findViewById(R.id.lv_doublepersonrecord_list);
		backButton=(ImageButton)findViewById(R.id.im_doublepersonrecord_back);
		iconLayout=(RelativeLayout)findViewById(R.id.rl_doublepersonrecord_icon);
		backButton.setOnClickListener(this);
		// Offline, the screen only toasts: no request, and recordList is left without an adapter.
		if(!CommonUtils.isNetworkAvailable(getApplicationContext())){
			ToastUtils.show(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}else{
			// Volley callbacks run on the main thread after this method returns, so the adapter
			// set just below is attached before a reply is processed.
			requestPersonRecords();
			recordAdapter = new WithdrawRecordAdapter(DoublePersonRecordActivity.this, records);
			recordList.setAdapter(recordAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_doublepersonrecord_back:
				finish();
			break;

		default:
			break;
		}
		
	}
	private void requestPersonRecords(){
		String url=ApiUrls.baseUrl + "recommend/recommendAccountLog";
		HashMap<String, Object> param=new HashMap<String, Object>();
		param.put("sessionId", sessionId);
		param.put("clientNo", imei);
		// "0" parses to the int 0, which the body sends as a number; together with inout 1 it
		// selects the log sent to the server.
		String recommendType="0";
		param.put("type", Integer.parseInt(recommendType));
		param.put("inout", 1);
		
		JSONObject jsonObject=new JSONObject(param);
		RequestQueue requestQueue=Volley.newRequestQueue(this);
		// 10000 ms timeout with 0 retries and multiplier 1.0, so one try only.
		DefaultRetryPolicy defaultRetryPolicy=new DefaultRetryPolicy(10000,0,1.0f);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new DoublePersonRecordListener(this), new DoublePersonRecordErrorListener(this));
		jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Clears the session in memory and in the isFirst preferences (commit blocks until written),
	 * starts LoginActivity, then stops JPush and resets alias and tags; this activity stays open.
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
