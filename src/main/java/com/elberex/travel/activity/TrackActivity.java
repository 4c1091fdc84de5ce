/*
 * Shows a map tracking a trip from a start point to an end point read from the launching intent,
 * along with the driver's name, car details and photo. Once the map loads it asks the route search
 * for a driving route, and the callback builds an overlay for the first path and then registers a
 * broadcast receiver and starts LocationService. Each location broadcast redraws the car marker at
 * the reported position and re-adds the route overlay. Leaving by the back button or the back key
 * returns to MainActivity through ActivityStack. Destroying the activity stops the service and
 * unregisters the receiver.
 */
package com.elberex.travel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.service.LocationService;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own click, map-loaded and route-search listener, so the map and RouteSearch
 * callbacks below all run on this instance.
 */
public class TrackActivity extends BaseActivity implements View.OnClickListener,AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener{
	/**
	 * Name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private String pageName = "TrackActivity";
	
	// 位置变化广播标识
	public static final String locationAction = "com.elberex.travel.locationservice";
	
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;
	
	// 声明AMap对象
	private AMap aMap;
	// 声明mapView对象
	private MapView mapView;
	// 当前的标注点对象
	private MarkerOptions markerOptions = new MarkerOptions();
	
	/**
	 * Map UI settings, fetched once along with the map and used to hide the zoom buttons.
	 */
	private UiSettings uiSettings;
	// 路线规划对象
	private RouteSearch routeSearch;
	// 路线对象
	private DriveRouteResult driveRouteResult;
	// 路线覆盖物
	private DrivingRouteOverlay drivingOverlay;
	
	// 位置变化对象
	private LocationReceiver locationReceiver;
	
	/**
	 * Created in onCreate as a TrackHandler bound to this activity; onMapLoaded posts message 1 to
	 * it.
	 */
	Handler handler;
	private int reservedIndexA = 0, reservedIndexB = 0;
	
	// 司机姓名
	private String driverName;
	// 司机电话
	private String driverPhone;
	/**
	 * Photo reference for the driver: a non-empty value starts a background load, otherwise a
	 * default image is shown.
	 */
	String driverImg;
	// 司机车辆品牌
	private String brandName;
	// 司机车辆外观
	private String outSideColor;
	// 司机车牌号
	private String plateNo;
	
	// 起点和终点
	private LatLonPoint startPoint, endPoint;
	// 当前位置纬度
	private double currentLat, currentLng;
	// 出发地纬度
	private double startLat, startLng;
	// 目的地纬度
	private double endLat, endLng;
	private double reservedLatA, reservedLngA;
	private double reservedLatB, reservedLngB;
	private double reservedDistA, reservedDistB;
	// 当前位置标注
	private LatLng currentLatLng;
	private LatLng reservedLatLng;
	
	private LocationSource.OnLocationChangedListener locationListener;
	
	private ImageButton backButton;
	// 司机姓名控件
	private TextView driverNameView;
	// 司机头像
	ImageView driverHeadView;
	// 司机车辆信息控件
	private TextView carInfoView;
	// 呼叫按钮
	private ImageButton callButton;
	
	/**
	 * Package-private, like driverImg and driverHeadView, so classes in this package that are
	 * given this activity can reach them.
	 */
	Bitmap downloadedBitmap, driverHeadBitmap;
	
	/**
	 * Inflated anew each time showAdPopup runs.
	 */
	private View popupView;
	// 弹出框关闭按钮
	private ImageView adCancelView;
	// 弹出框房间链接控件
	private TextView adHouseView;
	// 广告弹出框
	PopupWindow adPopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		getWindow().requestFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.track);
		// 绑定mapView控件
		mapView = (MapView) findViewById(R.id.track_map);
		// MapView needs the activity's lifecycle calls forwarded to it, starting with onCreate and
		// the saved state.
		mapView.onCreate(savedInstanceState);
		
		// Trip coordinates and driver details all come from the launching intent; any missing
		// coordinate reads as 0.
		Intent intent = getIntent();
		// 获取起点位置纬度
		startLat = intent.getDoubleExtra("sLat", 0);
		startLng = intent.getDoubleExtra("sLng", 0);
		// 获取终点位置经度
		endLat = intent.getDoubleExtra("eLat", 0);
		endLng = intent.getDoubleExtra("eLng", 0);
		// 获取司机信息
		driverName = intent.getStringExtra("driverName");
		driverPhone = intent.getStringExtra("driverPhone");
		driverImg = intent.getStringExtra("driverImg");
		brandName = intent.getStringExtra("brandName");
		outSideColor = intent.getStringExtra("outSideColor");
		plateNo = intent.getStringExtra("plateNo");
		Log.e("log", "司机信息" + driverName + "@@" + driverPhone + "@@" + driverImg + "@@" + brandName + "@@" + outSideColor + "@@" + plateNo + "@@" + startLat + "*s*" + startLng + "**" + endLat + "*e*" + endLng);
		
		// Route search works in LatLonPoint rather than the map's LatLng, so the endpoints are
		// wrapped here for onMapLoaded.
		startPoint = new LatLonPoint(startLat, startLng);
		endPoint = new LatLonPoint(endLat, endLng);
		
		initViews();
		
		handler = new TrackHandler(this);
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		// The map and its UI settings are fetched only once; the loaded listener set here is what
		// later triggers onMapLoaded and the route search.
		if(aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
			uiSettings = aMap.getUiSettings();
		}
		// 初始化路线规划对象
		routeSearch = new RouteSearch(this);
		// 设置数据回调监听器
		routeSearch.setRouteSearchListener(this);
		// Relies on uiSettings having been set by the block above.
		uiSettings.setZoomControlsEnabled(false);
		
		// 返回按钮
		backButton = (ImageButton) findViewById(R.id.tracel_back);
		backButton.setOnClickListener(this);
		// 司机姓名
		driverNameView = (TextView) findViewById(R.id.tv_track_drivername);
		// 司机头像
		driverHeadView = (ImageView) findViewById(R.id.im_track_driverhead);
		// 司机车辆信息
		carInfoView = (TextView) findViewById(R.id.tv_track_drivercarinfo);
		// 呼叫按钮
		callButton = (ImageButton) findViewById(R.id.track_but_call);
		callButton.setOnClickListener(this);	

		driverNameView.setText(driverName);
		carInfoView.setText(plateNo + " " + brandName + " " + outSideColor);
		
		// A null or empty photo reference skips the background load and shows the default head
		// image.
		if(driverImg != null && !driverImg.equals("")) {
			// The photo load runs on its own thread through a TrackImageLoadRunnable that holds
			// this activity, keeping the work off the UI thread.
			Thread thread = new Thread(new TrackImageLoadRunnable(this));
			thread.start();
		} else {
			driverHeadView.setImageResource(R.drawable.bg_touxiangxiao);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tracel_back:
			// Same exit path as the back key: open MainActivity, finish every stacked activity,
			// then push a MainActivity onto ActivityStack.
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new MainActivity());
			break;
		// 拨打电话
		case R.id.track_but_call:
			callDriver();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Page end is reported before the session pause, mirroring the start-then-resume order in
		// onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// Forwarded so the map view resumes together with the activity.
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The route search registered the receiver and started the service together.
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
			stopService(new Intent(getApplicationContext(), LocationService.class));
		}
	}

	/**
	 * 拨打电话
	 */
	private void callDriver() {
        // 检查是否获得权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is what onRequestPermissionsResult matches to place the call once
            // permission is granted; returning here leaves the call to that callback.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            return;
        } else {
        	Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials the driver's number directly instead of opening the dialer, which
			// is why CALL_PHONE must be granted first.
			intent.setData(Uri.parse("tel:" + driverPhone));
			startActivity(intent);
        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
		case 1:
	        // An empty result array, as when the request is interrupted, is handled the same way
	        // as a denial.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        //  用户同意授权,
	        	Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + driverPhone));
				startActivity(intent);
	        } else {
	            //用户拒绝授权，
	        	Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
	        }
			break;
		default:
			// Any other request code goes to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}

	/***
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default finish never runs; other keys
		// fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new MainActivity());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 注册位置变化服务
	 */
	private void registerLocationReceiver() {
		// A new receiver is created on each call and stored in locationReceiver, which onDestroy
		// unregisters.
		locationReceiver = new LocationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(locationAction);
		registerReceiver(locationReceiver, intentFilter);
	}
	
	/**
	 * location广播响应对象
	 */
	public class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against other actions, even though the filter registers only locationAction.
			if (intent.getAction().equals(locationAction)) {
				// clear(true) removes markers and overlays but keeps the map's own location layer,
				// so the route overlay has to be re-added below.
				aMap.clear(true);
				// Missing lat or lng extras read as 0.
				currentLat = intent.getDoubleExtra("lat", 0);
				currentLng = intent.getDoubleExtra("lng", 0);
				// 标注当前位置
				currentLatLng = new LatLng(currentLat, currentLng);
				// A single MarkerOptions is reused for every update; after the clear, only this
				// new marker is on the map.
				markerOptions.position(currentLatLng).draggable(true)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_qiche_nor)));
				aMap.addMarker(markerOptions);
				
				Log.e("log", "开始服务");
				
				// Null when the search reported failure, leaving only the car marker; otherwise
				// zoomToSpan refits the camera to the route on every broadcast.
				if (drivingOverlay != null) {
					drivingOverlay.zoomToSpan();
					drivingOverlay.addToMap();
				}
			}
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// rCode 0 is treated as success; any other code skips the overlay but still starts
		// tracking.
		if (rCode == 0) {
			// A successful search that returns no path starts neither the receiver nor the
			// service.
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveRouteResult = result;
					// Only the first path is used.
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					drivingOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					// 路线箭头
					drivingOverlay.removeFromMap();
					drivingOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
					// 开启定位服务
					registerLocationReceiver();
					Intent intent = new Intent(getApplicationContext(), LocationService.class);
					intent.setAction("location.action.service");
					intent.setPackage(getPackageName());
					// The service's broadcasts carrying locationAction reach the receiver
					// registered just above.
					startService(intent);
				}
			}
		} else {
			// 开启定位服务
			registerLocationReceiver();
			Intent intent = new Intent(getApplicationContext(), LocationService.class);
			intent.setAction("location.action.service");
			intent.setPackage(getPackageName());
			startService(intent);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onMapLoaded() {
		// Two seconds after this, message 1 is handled by TrackHandler, while the route search
		// below runs asynchronously.
		Log.e("log", "地图加载完");
		// 2秒后发送消息
		handler.sendEmptyMessageDelayed(1, 2000);
		// 规划路线
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// Driving query from startPoint to endPoint with mode 0, no waypoints, no avoid areas and
		// an empty avoid road; the result arrives in onDriveRouteSearched.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
				null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * 广告弹出框
	 */
	void showAdPopup(int pageId) {
		// pageId is a layout resource that must contain im_ad_cancel and tv_ad_house, or the
		// lookups below return null.
		popupView = getLayoutInflater().inflate(pageId, null);

		adCancelView = (ImageView) popupView.findViewById(R.id.im_ad_cancel);
		adHouseView = (TextView) popupView.findViewById(R.id.tv_ad_house);

		// A focusable popup that fills the width; with a background drawable set, touches outside
		// it dismiss it.
		adPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		adPopup.setOutsideTouchable(true);
		adPopup.setBackgroundDrawable(new BitmapDrawable());

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 60% opacity while the popup is shown; the dismiss
		// listener below receives this activity.
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);

		adPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

		adPopup.setOnDismissListener(new TrackPopupDismissListener(this));
		
		// Both click listeners hold this activity, so their handlers can act on its popup and
		// window.
		adCancelView.setOnClickListener(new TrackDismissClickListener(this));
		adHouseView.setOnClickListener(new TrackHouseClickListener(this));
	}

}
