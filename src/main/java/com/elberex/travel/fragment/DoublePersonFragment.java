/*
 * Shows a list backed by infoList and, when the device is online, posts one JSON request to
 * recommend/recommendConsumelog carrying the stored session id and IMEI as sessionId and clientNo.
 * The reply and any error go to listener objects built from this fragment, and a handler is
 * likewise built from it in onCreateView before any request is sent. The adapter is given the same
 * infoList instance, so it shows whatever that list holds. The record icon opens
 * DoublePersonRecordActivity, and page start and end are reported to analytics on resume and
 * pause.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.activity.DoublePersonRecordActivity;
import com.elberex.travel.adapter.RecommendAdapter;
import com.elberex.travel.base.BaseFragment;
import com.elberex.travel.info.RecommendNoWithdrawInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DoublePersonFragment extends BaseFragment implements OnClickListener {
	private View contentView;
	private String pageName="DoublePersonFragment";
	private String sessionId;
	private String imei;
	private String token;
	ListView listView;
	RecommendAdapter adapter;
	Handler handler;
	RelativeLayout iconLayout;
	private ImageView recordButton;
	private int pageNo=1;
	com.google.gson.Gson gson = new com.google.gson.Gson();
	RecommendNoWithdrawInfo info = new RecommendNoWithdrawInfo();
	List<RecommendNoWithdrawInfo> infoList = new ArrayList<RecommendNoWithdrawInfo>();
	private FrameLayout container;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here and the caller adds it.
		contentView = inflater.inflate(R.layout.doublepersonfragment, null);
		handler = new DoublePersonHandler(this);
		// The session id is read from the "isFirst" preferences file; when absent it becomes the
		// empty string and is still sent.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"isFirst", getActivity().MODE_PRIVATE);
		sessionId = sp.getString("sessionId", "");
		imei = (String) SpUtils.get(getActivity(), "IMEI", "");
		initViews();
		return contentView;
	}
	private void initViews() {
		// Fields outlive the view, so clearing stops a recreated view from showing rows from an
		// earlier load.
		infoList.clear();
		iconLayout = (RelativeLayout) contentView.findViewById(R.id.im_doublepersonfragment_icon);
		recordButton = (ImageView) contentView.findViewById(R.id.im_doubleperson_record);
		listView = (ListView) contentView.findViewById(R.id.xlv_doublepersonfragment_list);
		container = (FrameLayout) contentView.findViewById(R.id.fl_doublepersonfragment);
		// Offline, only a toast appears: no request goes out, the adapter stays null and the
		// record icon gets no click listener.
		if(!CommonUtils.isNetworkAvailable(getActivity())){
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}else{
			// Issued before the adapter exists; Volley delivers the reply later on the main
			// thread, after this method has set the adapter.
			requestConsumeLog();
			adapter = new RecommendAdapter(getActivity(), infoList, 1);
			listView.setAdapter(adapter);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			recordButton.setOnClickListener(this);
		}
	}
	private void requestConsumeLog() {
		String url = ApiUrls.baseUrl + "recommend/recommendConsumelog";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sessionId", sessionId);
		parameters.put("clientNo", imei);
		
		JSONObject jsonObject = new JSONObject(parameters);
		// Each call builds a fresh RequestQueue, and this method runs once per initViews.
		RequestQueue queue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url, jsonObject,
				new DoublePersonResponseListener(DoublePersonFragment.this),
				new DoublePersonErrorListener(DoublePersonFragment.this));
		// 10-second timeout, zero retries, backoff multiplier 1, so a slow reply goes straight to
		// the error listener.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_doubleperson_record:
			startActivity(new Intent(getActivity(),DoublePersonRecordActivity.class));
			break;
		}
	}
}
