/*
 * Shows a payment page in a WebView that is created in code, with JavaScript turned on. The
 * address comes from the "url" extra; when that extra is empty, only a warning dialog appears.
 * Every navigation passes through H5PayHelper: if PayTask extracts order info from the address,
 * H5PayRunnable runs the payment on a new thread, and otherwise the WebView loads the address.
 */
package com.elberex.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.elberex.travel.base.BaseActivity;

/**
 * H5支付页面：加载传入的url，支付宝H5支付的地址交给PayTask
 */
public class H5PayActivity extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// 没有支付地址，提示后关闭
			new AlertDialog.Builder(this).setTitle("警告").setMessage("支付参数有误")
					.setPositiveButton("确定", new H5PayExitListener(this)).show();
			// Returning here leaves webView null and sets no content view, so the dialog is the
			// only UI.
			return;
		}
		webView = new WebView(this);
		setContentView(webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new H5PayHelper());
		webView.loadUrl(url);
	}

	/**
	 * 拦截页面跳转：支付宝H5支付的地址交给PayTask.h5Pay，其余地址照常加载
	 */
	class H5PayHelper extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			PayTask payTask = new PayTask(H5PayActivity.this);
			String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
			if (!TextUtils.isEmpty(orderInfo)) {
				new Thread(new H5PayRunnable(this, payTask, orderInfo, view)).start();
			} else {
				view.loadUrl(url);
			}
			// Always true, so the WebView never follows a link by itself; the else branch loads
			// the address explicitly.
			return true;
		}
	}
}
