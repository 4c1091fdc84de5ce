/*
 * Lists the customer's past orders in a paged XListView. initView clears the list and, when
 * online, requests page 1 and sets up the adapter and listeners; each load-more increments pageNo
 * and asks for the next page of 10. Replies go to OldJourneyResponseListener and
 * OldJourneyErrorListener, built with this fragment, and orders is the list the adapter shows.
 * Tapping an order with status 4, 6 or 8 opens its details.
 */
package com.elberex.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.activity.OrderDetailActivity;
import com.elberex.travel.adapter.CarOrderAdapter;
import com.elberex.travel.base.BaseFragment;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单界面
 */
public class OldJourneyFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.OnXListViewListener {
	/********** 布局变量 ************/
	private String pageName = "OldJourneyFragment";
	XListView listView;
	Handler refreshHandler;
	private View rootView;
	LinearLayout noJourneyLayout;
	/********** 变量 ************/
	List<CarOrderInfo> orders = new ArrayList<CarOrderInfo>();
	private CarOrderInfo currentOrder = new CarOrderInfo();
	com.google.gson.Gson gson = new com.google.gson.Gson();
	private String clientNo = null;
	private String sessionId;
	/**
	 * Starts at 1; only onLoadMore increments it.
	 */
	private int pageNo = 1;
	CarOrderAdapter adapter;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.oldjourney_fragment, null);
		sessionId = getActivity().getSharedPreferences("isFirst",
				Context.MODE_PRIVATE).getString("sessionId", "");

		initView();
		// Created after initView and used only by onRefresh.
		refreshHandler = new OldJourneyHandler(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shown only when initView() had a network and sent the first request, whose answer
		// dismisses it.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			loadingDialog.show();
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		orders.clear();
		pageNo = 1;
		noJourneyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_old_nojourney);
		listView = (XListView) rootView.findViewById(R.id.xlist_oldorder);
		// Offline, no adapter or listeners are set, so load-more is never wired up.
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			loadOrders(pageNo);
			adapter = new CarOrderAdapter(getActivity(), orders);
			listView.setAdapter(adapter);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setPullLoadEnable(true);
			// Pull-to-refresh is off while load-more is on.
			listView.setPullRefreshEnable(false);
			listView.setXListViewListener(this);
			listView.setOnItemClickListener(this);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Each row maps to orders at index position - 1.
		switch (orders.get(position - 1).getStatus()) {
		case 4:
		case 8:
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("orderNo", orders.get(position - 1).getSubOrderNo()
					+ "");
			intent.putExtra("orderType", orders.get(position - 1).getOrderKind());
			startActivity(intent);
			break;
		case 6:
			Intent cancelledIntent = new Intent(getActivity(), OrderDetailActivity.class);
			cancelledIntent.putExtra("orderNo", orders.get(position - 1).getSubOrderNo()
					+ "");
			cancelledIntent.putExtra("orderType", orders.get(position - 1).getOrderKind());
			// Status-6 orders carry an extra "gone" flag of -1.
			cancelledIntent.putExtra("gone", -1);
			startActivity(cancelledIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The refresh work is posted to run after 2000 ms.
		refreshHandler.postDelayed(new OldJourneyLoader(this), 2000);

	}

	@Override
	public void onLoadMore() {
		// pageNo goes up before the request, and the footer stops at once instead of waiting for
		// the reply.
		pageNo++;
		loadOrders(pageNo);
		onLoadComplete();

	}

	/**
	 * 加载完成后初始化
	 */
	void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * volley加载订单数据
	 */
	private void loadOrders(int pageNo) {
		String historyOrderUrl = ApiUrls.baseUrl + "customer/history";
		clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
		Map<String, Object> map = new HashMap<String, Object>();
		// Ten orders per page, e.g. pageNo 3 asks for the third group of ten.
		map.put("pageSize", 10);
		map.put("pageNo", pageNo);
		map.put("sessionId", sessionId);
		map.put("clientNo", clientNo);
		// sessionId 不写入日志
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("sessionId");
		LogUtil.logError("log", logMap.toString());
		JSONObject jsonObject = new JSONObject(map);
		// The queue is built once and reused on later pages.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, historyOrderUrl, jsonObject,
				new OldJourneyResponseListener(this),
				new OldJourneyErrorListener(this));
		// 10-second timeout, no retries.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onDestroyView() {
		orders.clear();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue stops it from dispatching any more requests.
		if (requestQueue != null) requestQueue.stop();
		requestQueue = null; // a re-added fragment makes a new queue
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

}
