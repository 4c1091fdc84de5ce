/*
 * Shows the waiting screen for a booked ride. It reads the driver, car, order and pickup fields
 * from the launching Intent, then marks the pickup point and the driver on the map. The driver
 * marker's title gives the straight-line distance between them. Buttons call the driver, cancel
 * the order or return to the main screen. onCreate must fill every field and bind the MapView
 * before calling initViews, since initViews and showUserLocation read those values. A non-empty
 * photo address is loaded on a separate thread, and showCancelDialog builds the fee-warning popup
 * that goes with a cancellation.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 等待司机界面
 */
public class WaitActivity extends BaseActivity implements View.OnClickListener,RouteSearch.OnRouteSearchListener{
    //定位服务
    private AMapLocationClientOption mLocationOption;
    /**
     * Page name passed to the analytics start/end calls in onResume and onPause; both calls must
     * use the same value so each page span is paired.
     */
    private String             tag            = "WaitActivity";
    private TextView           waitDismiss;
    private TextView           driverNameView;
    ImageView                  driverHeadView;
    private TextView           carInfoView;
    private ImageButton        callButton;
    private ImageButton        backButton;
    private MapView            waitMap;
    private String             orderNo;
    private String             driverName, driverPhone, brandName, outSideColor, plateNo;
    String                     driverImage;
    private double             startlat;
    private double             startlng;
    Bitmap                     driverHeadBitmap;
    public static final String countTimeServiceName = "com.elberex.travel.counttimeservice";
    private AMap          aMap;
    private UiSettings    uiSettings;
    PopupWindow           mPopWindow;
    private double        driverLat;
    private double        driverLng;
    private LatLng        driverLatLng;
    private Marker        driverMaker;
    private RouteSearch   routeSearch;
    private DriveRouteResult      mDriveRouteResult;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient     mlocationClient;
    /**
     * Distance to the driver in kilometres, truncated to one decimal by addDriverMarker;
     * onDriveRouteSearched can later overwrite it.
     */
    private double    mDistance;
    /**
     * Set by showUserLocation before it calls addDriverMarker, which needs it to measure the
     * distance.
     */
    private LatLng    mStartLatLng;
    private View      view;
    Handler           handler;
    String            subOrderId;
    int               alertFlag;
    double            startFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the platform throws
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wait);

        waitMap = (MapView) findViewById(R.id.wait_map);
        // The MapView needs its lifecycle forwarded by hand: onCreate here, onResume and onDestroy
        // below.
        waitMap.onCreate(savedInstanceState);


        Intent intent = getIntent();

        //获取司机基本信息
        driverName = intent.getStringExtra("driverName");
        driverPhone = intent.getStringExtra("driverPhone");
        driverImage = intent.getStringExtra("driverImg");
        brandName = intent.getStringExtra("brandName");
        outSideColor = intent.getStringExtra("outSideColor");
        plateNo = intent.getStringExtra("plateNo");
        orderNo = intent.getStringExtra("orderNo");
        // A missing extra yields 0, so the pickup point then falls at latitude 0, longitude 0.
        startlat = intent.getDoubleExtra("sLat", 0);
        startlng = intent.getDoubleExtra("sLng", 0);

        // Driver coordinates arrive as strings; a null or empty value becomes 0, while a
        // non-numeric one makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(intent.getStringExtra("driverLatitude"))) {
            driverLat = 0;
        } else {
            driverLat = Double.parseDouble(intent.getStringExtra("driverLatitude"));
        }
        if (TextUtils.isEmpty(intent.getStringExtra("driverLongitude"))) {
            driverLng = 0;
        } else {
            driverLng = Double.parseDouble(intent.getStringExtra("driverLongitude"));
        }


        LogUtil.logError("log",
                "司机信息" + orderNo + "%%" + driverName + "@@" + driverPhone + "@@" + driverImage + "@@" + brandName + "@@" + outSideColor + "@@" + plateNo + "@@" + driverLat + "@@" + driverLng + "**" + startlat + "**" + startlng);

        // Assigned before initViews, which may start the image-loading runnable with this
        // activity, so the handler field is already set by then.
        handler = new WaitImageHandler(this);

        initViews();
    }

    private void initViews() {
        // Guards against fetching the map and its settings more than once.
        if (aMap == null) {
            aMap = waitMap.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
        waitDismiss = (TextView) findViewById(R.id.wait_dismiss);
        driverNameView = (TextView) findViewById(R.id.tv_wait_drivername);
        driverHeadView = (ImageView) findViewById(R.id.im_wait_driverhead);
        carInfoView = (TextView) findViewById(R.id.tv_wait_drivercarinfo);
        callButton = (ImageButton) findViewById(R.id.wait_but_call);
        backButton = (ImageButton) findViewById(R.id.wait_back);

        waitDismiss.setOnClickListener(this);
        callButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // This activity is the listener, so drive results arrive in onDriveRouteSearched.
        routeSearch = new RouteSearch(getApplicationContext());
        routeSearch.setRouteSearchListener(this);

        driverNameView.setText(driverName);
        // The three car fields are joined with spaces, and a missing extra prints as "null"
        // through string concatenation.
        carInfoView.setText(plateNo + " " + brandName + " " + outSideColor);

        // A null or empty photo address gets the bundled placeholder. Any other value is fetched
        // off the main thread, because network access on the main thread throws
        // NetworkOnMainThreadException.
        if (driverImage == null || driverImage.equals("")) {
            driverHeadView.setImageResource(R.drawable.bg_touxiangxiao);
        } else {
            Thread bitMapThread = new Thread(new WaitImageLoadRunnable(this));
            bitMapThread.start();
        }

        // Must run after aMap is assigned above, since it moves the camera and adds markers.
        showUserLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wait_back:
                // Opens the main screen, clears the tracked activity stack, and pushes a new
                // MainActivity instance onto it; onKeyDown does the same three steps in a
                // different order.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                ActivityStack.getInstance().finishAll();
                ActivityStack.getInstance().push(new MainActivity());
                break;
            case R.id.wait_dismiss:
                cancelOrder(orderNo);
                break;
            case R.id.wait_but_call:
                callDriver();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        waitMap.onResume();
        //友盟
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources; no onPause is forwarded to the MapView here.
        waitMap.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBacked = false;
        // Returning true consumes the back key, so the default finish never runs and the stack
        // reset replaces it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
            ActivityStack.getInstance().push(new MainActivity());
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            isBacked = true;
        } else {
            isBacked = super.onKeyDown(keyCode, event);
        }
        return isBacked;
    }

    Bitmap downloadedBitmap;

    //获取网络图片
    Bitmap downloadBitmap(String url) {
        // Blocks on network I/O, so it must be called off the main thread. It returns null on a
        // malformed address or an I/O failure, and also when decodeStream cannot decode the data.
        // A result is also left in downloadedBitmap.
        Bitmap bitmap = null;

        try {
            InputStream stream = new URL(url).openStream();
            downloadedBitmap = BitmapFactory.decodeStream(stream);

            stream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        bitmap = downloadedBitmap;
        return bitmap;
    }

    /**
     * 显示司机图片定位
     */
    private void addDriverMarker() {
        MarkerOptions mMarkerOptions = new MarkerOptions();
        driverLatLng = new LatLng(driverLat, driverLng);
        // calculateLineDistance gives straight-line metres. For example, 2350 m becomes 2.35 km,
        // and ROUND_DOWN at scale 1 truncates it to 2.3, which then shows in the title.
        mDistance = AMapUtils.calculateLineDistance(mStartLatLng, driverLatLng);

        mDistance = (float) mDistance / 1000f;
        BigDecimal bd=new BigDecimal(mDistance);
        BigDecimal bd1=bd.setScale(1,BigDecimal.ROUND_DOWN);
        mDistance=bd1.doubleValue();

        // Anchor (0.5, 0) centres the icon horizontally with its top edge on the driver position.
        // showInfoWindow below opens the title bubble without a tap.
        mMarkerOptions.anchor(0.5f, 0f)
                .position(driverLatLng)
                .title("司机距您" + mDistance + "公里")
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_qiche_nor)));

        driverMaker = aMap.addMarker(mMarkerOptions);
        driverMaker.showInfoWindow();
    }

    private void showUserLocation() {
        LogUtil.logError("log", "当前用户坐标" + startlat + "&&" + startlng);
        mStartLatLng = new LatLng(startlat, startlng);
        // Centres the camera on the pickup point at zoom level 16 before either marker is added.
        CameraUpdate circleUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(startlat, startlng), 16);
        aMap.moveCamera(circleUpdate);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(startlat, startlng));
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ditu_hongse)));
        aMap.addMarker(options);

        // Called last, because it reads mStartLatLng assigned at the top of this method.
        addDriverMarker();
    }

    private void startLocation() {

        // Hides the built-in locate button, shows the my-location layer with type 2, and polls in
        // battery-saving mode every 2000 ms.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);//设置定位的类型


        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

        @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only runs when errorCode is 0 and at least one path exists. It then takes the first
        // path's distance, in metres divided by 1000, into mDistance as kilometres.
        if (errorCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    mDriveRouteResult = driveRouteResult;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    float dis = drivePath.getDistance() / 1000;

                    if (mDriveRouteResult.getPaths().size() > 0) {
                        mDistance = dis;
                    }
                    BigDecimal d = new BigDecimal(mDistance);

                    mDistance = (float) d.setScale(1).doubleValue();

                }

            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }


    /**
     * Without CALL_PHONE it asks for it with request code 1, and onRequestPermissionsResult places
     * the call once the permission is granted. With the permission already held, it calls at once.
     */
    private void callDriver() {
        /**
         * 在Android 6.0开发中，申请某个权限是调用requestPermissions
         * */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            //请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent();
            intent.setAction(intent.ACTION_CALL);
            // ACTION_CALL places the call directly without the dialer's confirmation, which is why
            // CALL_PHONE is required.
            intent.setData(Uri.parse("tel:" + driverPhone));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches callDriver's request; any other code is handed to the superclass.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + driverPhone));
                startActivity(intent);
            } else {
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void cancelOrder(final String orderNo) {
        // Posts a JSON body with the inherited session and device identifiers plus the order
        // number. Replies go to the two listener objects built with this activity.
        String url = ApiUrls.baseUrl + "order/cancelToAlert";
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("orderNo", orderNo);
        map.put("clientNo", imei);

        JSONObject json = new JSONObject(map);
        // A new request queue is created on every call.
        RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, json, new WaitCancelResponseListener(this), new WaitErrorListener(this));
        // A 10000 ms timeout with 0 retries, so the cancel request is sent at most once.
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        rq.add(jr);
    }

    /**
     * 取消订单提示dialog
     *
     * @param popupId
     * @param tvWhichText 1:司机出发超过5分钟  2:司机已到达上车地点
     * @param startFee    起步价
     */
    @SuppressWarnings("deprecation")
    void showCancelDialog(int popupId, final int tvWhichText, double startFee, String order) {
        // The inflated layout is kept in the view field and also serves as the parent for
        // showAtLocation.
        view = getLayoutInflater().inflate(popupId, null);
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvTextConfirm = (TextView) view.findViewById(R.id.tv_iscancel_cancelok);
        TextView tvText = (TextView) view.findViewById(R.id.tv_iscancel_canceltext);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.im_iscancel_cancel);
        /**
         * 取消订单的文本提示
         * */
        if (tvWhichText == 1) {
            tvText.setText("司机已出发超过5分钟，本次取消将扣除" + startFee + "元起步价，是否继续取消？");
        }
        if (tvWhichText == 2) {
            tvText.setText("司机已到达您的上车地点，本次取消将扣除" + startFee + "元起步价，是否继续取消？");
        }
        // The empty BitmapDrawable background lets outside taps dismiss the popup on older
        // platform versions, where outside touch needs a background.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity to 0.6 while the popup shows; the dismiss listener built with
        // this activity is set below.
        setWindowAlpha(0.6f);
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        ivCancel.setOnClickListener(new WaitDismissClickListener(this));

        tvTextConfirm.setOnClickListener(new WaitCancelClickListener(WaitActivity.this, order, startFee, tvWhichText));

        mPopWindow.setOnDismissListener(new WaitPopupDismissListener(this));

    }

    /**
     * Alpha applies to the entire activity window, where 1.0 is fully opaque and lower values fade
     * it.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
