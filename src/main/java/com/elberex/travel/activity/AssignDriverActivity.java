/*
 * Shows a map of the order's pickup point while the rider waits for a driver, with a two-minute
 * countdown that resumes from a start time stored in shared preferences. When the countdown ends,
 * a confirm dialog offers to keep waiting or cancel. Cancelling opens a popup and then posts the
 * order number to the server through Volley, whose listener classes receive this activity. The
 * back button and back key both clear the activity stack and return to MainActivity. logout wipes
 * the stored session and restarts at LoginActivity.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 司机接单页
 */
public class AssignDriverActivity extends BaseActivity implements
		AMapLocationListener, View.OnClickListener {

	private MapView mapView;
	/** 高德地图对象 **/
	private AMap aMap;
	/** 定位 **/
	private LocationSource.OnLocationChangedListener locationListener;

	private LatLng centerPosition;
	private LatLng markerPosition;
	/** 返回按钮 **/
	private ImageView backImage;
	/** 取消按钮 **/
	private TextView cancelText;
	/** 倒计时 **/
	private TextView countTimeText;
	
	/**
	 * Pickup coordinates come from the intent extras sLat and sLng and default to 0 when an extra
	 * is absent.
	 */
	private double startLat;
	private double startLng;
	/** 地图功能类 **/
	private UiSettings uiSettings;
	private AMapLocationClient locationClient;
	private String pageName = "AssignDriverActivity";
	private CountTimer countDownTimer;
	String subOrderId = "";
	private AMapLocationClientOption locationOption;
	private View popupView;
	PopupWindow popup;
	
	
	/**
	 * currentTime, savedTime, remainingMillis and remainingSeconds are computed once in onCreate.
	 * Afterwards only remainingSeconds changes, decremented by the timer.
	 */
	private long currentTime;
	private long savedTime;
	private long remainingMillis;
	private int remainingSeconds;
	private Handler handler;
	int alertFlag;
	double	fee;
    String orderNo;
    public static final String COUNT_TIME_ACTION = "com.elberex.travel.counttimeservice";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_driver);

		mapView = (MapView) findViewById(R.id.assigndriver_map);
		mapView.onCreate(savedInstanceState);

		Intent data = getIntent();
		/** 起点经纬度 **/
		orderNo =data.getStringExtra("orderNo");
		startLat = data.getDoubleExtra("sLat", 0);
		startLng = data.getDoubleExtra("sLng", 0);
		
		// savedTime is read as a long in milliseconds under the key "time", defaulting to 0 when
		// nothing is stored.
		savedTime = (long) SpUtils.get(getApplicationContext(), "time", 0l);
		currentTime = new Date().getTime();
		LogUtil.logError("log", "现在时间@"+currentTime);
		// A stored time later than the device clock leaves no waiting time rather than more than
		// two minutes.
		if (currentTime < savedTime) {
			remainingMillis = 0;
		} else {
			// For example, a start saved 30000 ms ago gives 120000 - 30000 = 90000 ms, which is 90
			// seconds. With nothing stored, savedTime is 0 and the result is far below zero.
			remainingMillis = 1000 * 120 - (currentTime - savedTime);
		}
		remainingSeconds = (int) (remainingMillis / 1000);
		
		initViews();
	}

	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {

		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);// 隐藏地图缩放控件
		}
		countTimeText = (TextView) findViewById(R.id.tv_assigndriver_counttime);
		backImage = (ImageView) findViewById(R.id.im_assigndriver_back);
		cancelText = (TextView) findViewById(R.id.tv_assigndriver_cancel);
		// remainingMillis never exceeds 120000, so remainingSeconds is at most 120 and the
		// countdown branch is taken.
		if(remainingSeconds<121){
			LogUtil.logError("log", "执行倒计时");
			countDownTimer = new CountTimer(
					remainingMillis, 1000);
			countDownTimer.start();
		}else{
			cancelText.setVisibility(View.VISIBLE);
			showConfirmDialog("等待时间过长是否取消", "等待", "取消");
		}
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		backImage.setOnClickListener(this);
		cancelText.setOnClickListener(new AssignDriverClickListener(this));
		showStartPoint();
	}
	
	
	/**
	 * Counts down on the main thread. Each tick updates the label and the visibility of the cancel
	 * button, and finishing opens the confirm dialog.
	 */
	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			showConfirmDialog("等待时间过长是否取消", "等待", "取消");
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long l) {
			// The tick's millisecond argument is ignored. The label comes from decrementing the
			// value computed in onCreate, one second per tick.
			remainingSeconds--;
			// The cancel button appears once fewer than 91 seconds remain. Starting from 120, that
			// happens after the 30th tick.
			if (remainingSeconds < 91) {
				cancelText.setVisibility(View.VISIBLE);
			}
			countTimeText.setText(remainingSeconds + "s");
		}
	}
	

	
	
	/**
	 * Adds 20 car icons around a position at random offsets. Math.random()-0.1 lies in [-0.1,
	 * 0.9), and scaling by 0.1 gives an offset in [-0.01, 0.09) degrees. For example, a draw of
	 * 0.5 moves the marker 0.04 degrees north.
	 */
	public static void addCarMarkers(AMap aMap,LatLng position){
		List<Marker> carMarkers = new ArrayList<Marker>();
		// The list is created fresh on every call, so this test always succeeds and new markers
		// are added on top of any already on the map.
		if(carMarkers.size()==0){
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
			for(int i=0;i<20;i++){
				double lat = Math.random()-0.1;
				double lng = Math.random()-0.1;;
				MarkerOptions  markerOption = new MarkerOptions();
				// A flat marker lies on the map surface, and the 0.5 anchor centres the icon on
				// its coordinate.
				markerOption.setFlat(true); // 设置marker平贴地图效果
				markerOption.anchor(0.5f, 0.5f);
				markerOption.icon(bitmap);
				markerOption.position(new LatLng(position.latitude+lat*0.1,position.longitude+lng*0.1));
				carMarkers.add(aMap.addMarker(markerOption));
			}
		}else{
			for(Marker marker:carMarkers){
				double lat = Math.random()-0.1;
				double lng = Math.random()-0.1;;
				marker.setPosition(new LatLng(position.latitude+lat*0.1,position.longitude+lng*0.1));
			}
		}
	}
	
	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			// An error code of 0 means success. The map is then centred on the pickup point rather
			// than on the reported location.
			if (amapLocation.getErrorCode() == 0) {
				centerPosition = new LatLng(startLat, startLng);
				addCarMarkers(aMap, centerPosition); // 在起点附近显示车辆
				// 地图标志的移动，并设置放大倍数。
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
						new LatLng(startLat, startLng), 15);
				aMap.moveCamera(update);
				// 在起点显示Marker
				MarkerOptions markOptiopns = new MarkerOptions();
				markerPosition = new LatLng(startLat, startLng);
				markOptiopns.position(markerPosition);
				markOptiopns.draggable(true);
				markOptiopns.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.ditu_hongse)));
				aMap.addMarker(markOptiopns);

				// Stops further updates after the first successful fix, so the markers are drawn
				// only once by this path.
				locationClient.stopLocation();
			} else {
				// ErrCode是错误码，errInfo是错误信息
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
			}
		}
	}
	
	/**
	 * 显示起始点
	 */
	private void showStartPoint() {

				// Called from initViews after aMap is set. It draws the nearby cars, moves the
				// camera to zoom 16 on the pickup point, and places the red draggable pickup
				// marker.
				centerPosition = new LatLng(startLat, startLng);
				addCarMarkers(aMap, centerPosition); // 在起点附近显示车辆
				// 地图标志的移动，并设置放大倍数。
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
						new LatLng(startLat, startLng), 16);
				aMap.moveCamera(update);
				// 在起点显示Marker
				MarkerOptions markOptiopns = new MarkerOptions();
				markerPosition = new LatLng(startLat, startLng);
				markOptiopns.position(markerPosition);
				markOptiopns.draggable(true);
				markOptiopns.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.ditu_hongse)));
				aMap.addMarker(markOptiopns);

	}
	
	//事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_assigndriver_back:
			// Starts MainActivity, then closes every activity in ActivityStack, including this
			// one, and pushes a new MainActivity instance onto the stack.
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new MainActivity());
			break;

		case R.id.tv_assigndriver_cancel:
			// The repeat-click check keeps a quick double tap from sending two cancel requests.
			if(!CommonUtils.isRepeatClick(getApplicationContext())){
				cancelOrder(orderNo);
				}
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new MainActivity());

			// Returning true consumes the back key, so the default finish does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Takes a layout resource id that must contain bt_nocar_wait and bt_nocar_cancel. The third
	 * constructor argument makes the popup focusable.
	 */
	private void showPopup(int view) {

		popupView = getLayoutInflater()
				.inflate(view, null);

		popup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		Button buttonWait = ((Button) popupView.findViewById(R.id.bt_nocar_wait));
		Button buttonCancel = ((Button) popupView.findViewById(R.id.bt_nocar_cancel));
		//实现点击空白关闭
		popup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Dims the activity window behind the popup. The dismiss listener receives this activity.
		setWindowAlpha(0.6f);
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		//监听等待
		buttonWait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmDialog("正在呼叫中心匹配司机", "等待", "取消");
				popup.dismiss();
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				cancelOrder(orderNo);
			}
		});
		
		popup.setOnDismissListener(new AssignDriverPopupDismissListener(this));

	}
	
	/**
	 * Shows a cancel-confirmation popup whose message depends on alertFlag. Values 1 and 2 insert
	 * startFee as the fee to be charged, and any other value keeps the layout's own text. The
	 * confirm listener receives subOrderId, startFee and alertFlag.
	 */
	void showCancelPopup(int view,final int alertFlag,final double startFee,final String subOrderId){
		
	
		popupView = getLayoutInflater()
				.inflate(view, null);

		popup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		TextView tvCancelOk = ((TextView) popupView.findViewById(R.id.tv_iscancel_cancelok));
		TextView tvCancel = ((TextView) popupView.findViewById(R.id.tv_iscancel_canceltext));
		ImageView imCacel = ((ImageView) popupView.findViewById(R.id.im_iscancel_cancel));

		if(alertFlag==1){
			//司机出发大于五分钟
			tvCancel.setText("司机已出发超过5分钟（司机已到达您的上车地点），本次取消将扣除"+startFee+"元起步价，是否继续取消？");
		}
		if(alertFlag==2){
			//已到达上车地点
			tvCancel.setText("司机已到达您的上车地点，本次取消将扣除"+startFee+"元起步价，是否继续取消？");
		}
		//实现点击空白关闭
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		setWindowAlpha(0.6f);
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		//监听取消
		imCacel.setOnClickListener(new AssignDriverDismissListener(this));
		//监听确定取消
		tvCancelOk.setOnClickListener(new AssignDriverCancelClickListener(this, subOrderId, startFee, alertFlag));
		
		popup.setOnDismissListener(new AssignDriverPopupDismissListener(this));

		
	}
	
	/**
	 * 设置背景透明度
	 * @param alpha
	 */
	void setWindowAlpha(float alpha){
		// Changes the whole window's alpha. For example, 0.6 makes the window 60% opaque until a
		// later call sets it again.
		WindowManager.LayoutParams params=getWindow().getAttributes();

    	params.alpha=alpha;

    	getWindow().setAttributes(params);
	}
	
	/**
	 * 等待最终取消
	 * @param mes
	 */
	private void showConfirmDialog(String mes, String leftBT,
			String rightBT) {
		// Builds a new dialog on every call. The message and both button labels come from the
		// arguments.
		View viewmessage = getLayoutInflater()
				.inflate(R.layout.nocarpopupwindow, null);
		final Dialog dialog = new Dialog(this,
				R.style.loading_dialog);
		final Button buttonWait = ((Button) viewmessage
				.findViewById(R.id.bt_nocar_wait));
		Button buttonCancel = ((Button) viewmessage
				.findViewById(R.id.bt_nocar_cancel));
		TextView text=(TextView) viewmessage.findViewById(R.id.tv_nocarpopupwindow_title);
		text.setText(mes);
		buttonWait.setText(leftBT);
		buttonCancel.setText(rightBT);

		buttonWait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Waiting closes this dialog and immediately opens another one saying matching is
				// in progress, so the rider can keep choosing to wait indefinitely.
				dialog.dismiss();
				showConfirmDialog("正在呼叫中心匹配司机", "等待", "取消");
			}
		});
		
		// 取消
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog stays open underneath while the popup is shown.
				showPopup(R.layout.nocarpopupwindow);
			}
		});
		dialog.setContentView(viewmessage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause and destroy events forwarded to it to manage
		// its rendering.
		mapView.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Cancelling the timer stops further ticks from updating views after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		
	}
	
	/**
	 * 服务器取消订单
	 */
	void cancelOrder(String orderNo) {
		// Sends a JSON body with sessionId, orderNo and clientNo, where sessionId and imei are
		// inherited fields. The response and error listeners receive this activity.
		String url = ApiUrls.baseUrl + "order/cancelToAlert";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionId", sessionId);
		params.put("orderNo", orderNo);
		params.put("clientNo", imei);

		JSONObject p = new JSONObject(params);

		// A new request queue is created for every cancel request.
		RequestQueue queue = Volley.newRequestQueue(this);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				p, new AssignDriverResponseListener(this), new AssignDriverErrorListener(this));
		// A 10000 ms timeout with 0 retries means the request is tried exactly once.
		objRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(objRequest);
	}
	
	/**
	 * 重新登录
	 */
	final void logout() {
		// Clears the session and blanks the stored phone number and sessionId, then replaces this
		// screen with the login screen.
		SessionUtils.clearSession();
		SharedPreferences sharedPreferences = getSharedPreferences("isFirst",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		finish();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		// 极光推送
		JPushInterface.stopPush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
	}
	
}
