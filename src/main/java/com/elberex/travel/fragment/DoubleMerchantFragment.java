/*
 * onCreateView builds DoubleMerchantHandler, reads the session id and device id, then lets
 * initViews set up the screen. Offline, initViews only shows a toast: there is no request, no
 * adapter and no click listener on the record button. Online, it POSTs the consume-log request and
 * attaches a RecommendAdapter over recommendList. The reply goes to DoubleMerchantResponseListener
 * or DoubleMerchantErrorListener, which are in this package and can reach the package-visible
 * fields.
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
import com.elberex.travel.activity.DoubleMerchantRecordActivity;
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

/**
 * Merchant referrals, the counterpart of DoublePersonFragment: shows records through RecommendAdapter
 * in mode 2; tapping the record icon opens DoubleMerchantRecordActivity.
 */
public class DoubleMerchantFragment extends BaseFragment implements OnClickListener {
	private View contentView;
	private String pageName="DoubleMerchantFragment";
	private String sessionId;
	private String imei;
	ListView listView;
	RecommendAdapter recommendAdapter;
	Handler handler;
	RelativeLayout iconLayout;
	private ImageView recordButton;
	com.google.gson.Gson gson = new com.google.gson.Gson();
	RecommendNoWithdrawInfo info = new RecommendNoWithdrawInfo();
	List<RecommendNoWithdrawInfo> recommendList = new ArrayList<RecommendNoWithdrawInfo>();
	FrameLayout frameLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.doublemerchantfragment, null);
		handler = new DoubleMerchantHandler(this);
		SharedPreferences sp = getActivity().getSharedPreferences(
				"isFirst", getActivity().MODE_PRIVATE);
		sessionId = sp.getString("sessionId", "");
		imei = (String) SpUtils.get(getActivity(), "IMEI", "");
		initViews();
		return contentView;
	}
	private void initViews() {
		// Cleared because onCreateView can run again on the same fragment instance, whose list
		// keeps its old entries.
		recommendList.clear();
		iconLayout = (RelativeLayout) contentView.findViewById(R.id.im_doublemerchantfragment_icon);
		recordButton = (ImageView) contentView.findViewById(R.id.im_doublemerchant_record);
		listView = (ListView) contentView.findViewById(R.id.xlv_doublemerchantfragment_list);
		frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_doublemerchantfragment);
		if(!CommonUtils.isNetworkAvailable(getActivity())){
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		}else{
			// The request goes out before the adapter exists; Volley delivers the reply on the
			// main thread, after initViews has returned, so recommendAdapter is set by then.
			requestConsumeLog();
			recommendAdapter = new RecommendAdapter(getActivity(), recommendList, 2);
			listView.setAdapter(recommendAdapter);
			// A transparent selector, so a pressed row shows no highlight.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The fragment itself is the click listener; onClick below tells views apart by their
			// id.
			recordButton.setOnClickListener(this);
		}
	}
	private void requestConsumeLog() {
		// Merchant referrals are asked for at the person referrals' URL, with type 1, the merchant
		// type of DoubleMerchantRecordActivity's reward records.
		String url = ApiUrls.baseUrl + "recommend/recommendConsumelog";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sessionId", sessionId);
		parameters.put("clientNo", imei);
		parameters.put("type", 1);
		
		JSONObject jsonObject = new JSONObject(parameters);
		RequestQueue queue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url, jsonObject,
				new DoubleMerchantResponseListener(DoubleMerchantFragment.this),
				new DoubleMerchantErrorListener(DoubleMerchantFragment.this));
		// A 10 000 ms timeout with 0 retries means one attempt, and the error listener is called
		// once it times out; the 1.0 backoff multiplier has no effect without retries.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(request);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(pageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	@Override
	public void onClick(View v) {
		// In this file only recordButton is registered with this listener, so its id is the only
		// case that arrives here.
		switch (v.getId()) {
		case R.id.im_doublemerchant_record:
			startActivity(new Intent(getActivity(),DoubleMerchantRecordActivity.class));
			break;
		}
	}
}
