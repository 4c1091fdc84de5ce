/*
 * Opens a payment page in a WebView and lets the page close the screen through a JavaScript
 * bridge. The page URL's query string is built from intent extras. onCreate reads all twelve
 * extras before initViews, because initViews uses cmbSubUrl and the eleven parameters to form the
 * URL. The WebView has JavaScript on, form and password saving off, and its own WebViewClient, key
 * listener and chrome client, each constructed with this activity.
 */
package com.elberex.travel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.LogUtil;

/**
 * 一网通支付
 */
public class OneWangTongPayActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton; // 返回按钮
	TextView titleView;
	WebView webView;
	private int pendingFlag;

	/** 页面参数 */
	String amount, billNo, branchId, coNo, date, expireTimeSpan, merchantCode, merchantPara, merchantRetPara, merchantRetUrl,
			merchantUrl;
	/** 支付页面地址 */
	String cmbSubUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_wang_tong_pay);
		Intent intent = getIntent();
		amount = intent.getStringExtra("Amount");
		billNo = intent.getStringExtra("BillNo");
		branchId = intent.getStringExtra("BranchID");
		coNo = intent.getStringExtra("CoNo");
		date = intent.getStringExtra("Date");
		expireTimeSpan = intent.getStringExtra("ExpireTimeSpan");
		merchantCode = intent.getStringExtra("MerchantCode");
		merchantPara = intent.getStringExtra("MerchantPara");
		merchantRetPara = intent.getStringExtra("MerchantRetPara");
		merchantRetUrl = intent.getStringExtra("MerchantRetUrl");
		merchantUrl = intent.getStringExtra("MerchantUrl");
		// A missing extra comes back null and is joined into the URL as the text "null", so
		// callers must supply every key.
		cmbSubUrl = intent.getStringExtra("cmbSubUrl");

		initViews();
	}
	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initViews() {
		webView = (WebView) findViewById(R.id.onewangtong_pay_web);
		backButton = (ImageView) findViewById(R.id.im_onewangtong_back);
		titleView = (TextView) findViewById(R.id.tv_onewangtong_title);
		backButton.setOnClickListener(this);
		
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setSaveFormData(false);
		wSet.setSavePassword(false);
		wSet.setSupportZoom(false);
		wSet.setDefaultTextEncodingName("UTF-8");
		
		//向页面的js暴露本对象，名为getData
		webView.addJavascriptInterface(this, "getData");
		//加载支付页面
		webView.loadUrl(cmbSubUrl+"?Amount="+amount+"&BillNo="+billNo+"&BranchID="+branchId+"&CoNo="+coNo+"&Date="+date+"&ExpireTimeSpan="+expireTimeSpan+
				"&MerchantCode="+merchantCode+"&MerchantPara="+merchantPara+"&MerchantRetPara="+merchantRetPara+"&MerchantRetUrl="+merchantRetUrl+"&MerchantUrl="+
				merchantUrl);
		// loadUrl only starts an asynchronous load, so clients set right after it on the same
		// thread still receive that page's callbacks.
		webView.setWebViewClient(new CmbKeyboardWebViewClient(this));
		webView.setOnKeyListener(new WebViewBackKeyListener(this));
		PayPageTitleChromeClient wChromeClient = new PayPageTitleChromeClient(this);
		webView.setWebChromeClient(wChromeClient);
	}

	/** 向支付页面地址发送POST请求 */
	private void sendRequest(){
		// A new Volley queue is created on each call. The POST goes to cmbSubUrl, and its HTML or
		// error goes to the listener classes, each given this activity.
		RequestQueue mQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new PaymentStringRequest(this, Method.POST, cmbSubUrl, 
                new PayPageHtmlResponseListener(this), new PayPageErrorListener(this));
        // A 10000 ms timeout with 0 retries means one attempt that fails after ten seconds without
        // being resent.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 
        		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        mQueue.add(stringRequest);
	}

	/** jsCallAndroid */
	@JavascriptInterface
	public void getFinish() {
		//由页面调用，关闭当前界面
		LogUtil.logError("log", "调用了");
		// Reached from page script as getData.getFinish(); finish() ends this payment screen.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_onewangtong_back: // 返回
			finish();
			break;
			
		default:
			break;
		}
	}
}
