/*
 * Lists withdrawal records with "i" set to 4 in an XListView, using adapter mode 1, and loads
 * further pages of 10 on pull-up. Pull-to-refresh is off and onRefresh does nothing. initViews
 * clears the list and requests the current pageNo, which onDestroyView resets to 1. Replies go to
 * YetWithdrawResponseListener or YetWithdrawErrorListener through one lazily created queue that
 * onDestroy stops.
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
import com.elberex.travel.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YetWithdrawFragment extends BaseFragment implements XListView.IXListViewListener {
    com.google.gson.Gson gson = new com.google.gson.Gson();
    XListView listView;
    WithdrawAdapter adapter;
    Handler handler;
    WithdrawInfo withdrawInfo = new WithdrawInfo();
    List<WithdrawInfo> withdrawList = new ArrayList<WithdrawInfo>();
    RelativeLayout iconLayout;
    private String pageName = "YetWithdrawFragment";
    private View rootView;

    private String sessionId;
    private String clientNo;
    private String value;
    private int pageNo = 1;
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yetwithdrawfragment, null);
        handler = new YetWithdrawHandler(this);
        SharedPreferences preferences = getActivity().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
        initViews();
        return rootView;
    }

    private void initViews() {
        // pageNo is not reset here; a recreated view relies on onDestroyView having set it back to
        // 1.
        withdrawList.clear();
        iconLayout = (RelativeLayout) rootView.findViewById(R.id.im_yetwithdraw_icon);
        listView = (XListView) rootView.findViewById(R.id.xlv_yetwithdraw_list);
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            // Setting the adapter after queuing works because Volley posts replies on the main
            // thread only after onCreateView returns.
            requestData(pageNo);
            adapter = new WithdrawAdapter(getActivity(), withdrawList, 1);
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
        param.put("i", 4);
        param.put("pageSize", 10);
        param.put("pageNo", pageNo);
        JSONObject jsonObjectParam = new JSONObject(param);
        // The queue survives across pages and across view recreation until onDestroy.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObjectParam,
                new YetWithdrawResponseListener(YetWithdrawFragment.this),
                new YetWithdrawErrorListener(YetWithdrawFragment.this));
        jsonObectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        queue.add(jsonObectRequest);
    }

    @Override
    public void onDestroyView() {
        // Reset before super so the next onCreateView requests page 1 instead of the last page
        // loaded.
        pageNo = 1;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop halts the queue's dispatcher threads.
        if (queue != null) queue.stop();
        queue = null; // a re-added fragment makes a new queue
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

    /**
     * Left empty; pull-to-refresh is turned off in initViews.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // For example, starting from page 1, one pull-up requests page 2 with pageSize 10.
        pageNo = pageNo + 1;
        requestData(pageNo);
        // Only the load-more indicator is stopped, right after queuing and before the reply
        // arrives.
        listView.stopLoadMore();
    }
}
