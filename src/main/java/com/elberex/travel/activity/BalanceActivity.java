/*
 * Shows the customer's account balance and a paged list of money detail records, and opens the
 * recharge screen. On each resume with a network available, it clears the list, re-enables
 * load-more and posts two requests through one Volley queue that is created on first use. The
 * first request fetches the balance and the second fetches one page of details. Each reply goes to
 * a listener object built around this activity. The list is the adapter's backing data, and
 * onPause resets the page number and empties it.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.elberex.travel.R;
import com.elberex.travel.adapter.MoneyDetailAdapter;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.info.MoneyDetailInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 余额界面
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.CallBack,
        XListView.OnXListViewListener {
    private String pageName = "BalanceActivity";

    RefreshLoadMoreLayout refreshLayout;
    ListView listView;
    MoneyDetailAdapter adapter;

    RelativeLayout balanceIconLayout;
    TextView balanceText;
    Handler handler;
    /**
     * Page to request; onPause sets it back to 1, so each return to the screen fetches from the
     * first page again.
     */
    int pageNo = 1;
    MoneyDetailInfo moneyDetail = new MoneyDetailInfo();
    /**
     * The same instance is handed to the adapter and later cleared in place; assigning a new list
     * would leave the adapter holding the old one.
     */
    List<MoneyDetailInfo> moneyList = new ArrayList<MoneyDetailInfo>();
    Double balanceAmount;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance);

        initViews();
        handler = new BalanceHandler(BalanceActivity.this);
        loadingDialog.show();

    }

    // 初始化布局
    private void initViews() {
        listView = (ListView) findViewById(R.id.banlance_listview);
        refreshLayout = (RefreshLoadMoreLayout) findViewById(R.id.refreshload_layout);
        adapter = new MoneyDetailAdapter(getApplicationContext(), moneyList);
        listView.setAdapter(adapter);

        ImageView butOk = (ImageView) findViewById(R.id.balance_but_ok);
        ImageButton butBack = (ImageButton) findViewById(R.id.balance_back);
        balanceIconLayout = (RelativeLayout) findViewById(R.id.im_banlance_icon);
        balanceText = (TextView) findViewById(R.id.tv_balance_balance);

        butOk.setOnClickListener(this);
        butBack.setOnClickListener(this);

        // Auto load-more is enabled, and pull-to-refresh is switched off right after, so only the
        // load-more path stays active.
        refreshLayout.init(new RefreshLoadMoreLayout.Config(BalanceActivity.this).showLastRefreshTime(BalanceActivity.class).autoLoadMore());
        refreshLayout.setCanRefresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network only a toast appears: no request is sent and the list keeps what it
        // held.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            // The list is emptied before page one is requested, so records from an earlier visit
            // are not shown twice.
            moneyList.clear();
            refreshLayout.setCanLoadMore(true);
            requestBalance();
            loadMoneyDetail(pageNo);
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        pageNo = 1;
        moneyList.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_back:
                finish();
                break;
            case R.id.balance_but_ok:
                startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                break;
        }
    }

    /**
     * Posts sessionId and imei as a JSON body to customer/money; BalanceResponseListener gets the
     * reply and BalanceErrorListener gets failures.
     */
    private void requestBalance() {
        String url = ApiUrls.baseUrl + "customer/money";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sessionId", sessionId);
        map.put("clientNo", imei);

        JSONObject jsonObject = new JSONObject(map);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new BalanceResponseListener(BalanceActivity.this), new BalanceErrorListener(
                BalanceActivity.this));
        // A 10000 ms timeout with 0 retries means a slow reply fails once and is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * 注销登录
     */
    final void logout() {
        // The in-memory session is cleared first, then the stored copies are overwritten; commit
        // writes them synchronously before the screen switches to login.
        SessionUtils.clear();

        // 清除本地保存的信息
        SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 1.清除手机号
        editor.putString("phoneNumber", "");
        // 2.清除登陆状态标志
        editor.putString("sessionId", "");
        editor.commit();

        // 跳转到登陆界面
        finish();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);

        // 极光推送服务停止
        JPushInterface.stopPush(getApplicationContext());
        // 设置别名为""
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
    }

    /**
     * The parameter shadows the pageNo field. Both paging values go out as strings: page 3 is sent
     * as "3" with pageSize "10".
     */
    void loadMoneyDetail(int pageNo) {
        LogUtil.logError("size", "size=" + pageNo);
        String url = ApiUrls.baseUrl + "customer/moneyDetail";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sessionId", sessionId);
        map.put("pageSize", "10");
        map.put("pageNo", pageNo + "");
        map.put("clientNo", imei);

        JSONObject jsonObject = new JSONObject(map);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new BalanceDetailsResponseListener(BalanceActivity.this),
                new BalanceDetailsErrorListener(BalanceActivity.this));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The next step runs 500 ms later through the BalanceHandler made in onCreate, which
        // always exists by the time load-more fires.
        handler.postDelayed(new BalanceTickRunnable(BalanceActivity.this), 500);
        finishLoading();
    }

    private void finishLoading() {
    }

    @Override
    protected void onDestroy() {
        moneyList.clear();
        // The queue is null if no request was ever made; stopping it halts its dispatchers so
        // queued requests are not processed after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
