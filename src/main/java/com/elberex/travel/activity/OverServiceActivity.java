/*
 * Shows the fare summary after a trip ends. onCreate reads every amount and caption from the
 * launching intent as strings. initViews stops the location service and writes those strings into
 * the views. A handler message one second later drives the ad step, and showPopup builds the ad
 * popup. Back, finish and the hardware back key return to MainActivity and reset the activity
 * stack; the arrow toggles the fee breakdown, and two entries open sharing or the house page.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class OverServiceActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Page name given to MobclickAgent; onResume and onPause pass the same string so page start
	 * and end pair up.
	 */
	private String pageName = "OverServiceActivity";
	private ImageButton backButton;
	private View popupView;
	private TextView totalMileText, durationText, totalMoneyText, otherFeeText, startFeeText, timeFeeText, kmFeeText, remoteFeeText, serviceFeeText, extraLabelText, adHouseText, otherFeeLabelText, startFeeLabelText, timeFeeLabelText, kmFeeLabelText, remoteFeeLabelText, serviceFeeLabelText, extraText, serviceLine;
	private ImageView expandImage, adCancelImage;
	private LinearLayout detailLayout, shareLayout, houseLayout;
	private RelativeLayout serviceFeeLayout;
	private int state;
	private double latitude, longitude;
	private String totalMile, duration, otherFee, totalMoney, kmFee, timeFee, startFee, serviceFee, remoteFee, extra, driverNo, otherFeeLabel, kmFeeLabel, timeFeeLabel, startFeeLabel, remoteFeeLabel, serviceFeeLabel, extraLabel;

	/**
	 * Tracks whether the fee breakdown is open; the arrow branch of onClick changes it together
	 * with the layout visibility and icon, which keeps the three in step.
	 */
	private boolean detailShown = false;
	private Button finishButton;
	PopupWindow popupWindow;
	private UMImage shareImage;
	private Handler adHandler;
	/**
	 * Built at field initialization with this activity, then handed to each share action as its
	 * callback.
	 */
	private UMShareListener shareListener = new OverServiceShareListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_over_service);
		// Resets the stored ordersize counter to 0 as soon as the summary opens; initViews writes
		// the same value again.
		SpUtils.put(getApplicationContext(), "ordersize", 0);
		Intent intent = getIntent();
		// Every extra is read with getStringExtra, so an absent key gives null; the values stay
		// text and are never parsed as numbers.
		totalMile = intent.getStringExtra("totalMile");
		duration = intent.getStringExtra("duration");
		otherFee = intent.getStringExtra("otherFee");
		totalMoney = intent.getStringExtra("totalMoney");
		kmFee = intent.getStringExtra("kmFee");
		timeFee = intent.getStringExtra("timeFee");
		startFee = intent.getStringExtra("startFee");
		serviceFee = intent.getStringExtra("serviceFee");
		remoteFee = intent.getStringExtra("remoteFee");
		extra = intent.getStringExtra("extra");
		driverNo = intent.getStringExtra("driverNo");
		// The tv-prefixed keys carry the caption for each fee row, so the sender decides the
		// wording next to each amount.
		otherFeeLabel = intent.getStringExtra("tvotherFee");
		kmFeeLabel = intent.getStringExtra("tvkmFee");
		timeFeeLabel = intent.getStringExtra("tvtimeFee");
		startFeeLabel = intent.getStringExtra("tvstartFee");
		remoteFeeLabel = intent.getStringExtra("tvremoteFee");
		serviceFeeLabel = intent.getStringExtra("tvserviceFee");
		extraLabel = intent.getStringExtra("tvextra");


		initViews();
		// The share image is decoded once from the app icon and reused by every share action.
		shareImage = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
		// 广告页
		adHandler = new OverServiceHandler(this);
		// Posts message 1 to the handler with a 1000 ms delay, so the ad step runs one second
		// after creation.
		adHandler.sendEmptyMessageDelayed(1, 1000);


	}


	private void initViews() {
		// Stops the location service by action; setPackage makes the intent explicit to this app,
		// which the platform requires for service intents from Android 5.0 on.
		Intent locationServiceIntent = new Intent();
		locationServiceIntent.setAction("location.action.service");
		locationServiceIntent.setPackage(this.getPackageName());
		stopService(locationServiceIntent);
		SpUtils.put(getApplicationContext(), "ordersize", 0);
		backButton = (ImageButton) findViewById(R.id.overservice_back);
		expandImage = (ImageView) findViewById(R.id.im_downlayout);


		detailLayout = (LinearLayout) findViewById(R.id.ll_detailed_layout);
		shareLayout = (LinearLayout) findViewById(R.id.ll_overservice_share);
		houseLayout = (LinearLayout) findViewById(R.id.ll_overservice_huose);
		serviceFeeLayout = (RelativeLayout) findViewById(R.id.rel_overservice_servicefee);
		serviceLine = (TextView) findViewById(R.id.service_line);
		totalMileText = (TextView) findViewById(R.id.tv_overservice_space);
		totalMoneyText = (TextView) findViewById(R.id.tv_overservice_allmoney);
		durationText = (TextView) findViewById(R.id.tv_overservice_time);
		extraText = (TextView) findViewById(R.id.tv_overservice_extra);
		otherFeeText = (TextView) findViewById(R.id.tv_overservice_ewai);
		startFeeText = (TextView) findViewById(R.id.tv_overservice_qibufei);
		timeFeeText = (TextView) findViewById(R.id.tv_overservice_timemoney);
		kmFeeText = (TextView) findViewById(R.id.tv_overservice_lichengmoney);
		remoteFeeText = (TextView) findViewById(R.id.tv_overservice_ctmoney);
		serviceFeeText = (TextView) findViewById(R.id.tv_overservice_fuwu);
		finishButton = (Button) findViewById(R.id.bt_overservice_finish);
		extraLabelText = (TextView) findViewById(R.id.tv_overservice_extrafei);
		otherFeeLabelText = (TextView) findViewById(R.id.tv_overorder_ewaifei);
		startFeeLabelText = (TextView) findViewById(R.id.tv_overorder_qibufei);
		timeFeeLabelText = (TextView) findViewById(R.id.tv_overorder_shichangfei);
		kmFeeLabelText = (TextView) findViewById(R.id.tv_overorder_lichengfei);
		remoteFeeLabelText = (TextView) findViewById(R.id.tv_overorder_changtufei);
		serviceFeeLabelText = (TextView) findViewById(R.id.tv_overorder_fuwufei);


		backButton.setOnClickListener(this);
		expandImage.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		houseLayout.setOnClickListener(this);
		finishButton.setOnClickListener(this);


		// String concatenation turns a missing extra into the text null, so a null totalMile shows
		// as null公里; the fee amounts below get no unit appended.
		totalMileText.setText(totalMile + "公里");
		durationText.setText(duration + "分钟");
		totalMoneyText.setText(totalMoney + "元");
		otherFeeText.setText(otherFee);
		startFeeText.setText(startFee);
		timeFeeText.setText(timeFee);
		kmFeeText.setText(kmFee);
		remoteFeeText.setText(remoteFee);
		serviceFeeText.setText(serviceFee);
		extraText.setText(extra);


		otherFeeLabelText.setText(otherFeeLabel);
		startFeeLabelText.setText(startFeeLabel);
		timeFeeLabelText.setText(timeFeeLabel);
		kmFeeLabelText.setText(kmFeeLabel);
		remoteFeeLabelText.setText(remoteFeeLabel);
		serviceFeeLabelText.setText(serviceFeeLabel);
		extraLabelText.setText(extraLabel);


		// Needs the tvserviceFee extra, since equals is called on it directly. When that caption
		// is exactly 附加费, the service fee row and its divider are hidden; any other caption leaves
		// them as the layout defines.
		if (serviceFeeLabel.equals("附加费")) {
			serviceFeeLayout.setVisibility(View.GONE);
			serviceLine.setVisibility(View.GONE);
		}


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back and finish act like the hardware back key: start MainActivity, finish every
			// activity tracked by ActivityStack, then push a new MainActivity instance onto it.
			case R.id.overservice_back:
				Intent backintent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(backintent);
				ActivityStack.getInstance().finishAll();
				ActivityStack.getInstance().push(new MainActivity());
				break;
			case R.id.bt_overservice_finish:
				Intent finishintent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(finishintent);
				ActivityStack.getInstance().finishAll();
				ActivityStack.getInstance().push(new MainActivity());
				break;
			case R.id.im_downlayout:
				// The first tap opens the breakdown and shows the up arrow; the next tap hides it
				// and restores the down arrow.
				if (!detailShown) {
					detailLayout.setVisibility(View.VISIBLE);
					expandImage.setImageResource(R.drawable.list_button_tanchukuangshang);
					detailShown = true;
				} else {
					detailLayout.setVisibility(View.GONE);
					expandImage.setImageResource(R.drawable.list_button_tanchukuangxia);
					detailShown = false;
				}
				break;
			case R.id.ll_overservice_share:

				// Opens the share panel for five platforms with fixed text, a target link and the
				// app icon. Outcomes go to shareListener, and results from the platform apps reach
				// the SDK through onActivityResult below.
				new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText("来自示例约车").withTargetUrl("http://share.example/article").withMedia(shareImage).setCallback(shareListener).open();
				break;
			case R.id.ll_overservice_huose:
				Intent intent = new Intent(getApplicationContext(), HouseActivity.class);

				// Unlike the back and finish paths, this one leaves the summary open under
				// HouseActivity.
				intent.putExtra("urlType", "HOUSE");
				startActivity(intent);
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the back key, so the default finish does not also run; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backintent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(backintent);
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new MainActivity());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * 弹出广告页
	 */
	void showPopup(int layout) {
		// Each call inflates a fresh view and replaces the popup fields. The layout passed in must
		// contain im_ad_cancel and tv_ad_house, because both are looked up and given listeners
		// below.
		popupView = this.getLayoutInflater().inflate(layout, null);
		adCancelImage = (ImageView) popupView.findViewById(R.id.im_ad_cancel);
		adHouseText = (TextView) popupView.findViewById(R.id.tv_ad_house);
		// The popup fills the width, wraps the content height and is focusable (the final true),
		// so it takes key and touch input first.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);

		// An empty background drawable lets the outside-touch setting dismiss the window on older
		// platform versions, where a popup without a background ignores outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to 60% opacity behind the popup; this method never
		// restores it.
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
		// Anchored at the bottom with no offset; popupView serves only as the source of the window
		// token.
		popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

		popupWindow.setOnDismissListener(new OverServiceDismissListener(this));

		adCancelImage.setOnClickListener(new OverServiceCloseClickListener(this));
		adHouseText.setOnClickListener(new OverServiceHouseClickListener(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so it can complete share flows started in
		// onClick.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing for pageName and session tracking; onPause ends both with the same
		// name.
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
