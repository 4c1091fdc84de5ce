/*
 * Lists withdrawal records page by page in an XListView with load-more on and pull-to-refresh off.
 * onCreateView reads the session id and device number, then initViews resets the list and page and
 * requests page 1. Each onLoadMore raises pageNo and requests the next page of 10 with "i" set to
 * 2. Replies go to WaitWithdrawResponseListener or WaitWithdrawErrorListener, through one lazily
 * created queue that onDestroy stops.
 */
package com.elberex.travel.fragment;

import android.content.Context;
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
import com.elberex.travel.view.SwiperefreshLayout;
import com.elberex.travel.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WaitWithdrawFragment extends BaseFragment implements XListView.IXListViewListener {
    XListView listView;
    RelativeLayout iconLayout;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    WithdrawAdapter adapter;
    Handler handler;
    WithdrawInfo withdrawInfo = new WithdrawInfo();
    private SwiperefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built over this list, so it shows whatever rows the response side puts here.
     */
    List<WithdrawInfo> withdrawList = new ArrayList<WithdrawInfo>();
    private String pageName = "WaitWithdrawFragment";
    private View rootView;

    private String sessionId;
    private String clientNo;
    private String value;
    private int pageNo = 1;
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.waitwithdrawfragment, null);
        handler = new WaitWithdrawHandler(this);
        SharedPreferences preferences = getActivity().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
        initViews();
        return rootView;
    }

    private void initViews() {
        // Cleared so that a recreated view starts from an empty list and page 1.
        withdrawList.clear();
        pageNo = 1;
        iconLayout = (RelativeLayout) rootView.findViewById(R.id.im_waitwithdraw_icon);
        listView = (XListView) rootView.findViewById(R.id.xlv_waitwithdraw_list);
        // With no network, neither the adapter nor the XListView listener is set, so load-more
        // callbacks never reach this fragment.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            requestData(pageNo);
            adapter = new WithdrawAdapter(getActivity(), withdrawList, 2);
            listView.setAdapter(adapter);
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(false);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉点击时的背景
            listView.setXListViewListener(this);
        }
    }

    private void requestData(int pageNo) {
        String url = ApiUrls.baseUrl + "customer/rebateMoney";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sessionId", sessionId);
        param.put("clientNo", clientNo);
        param.put("i", 2);
        param.put("pageSize", 10);
        // Pages start at 1. For example, after two load-more calls pageNo is 3, so the third page
        // of 10 records is requested.
        param.put("pageNo", pageNo);
        JSONObject jsonObjectParam = new JSONObject(param);
        // The queue is created once and reused for later pages until onDestroy stops it.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObjectParam,
                new WaitWithdrawResponseListener(WaitWithdrawFragment.this),
                new WaitWithdrawErrorListener(WaitWithdrawFragment.this));
        jsonObectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        queue.add(jsonObectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageNo is reset here as well as in initViews, so a fragment reused after destruction
        // starts again at page 1.
        pageNo = 1;
        if (queue != null) queue.stop();
        queue = null; // a re-added fragment makes a new queue
    }

    @Override
    public void onRefresh() {
        // Hands refresh to WaitWithdrawHandler as message 998, then stops the indicators right
        // away.
        handler.sendEmptyMessage(998);
        stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // pageNo advances as soon as the request is queued, whatever the reply turns out to be.
        pageNo = pageNo + 1;
        requestData(pageNo);
        // Indicators stop right after the request is queued, without waiting for the reply.
        stopRefresh();
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh label is set to "刚刚" each time the indicators stop.
        listView.setRefreshTime("刚刚");
    }
}
