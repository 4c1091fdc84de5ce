/*
 * Shows paged rebate records in an XListView with pull-to-load-more on and pull-to-refresh off.
 * Each page is a JSON POST to customer/rebateMoney with sessionId, IMEI, page size 10 and a page
 * number; replies and errors go to listener objects built from this fragment, and the adapter
 * holds the same infoList instance. pageNo starts at 1 and each load-more raises it by one before
 * requesting. One request queue is made on first use, reused for every page, and stopped and
 * dropped in onDestroy.
 */
package com.elberex.travel.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.adapter.WithdrawAdapter;
import com.elberex.travel.base.BaseFragment;
import com.elberex.travel.info.WithdrawInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpendFragment extends BaseFragment implements
		XListView.OnXListViewListener {
	private View contentView;
	private String pageName = "ExpendFragment";
	private String sessionId;
	private String imei;
	private String token;
	XListView listView;
	WithdrawAdapter adapter;
	Handler handler;
	RelativeLayout iconLayout;
	private int pageNo = 1;
	private RequestQueue queue;
	com.google.gson.Gson gson = new com.google.gson.Gson();
	WithdrawInfo info = new WithdrawInfo();
	List<WithdrawInfo> infoList = new ArrayList<WithdrawInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.expendfragment, null);
		handler = new ExpendHandler(this);
		SharedPreferences sp = getActivity().getSharedPreferences(
				"isFirst", getActivity().MODE_PRIVATE);
		sessionId = sp.getString("sessionId", "");
		imei = (String) SpUtils.get(getActivity(), "IMEI", "");
		initViews();
		return contentView;
	}

	private void initViews() {
		infoList.clear();
		// The fragment instance outlives its view, so without this reset a recreated view would
		// begin at a later page.
		pageNo = 1;
		iconLayout = (RelativeLayout) contentView
				.findViewById(R.id.im_expend_icon);
		listView = (XListView) contentView.findViewById(R.id.xlv_expend_list);
		// Offline, only a toast shows; no XListView listener is set, so the list never calls
		// onRefresh or onLoadMore.
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			// Sent before the adapter exists; Volley hands the reply back later on the main
			// thread, by which time the list is set up.
			loadRebateList(pageNo);
			adapter = new WithdrawAdapter(getActivity(), infoList, 3);
			listView.setAdapter(adapter);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setXListViewListener(this);
		}
	}

	private void loadRebateList(int pageNo) {
		String url = ApiUrls.baseUrl + "customer/rebateMoney";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sessionId", sessionId);
		parameters.put("clientNo", imei);
		parameters.put("i", 3);
		parameters.put("pageSize", 10);
		// The parameter shadows the field; callers pass the field's current value.
		parameters.put("pageNo", pageNo);
		JSONObject jsonObject = new JSONObject(parameters);
		// Created once and shared by all page loads.
		if (queue == null) queue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url, jsonObject, new ExpendResponseListener(this),
				new ExpendErrorListener(this));
		// 10-second timeout with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(request);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		pageNo = 1;
		if (queue != null) queue.stop();
		queue = null; // a re-added fragment makes a new queue
	}

	@Override
	public void onRefresh() {
		// Only posts message 998 to the handler; no request is sent from here.
		handler.sendEmptyMessage(998);
		finishLoading();
	}

	@Override
	public void onLoadMore() {
		// Page 1 is loaded in initViews, so the first pull-up asks for page 2, the next for page
		// 3.
		pageNo++;
		loadRebateList(pageNo);
		// Runs right after the request is queued, so stopRefresh and stopLoadMore are called
		// before the page arrives.
		finishLoading();
	}

	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Labels the last refresh as "刚刚" ("just now").
		listView.setRefreshTime("刚刚");
	}
}
