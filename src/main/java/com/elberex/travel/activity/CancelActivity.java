/*
 * Lets the user cancel a sub-order by choosing a preset reason, typing one, or both, and posting
 * them to order/cancelOrder. onCreate reads the sub-order id, start fee and alert flag from the
 * launching intent. The radio group and the text watcher keep selectedReason and customReason
 * current as the user edits. The OK button checks the network and that at least one reason is
 * non-empty, then shows the loading dialog and sends the request. CancelResponseListener and
 * CancelErrorListener handle the reply.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageButton backButton;
	private Button okButton;
	private EditText reasonEdit;
	private RadioGroup reasonGroup;
	private RadioButton reason1Button, reason2Button, reason3Button,
			reason4Button;
	private String subOrderId;// 子订单号
	private int alertFlag;// 是否提醒标志
	private double startFee;// 子订单好对应的起步费

	private String selectedReason = "";// 所选择的原因
	private String customReason = "";// 自定义的原因

	private String extraReason;
	private String extraNote;
	private String pageName = "CancelActivity";

	public static final String COUNT_TIME_ACTION = "com.elberex.travel.counttimeservice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel);

		// 得到上一个界面传递过来的参数
		Intent intent = getIntent();
		subOrderId = intent.getStringExtra("subOrderId");
		// Missing extras give subOrderId null, startFee 0.0 and alertFlag -1, and these values are
		// sent to the server as they are.
		startFee = intent.getDoubleExtra("startFee", 0.0);
		alertFlag = intent.getIntExtra("alertFlag", -1);

		LogUtil.logError("当前得参数", subOrderId + "@@" + startFee + "@@"
				+ alertFlag);

		initViews();

		// The loading dialog cannot be dismissed with the back key, so it stays up while the
		// cancel request is pending.
		loadingDialog.setCancelable(false);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.cancel_back);
		okButton = (Button) findViewById(R.id.cancel_ok);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_cancel_QA);

		reason1Button = (RadioButton) findViewById(R.id.rb_cancel_reason1);
		reason2Button = (RadioButton) findViewById(R.id.rb_cancel_reason2);
		reason3Button = (RadioButton) findViewById(R.id.rb_cancel_reason3);
		reason4Button = (RadioButton) findViewById(R.id.rb_cancel_reason4);
		reasonEdit = (EditText) findViewById(R.id.ed_cancel_reason);

		backButton.setOnClickListener(this);
		reasonGroup.setOnCheckedChangeListener(this);
		okButton.setOnClickListener(this);
		reasonEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_back:
			finish();
			break;

		case R.id.cancel_ok:
			if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.show(CancelActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
			} else {
				
				// Either source is enough: a checked radio button with an empty text field passes,
				// and so does typed text with no radio choice.
				if (TextUtils.isEmpty(selectedReason)
						&& TextUtils.isEmpty(customReason)) {
					ToastUtils.show(getApplicationContext(), "请选择原因", Toast.LENGTH_SHORT);
				} else {
					// The dialog is shown before the request is queued; requestCancel does not
					// hide it.
					loadingDialog.show();
					requestCancel();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求取消订单
	 */
	private void requestCancel() {
		LogUtil.logError("log", "理由1 2" + selectedReason + "@" + customReason);
		String url = ApiUrls.baseUrl + "order/cancelOrder";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sessionId", sessionId);
		// The two reasons are joined with no separator: selected "A" and typed "B" give "AB".
		map.put("desc", selectedReason + customReason);
		map.put("clientNo", imei);
		map.put("subOrderId", subOrderId);
		// startFee and alertFlag go in as numbers, unlike the string ids, so the JSON body carries
		// them as numeric values.
		map.put("startFee", startFee);
		map.put("alertFlag", alertFlag);

		JSONObject jsonObject = new JSONObject(map);
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
				jsonObject, new CancelResponseListener(CancelActivity.this),
				new CancelErrorListener(CancelActivity.this));
		// A 10000 ms timeout with 0 retries means Volley makes one attempt and does not resend the
		// cancel.
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000, 0, 1.0f));
		requestQueue.add(request);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 记录输入的字符串
		customReason = s.toString().trim().replace(" ", "");
		LogUtil.logError("输入的字", customReason);
		// Only the stored value is reset; the field keeps the typed text, so the OK check relies
		// on the radio choice until the text changes again.
		if (CommonUtils.containsSpecialChar(customReason)) {
			ToastUtils.show(getApplicationContext(), "禁止输入特殊字符", Toast.LENGTH_SHORT);
			customReason = "";
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case copies the label of the checked button; any other id, such as -1 when the
		// group is cleared, keeps the previous selectedReason.
		switch (checkedId) {
		case R.id.rb_cancel_reason1:
			selectedReason = reason1Button.getText().toString();
			break;

		case R.id.rb_cancel_reason2:
			selectedReason = reason2Button.getText().toString();
			break;

		case R.id.rb_cancel_reason3:
			selectedReason = reason3Button.getText().toString();
			break;

		case R.id.rb_cancel_reason4:
			selectedReason = reason4Button.getText().toString();
			break;

		default:
			break;
		}
	}

	/**
	 * 注销登录
	 */
	final void logout() {
		// The stored phone number and session id are overwritten through commit, which writes
		// synchronously, before the login screen starts and push is stopped.
		SessionUtils.clear();

		// 清除本地保存的信息
		SharedPreferences preferences = getSharedPreferences("isFirst",
				MODE_PRIVATE);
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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
