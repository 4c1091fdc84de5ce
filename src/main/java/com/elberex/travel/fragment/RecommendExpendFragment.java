/*
 * Shows recommendation account records from a single request. onCreateView reads the session id
 * and device number, creates the handler, then calls initViews. initViews sends one POST and binds
 * withdrawList to a WithdrawAdapter in mode 3. Replies go to RecommendExpendResponseListener or
 * RecommendExpendErrorListener.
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
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendExpendFragment extends BaseFragment {
    ListView listView;
    RelativeLayout iconLayout;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    WithdrawAdapter adapter;
    Handler handler;
    WithdrawInfo withdrawInfo = new WithdrawInfo();
    /**
     * The adapter is built over this list; initViews clears it so a recreated view starts with no
     * rows.
     */
    List<WithdrawInfo> withdrawList = new ArrayList<WithdrawInfo>();
    private String pageName = "RecommendExpendFragment";
    private View rootView;

    private String sessionId;
    private String clientNo;
    private String value;
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommendexpentfragment, null);
        handler = new RecommendExpendHandler(this);
        SharedPreferences preferences = getActivity().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        // sessionId comes from the "isFirst" preferences file and clientNo from the value stored
        // under "IMEI"; both default to an empty string when absent.
        sessionId = preferences.getString("sessionId", "");
        clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
        initViews();
        return rootView;
    }

    private void initViews() {
        withdrawList.clear();
        iconLayout = (RelativeLayout) rootView.findViewById(R.id.im_recommentexpend_icon);
        listView = (ListView) rootView.findViewById(R.id.xlv_recommentexpend_list);
        // Without a network only a toast appears, and adapter stays null because it is created
        // only in the else branch.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            // Queuing the request before the adapter exists works because Volley delivers replies
            // on the main thread. That thread is busy until onCreateView returns, so the adapter
            // is set by then.
            requestData();
            adapter = new WithdrawAdapter(getActivity(), withdrawList, 3);
            listView.setAdapter(adapter);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉点击时的背景
        }
    }

    private void requestData() {
        String url = ApiUrls.baseUrl + "recommend/recommendAccountLog";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sessionId", sessionId);
        param.put("clientNo", clientNo);
        // type 0 and inout 0 are fixed values sent with every request.
        param.put("type", 0);
        param.put("inout", 0);
        JSONObject jsonObjectParam = new JSONObject(param);
        // A new request queue is created on each call and is not stopped anywhere in this class.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObjectParam,
                new RecommendExpendResponseListener(RecommendExpendFragment.this),
                new RecommendExpendErrorListener(
                        RecommendExpendFragment.this));
        // A 10 000 ms timeout, 0 retries and a backoff multiplier of 1.0 give one attempt that
        // fails after 10 seconds without a reply.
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
}
