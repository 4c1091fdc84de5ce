/*
 * Lets the user type feedback and post it. The commit button trims the text and sends it to
 * submitFeedback only when it is non-empty and containsSpecialChar returns false. submitFeedback
 * posts the text with the session id and device id to customer/feedback, and FeedbackListener and
 * FeedbackErrorListener take the reply. logout wipes the stored session and opens login, and
 * onResume/onPause pair Umeng tracking.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Umeng page key; onPageStart and onPageEnd must get the same value to form one visit.
	 */
	private String pageName = "FeedbackActivity";
    private ImageButton backButton;
    private Button commitButton;
    private EditText feedbackText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.feedback_back);
		commitButton = (Button) findViewById(R.id.feedback_commit);
		feedbackText = (EditText) findViewById(R.id.ed_feedback_text);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.feedback_commit:
			// Trimmed first, so input made only of spaces becomes empty and is rejected below.
			String feedback = feedbackText.getText().toString().trim();
			// One toast covers both rejections: empty text, or text for which containsSpecialChar
			// returns true.
			if (TextUtils.isEmpty(feedback) || CommonUtils.containsSpecialChar(feedback)) {
				ToastUtils.show(getApplicationContext(), "内容不能为空或者特殊字符", Toast.LENGTH_SHORT);
			} else {
				// Each tap that passes the check sends its own request; the commit button is not
				// disabled here.
				submitFeedback(feedback);
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * 提交反馈内容
	 */
	private void submitFeedback(String feedback) {
		String url = ApiUrls.baseUrl + "customer/feedback";
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The trimmed text is sent under the key feedbackOption, next to sessionId and clientNo
		// from BaseActivity.
		param.put("feedbackOption", feedback);
		param.put("sessionId", sessionId);
		param.put("clientNo", imei);
		
		JSONObject jsonObject = new JSONObject(param);
		RequestQueue requestQueue =Volley.newRequestQueue(this);
		// 10 s timeout, no retries, multiplier 1.0.
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10000, 0,1.0f);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,new FeedbackListener(this),new FeedbackErrorListener(this));
		jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Clears the session in memory and in the isFirst preferences with a blocking commit, opens
	 * LoginActivity, then stops JPush and resets its alias and tags.
	 */
	final void logout() {
		SessionUtils.clear();
		SharedPreferences.Editor editor = getSharedPreferences("isFirst", MODE_PRIVATE).edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng statistics
		MobclickAgent.onPageStart(pageName); 
		MobclickAgent.onResume(this); 
	}

	/**
	 * Ends the page key started in onResume, then pauses the Umeng session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName); 
		MobclickAgent.onPause(this);
	}
}
