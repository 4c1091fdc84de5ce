/*
 * Shows one live order from values passed in the Intent and lets the user cancel it through a POST
 * to the server. onCreate reads the extras and creates CurrentOrderDetailHandler before initViews,
 * because initViews ends by sending message 1 to that handler. Each cancel reuses one lazily built
 * Volley queue, which onDestroy stops; replies go to CurrentOrderCancelResponseListener and
 * failures to CurrentOrderErrorListener. logout clears the stored session and opens LoginActivity.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.SessionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 业务流程:实时订单详情页面
 * 
 */
public class CurrentOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	String orderNo;
	String startAddress;
	String endAddress;
	String estimateMoney;
	TextView orderNoText;
	TextView timeText;
	TextView moneyText;
	TextView startAddressText;
	TextView endAddressText;
	private Button cancelButton;
	// 标题栏返回按钮
	private ImageButton backButton;
	String startTime;
	String endTime;
	private String messages;
	int orderStatus;
	double money;
	String subTime;
	String subOrderId;
	int alertFlag;
	double startFee;
	private View popupView;
	private PopupWindow popupWindow;

	private String pageName = "CurrentOrderDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_order_detail);

		Intent intent = getIntent();
		// A missing extra comes back as null; orderNo is the value cancelOrder later sends.
		orderNo = intent.getStringExtra("orderNo");
		startAddress = intent.getStringExtra("saddress");
		endAddress = intent.getStringExtra("eaddress");
		estimateMoney = intent.getStringExtra("estimateMoney");
		// Must exist before initViews runs, or sending message 1 there would throw on a null
		// handler.
		handler = new CurrentOrderDetailHandler(this);
		// 初始化View
		initViews();

	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_currentorderdetail_back);
		moneyText = (TextView) findViewById(R.id.tv_currentorderdetail_money);
		orderNoText = (TextView) findViewById(R.id.tv_currentorderdetail_orderNo);
		timeText = (TextView) findViewById(R.id.tv_currentorderdetail_time);
		startAddressText = (TextView) findViewById(R.id.tv_currentorderdetail_saddress);
		endAddressText = (TextView) findViewById(R.id.tv_currentorderdetail_eaddress);
		cancelButton = (Button) findViewById(R.id.bt_currentorderdetail_cancel);

		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Queued only after all views are found and both listeners are set.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_currentorderdetail_back:
			finish();
			break;
		case R.id.bt_currentorderdetail_cancel:
			// 取消预估
			cancelOrder(orderNo);
			break;
		default:
			break;
		}
	}

	private Handler handler;
	private RequestQueue queue;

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
		// Stops the Volley dispatchers; queue stays null unless a cancel was sent.
		if (queue != null) queue.stop();
	}

	/**
	 * 取消订单
	 * 
	 * @param orderNo
	 */
	private void cancelOrder(String orderNo) {
		// 调用取消订单接口
		String url = ApiUrls.baseUrl + "order/cancelToAlert";
		// The body carries sessionId, the order number and imei as clientNo, serialized as a flat
		// JSON object.
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("sessionId", sessionId);
		body.put("orderNo", orderNo);
		body.put("clientNo", imei);
		JSONObject jsonBody = new JSONObject(body);
		// Every cancel uses the one request queue of this screen.
		if (queue == null) queue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url,
				jsonBody, new CurrentOrderCancelResponseListener(this),
				new CurrentOrderErrorListener(this));
		// Ten-second timeout, zero retries and backoff multiplier 1.0: a cancel is sent once and
		// fails after about 10 s rather than being posted again.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(jsonRequest);
	}

	/**
	 * 登出
	 */
	final void logout() {
		// Clears SessionUtils first, then sets the phone number and session id saved in the
		// isFirst preferences to empty strings.
		SessionUtils.clear();
		SharedPreferences sharedPreferences = getSharedPreferences("isFirst",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		// commit writes synchronously and returns only after the values are stored, before
		// LoginActivity is started.
		editor.commit();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		// Push is stopped and the alias is reset to an empty string with null tags, so no further
		// pushes arrive under the old alias.
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}
}
