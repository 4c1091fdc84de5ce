/*
 * Shows one order's driver and fare details. They are fetched by POSTing orderNo, orderType and
 * the inherited sessionId and imei values to customer/orderDetail with Volley. onCreate builds the
 * views, reads the extras and marks the order cancelled when "gone" is -1. It requests data only
 * when the network is available. The response and error listeners and OrderDetailUpdateHandler
 * each receive this activity; the request queue is created lazily and stopped in onDestroy.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.info.OrderDetailInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	TextView nameView; // 司机名字
	TextView carInfoView;
	TextView moneyView;
	TextView totalMoneyView; // 合计
	TextView downMoneyView;
	Handler handler;
	ImageView headView; // 司机头像

	private String orderNo;
	private String orderType; 
	OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
	private com.google.gson.Gson gson = new com.google.gson.Gson();
	Bitmap bitmap;
	private TextView detailButton; // 明细
	private LinearLayout driverInfoLayout; // 司机信息
	// 若goneFlag为-1，则显示“已取消”的状态
	private int goneFlag;
	private TextView stateView; // 状态
	String remark = null;
	private String pageName = "OrderDetailActivity";
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelinfor);

		// Must run before the gone check, which uses detailButton, driverInfoLayout and stateView.
		initViews();

		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		orderType = intent.getStringExtra("orderType");
		// Defaults to 0 when the extra is absent, so only an explicit -1 switches to the cancelled
		// layout.
		goneFlag = intent.getIntExtra("gone", 0);
		if (goneFlag == -1) {
			detailButton.setVisibility(View.INVISIBLE);
			driverInfoLayout.setVisibility(View.GONE);
			stateView.setText("已取消");
		}

		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			requestOrderDetail();
			// Created after the request is queued. Volley posts responses to the main thread,
			// which is still inside onCreate, so handler is assigned before any response is
			// delivered.
			handler = new OrderDetailUpdateHandler(this);
		}
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.tracel_back);
		detailButton = (TextView) findViewById(R.id.trave_detailed);
		nameView = (TextView) findViewById(R.id.tv_traveldetail_name);
		carInfoView = (TextView) findViewById(R.id.tv_traveldetail_carinfo);
		moneyView = (TextView) findViewById(R.id.tv_traveldetail_money);
		totalMoneyView = (TextView) findViewById(R.id.tv_traveldetail_allmoney);
		downMoneyView = (TextView) findViewById(R.id.tv_traveldetail_downmoney);
		headView = (ImageView) findViewById(R.id.im_traveldetail_head);
		driverInfoLayout = (LinearLayout) findViewById(R.id.ll_travelinfo_driverinfo);
		stateView = (TextView) findViewById(R.id.tv_travelinfo_state);

		backButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracel_back:
			finish();
			break;
		case R.id.trave_detailed: // 明细
			Intent intent = new Intent(getApplicationContext(), DetailedActivity.class);
			// Joining with "" turns the sub-order number into a String; a null value becomes
			// "null".
			intent.putExtra("suborderNo", "" + orderDetailInfo.getSubOrderNo());
			intent.putExtra("orderType", orderType);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 请求订单详情
	 */
	private void requestOrderDetail() {
		String url = ApiUrls.baseUrl + "customer/orderDetail";
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNo);
		map.put("orderType", orderType); 
		map.put("sessionId", sessionId);
		map.put("clientNo", imei);
		JSONObject jsonObject = new JSONObject(map);
		// The queue is created on first use and reused by later requests; onDestroy stops it.
		if (mQueue == null) mQueue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject, 
				new OrderDetailResponseListener(this), new OrderDetailErrorListener(this));
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * Clears the session and the stored phoneNumber and sessionId, opens LoginActivity through the
	 * application context, then stops JPush and clears its alias and tags. This version does not
	 * call finish, unlike OrderActivity.logout.
	 */
	final void logout() {
		SessionUtils.clear();
		SharedPreferences mShare = getSharedPreferences("isFirst", MODE_PRIVATE);
		SharedPreferences.Editor editor = mShare.edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		JPushInterface.stopPush(this.getApplicationContext());//停止极光推送
		JPushInterface.setAliasAndTags(this.getApplicationContext(), "", null);//清空极光推送TAG标签
	}

	/**
	 * Opens the URL stream on the calling thread, decodes it into the bitmap field and returns it.
	 * A malformed URL or read failure prints the stack trace and returns null, and decodeStream
	 * also yields null when the data is not an image.
	 */
	Bitmap downloadBitmap(String url) {
		try {
			URL aURL = new URL(url);
			InputStream is = aURL.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return (bitmap);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Halts the queue's dispatcher threads when the screen is destroyed.
		if (mQueue != null) mQueue.stop();
	}
}
