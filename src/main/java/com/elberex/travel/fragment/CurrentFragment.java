/*
 * Lists the user's trips in progress. onCreateView reads the session id, creates
 * CurrentFragmentHandler and calls initView; when the network is up, initView posts message 2 and
 * POSTs a request for the first page of current orders, answered by CurrentOrderResponseListener
 * or CurrentErrorListener. orders and drivers are package-visible, so those listeners and
 * CurrentOrderItemClickListener can reach them. onActivityCreated shows the loading dialog and
 * does not dismiss it.
 */
package com.elberex.travel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.adapter.CarOrderAdapter;
import com.elberex.travel.base.BaseFragment;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.info.DriverInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 当前行程
 */
public class CurrentFragment extends BaseFragment {
	/********** 布局变量 ************/
	private String pageName = "CurrentFragment";
	ListView listView;
	Handler handler;
	private View rootView;
	LinearLayout noJourneyLayout;
	/********** 变量 ************/
	List<CarOrderInfo> orders = new ArrayList<CarOrderInfo>();
	List<DriverInfo> drivers = new ArrayList<DriverInfo>();
	com.google.gson.Gson gson = new com.google.gson.Gson();
	private String clientNo = null;
	private String sessionId;
	CarOrderAdapter orderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.currentjourney_fragment, null);
		sessionId = getActivity().getSharedPreferences("isFirst",
				Context.MODE_PRIVATE).getString("sessionId", "");

		// Created before initView, which posts to it.
		handler = new CurrentFragmentHandler(this);
		initView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingDialog.show();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Cleared first because onCreateView can run again on the same fragment instance, whose
		// lists keep their old entries.
		orders.clear();
		drivers.clear();
		noJourneyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_current_nojourney);
		listView = (ListView) rootView.findViewById(R.id.list_currentorder);
		listView.setOnItemClickListener(new CurrentOrderItemClickListener(this));
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			// 先建适配器（消息2），再请求当前订单
			handler.sendEmptyMessage(2);
			loadOrders();
		}
	}

	/**
	 * volley加载当前订单（与首页customer/present同一接口）
	 */
	private void loadOrders() {
		String presentOrderUrl = ApiUrls.baseUrl + "customer/present";
		// Read again on every load, from the same "IMEI" key that BaseActivity reads.
		clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
		Map<String, Object> map = new HashMap<String, Object>();
		// Asks only for page 1 with 10 orders; nothing here requests later pages.
		map.put("pageSize", 10);
		map.put("pageNo", 1);
		map.put("sessionId", sessionId);
		map.put("clientNo", clientNo);
		// sessionId 不写入日志
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("sessionId");
		LogUtil.logError("log", logMap.toString());
		JSONObject jsonObject = new JSONObject(map);
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, presentOrderUrl, jsonObject,
				new CurrentOrderResponseListener(this),
				new CurrentErrorListener(this));
		// A 10 000 ms timeout with 0 retries means one attempt, and the error listener is called
		// after 10 s with no reply; the backoff multiplier has no effect without retries.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing; each onPageStart here is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

}
