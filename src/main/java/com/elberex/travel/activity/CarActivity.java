/*
 * Hosts the car-booking screen: a radio group picks the instant, appointment or day-rent fragment,
 * and the activity passes each one its pickup point, destination, cities and passenger. Data
 * reaches the fragments two ways. Picker screens return results to onActivityResult, keyed by
 * result code. AMap location fixes arrive in onLocationChanged, which uses currentTab to send them
 * to that fragment's pickup setters. initTabs must run after initView, because it starts the
 * location client that initView configures and dismisses the dialog initView shows. Each new
 * pickup city also switches ApiUrls' base URL through CommonUtils.getApiBaseUrl.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.fragment.AppointmentFragment;
import com.elberex.travel.fragment.DayRentFragment;
import com.elberex.travel.fragment.EnterpriseFragment;
import com.elberex.travel.fragment.InstantCarFragment;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class CarActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private ImageView backButton;
    private ImageView helpButton;
    private RadioGroup tabGroup;
    private RadioButton instantRadio;
    private RadioButton appointmentRadio;
    private RadioButton dayRentRadio;
    private RadioButton enterpriseRadio;
    /**
     * The four fragments are created once with the activity and kept for its whole life, so
     * onActivityResult and onLocationChanged can call their setters even when another tab is
     * showing.
     */
    InstantCarFragment instantFragment = new InstantCarFragment();
    AppointmentFragment appointmentFragment = new AppointmentFragment();
    DayRentFragment dayRentFragment = new DayRentFragment();
    EnterpriseFragment enterpriseFragment = new EnterpriseFragment();
    Fragment currentFragment;

    private View titleBarRight;
    private View titleBarLeft;
    private View tabContainerRight;
    private View tabContainerLeft;
    /**
     * Last values received from picker results; each is cached here and forwarded to a fragment in
     * the same branch that sets it.
     */
    private String startCity;
    private String endCity;
    private String startAddress;
    private String endAddress;
    private int callType;
    private String cityName;
    /**
     * Boxed coordinates start as null and are filled by either a picker result or a location fix,
     * whichever arrives last overwriting the other.
     */
    private Double latitude;
    private Double longitude;
    private Double endLatitude;
    private Double endLongitude;
    private Double extraLatitude;
    private Double extraLongitude;
    private String cityCode;
    AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Chooses which fragment onLocationChanged feeds: 1 instant, 2 appointment, 3 day rent. Any
     * other value drops the fix without stopping the client, so updates keep coming every 3000 ms.
     */
    int currentTab = 1;
    private GeocodeSearch geocodeSearch;
    private String passengerName;
    private String passengerPhone;
    private int initialTab;
    private boolean unusedFlag;
    private double unusedDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car);

        // The launch extra "radio" picks the first tab; a missing extra reads as 0, which initTabs
        // treats like 1.
        initialTab = getIntent().getIntExtra("radio", 0);

        //获取地址信息
        geocodeSearch = new GeocodeSearch(this);
        // The listener is registered before any query, since searchAddress only calls
        // getFromLocationAsyn and the answer comes back later through onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.im_car_back);
        helpButton = (ImageView) findViewById(R.id.im_car_help);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        //定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为低功耗定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔
        locationOption.setInterval(3000);
        //设置定位参数
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
        // The dialog stays up until a fix succeeds, a fix fails, or initTabs finds no network.
        loadingDialog.show();
        initTabs();
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_car_group);
        instantRadio = (RadioButton) findViewById(R.id.rb_car_liji);
        appointmentRadio = (RadioButton) findViewById(R.id.rb_car_yuyue);
        dayRentRadio = (RadioButton) findViewById(R.id.rb_car_rizu);
        enterpriseRadio = (RadioButton) findViewById(R.id.rb_car_qiye);
        // Tabs 0 and 1 both show the instant fragment; 2 and 3 show appointment and day rent. A
        // value such as 4 matches no case, so no fragment is attached here and currentTab keeps
        // its initial 1.
        switch (initialTab) {
            case 1:
            case 0:
                //加载第一个fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.car_fragment, instantFragment).commit();
                instantRadio.setChecked(true);
                if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                    locationClient.startLocation();
                }
                currentFragment = instantFragment;
                currentTab = 1;
                break;
            case 2:
                //以这种方式加载fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.car_fragment, appointmentFragment).commit();
                appointmentRadio.setChecked(true);
                if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                    locationClient.startLocation();
                }
                currentFragment = appointmentFragment;
                currentTab = 2;
                break;
            case 3:
                //以这种方式加载fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.car_fragment, dayRentFragment).commit();
                dayRentRadio.setChecked(true);
                if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                    locationClient.startLocation();
                }
                currentFragment = dayRentFragment;
                currentTab = 3;
                break;
        }
        // Whatever tab was chosen, location starts here when the network is up. Otherwise the user
        // is warned and the loading dialog is closed, so the screen is not left blocked waiting
        // for a fix.
        if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
            locationClient.startLocation();
        } else {
            ToastUtils.showToast(getApplicationContext(), "请在Wifi环境或者2G/3G网络下使用", Toast.LENGTH_LONG);
            loadingDialog.dismiss();
        }
        //设置监听
        tabGroup.setOnCheckedChangeListener(new CarCheckedChangeListener(this));
    }

    /*
     *左上角和右上角点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_car_back:      //返回键
                finish();
                break;

            case R.id.im_car_help:          //帮助
                startActivity(new Intent(getApplicationContext(), CarHelpActivity.class));
                break;
        }
    }

    /**
     * 返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode: the picker screen chooses the code it
        // returns, and that code alone decides which fields and which fragment the data goes to.
        // Every branch reads extras from data, so a result with one of these codes must carry an
        // Intent.
        switch (resultCode) {
            // iscall names the fragment that receives the contact. A missing iscall reads as 0 and
            // matches no case, so the name and phone are stored here but passed to no fragment.
            case 86:
                //联系人的真实姓名
                passengerName = data.getStringExtra("shangche_ren");
                //联系人电话
                passengerPhone = data.getStringExtra("shangche_hao");
                //判断是否用车中心有真实人叫车
                callType = data.getIntExtra("iscall", 0);
                //设置出租的联系人
                switch (callType) {
                    //即刻用车叫他接单
                    case 1:
                        //设置用车联系人姓名及电话号码
                        instantFragment.setPassenger(passengerName, passengerPhone);
                        break;
                    //预约用车叫他接单
                    case 2:
                        //设置预约用车联系人姓名及电话号码
                        appointmentFragment.setRealPerson(passengerName, passengerPhone);
                        break;
                    //日租用车叫他接单
                    case 3:
                        //设置联系人的姓名和电话号码
                        dayRentFragment.setPassengerInfo(passengerName, passengerPhone);
                        break;
                }
                break;
            //即刻用车上车地点
            case 100:
                //获得地址
                startAddress = data.getStringExtra("address");
                //获得经度
                longitude = data.getDoubleExtra("Lng", 0);
                //获得纬度
                latitude = data.getDoubleExtra("Lat", 0);
                //获取cityCode

                cityCode = data.getStringExtra("cityCode");

                //获取城市
                cityName = data.getStringExtra("city");

                // Switched before the fragment setter runs, so requests made from here on use the
                // base URL derived from the new city code.
                ApiUrls.setBaseUrl(CommonUtils.getApiBaseUrl(cityCode));


                //即刻用车设置上车点
                instantFragment.setStartPoint(startAddress, latitude, longitude, cityCode, cityName);
                break;

            //即刻用车目的地点
            case 101:
                //获得地址
                endAddress = data.getStringExtra("address");
                //获得经度
                endLongitude = data.getDoubleExtra("Lng", 0);
                //获得纬度
                endLatitude = data.getDoubleExtra("Lat", 0);
                //设置城市名称
                cityName = data.getStringExtra("city");
                //即刻用车设置目的地点
                instantFragment.setEndPoint(endAddress, endLatitude, endLongitude, cityName);
                break;

            //预约用车上车地点
            case 102:
                //获得地址
                startAddress = data.getStringExtra("address");
                //获得经度
                longitude = data.getDoubleExtra("Lng", 0);
                //获得纬度
                latitude = data.getDoubleExtra("Lat", 0);
                //获取cityCode
                cityCode = data.getStringExtra("cityCode");
                //获取城市
                cityName = data.getStringExtra("city");

                ApiUrls.setBaseUrl(CommonUtils.getApiBaseUrl(cityCode));


                //预约用车上车点
                appointmentFragment.setStartLocation(startAddress, latitude, longitude, cityCode, cityName);
                break;

            //预约用车目的地点
            case 103:
                //获得地址
                endAddress = data.getStringExtra("address");
                //获得经度
                endLongitude = data.getDoubleExtra("Lng", 0);
                //获得纬度
                endLatitude = data.getDoubleExtra("Lat", 0);
                //获取城市
                cityName = data.getStringExtra("city");
                //预约用车目的地点
                appointmentFragment.setEndLocation(endAddress, endLatitude, endLongitude, cityName);
                break;

            //日租用车上车点
            case 104:
                //获得地址
                startAddress = data.getStringExtra("address");
                //获得经度
                longitude = data.getDoubleExtra("Lng", 0);
                //获得纬度
                latitude = data.getDoubleExtra("Lat", 0);
                //获取cityCode
                cityCode = data.getStringExtra("cityCode");
                //获取城市
                cityName = data.getStringExtra("city");

                ApiUrls.setBaseUrl(CommonUtils.getApiBaseUrl(cityCode));


                //日租用车设置上车点
                dayRentFragment.setStartInfo(startAddress, latitude, longitude, cityCode, cityName);
                break;

            //即刻用车上车城市选择
            case 301:
                //获取城市
                startCity = data.getStringExtra("city");
                //即刻用车设置上车城市
                instantFragment.setStartCity(startCity);
                break;
            //即刻用车目的地城市选择
            case 302:
                //获取城市
                endCity = data.getStringExtra("city");
                //即刻用车设置目的地城市
                instantFragment.setEndCity(endCity);
                break;

            //预约用车上车城市选择
            case 303:
                //获取城市
                startCity = data.getStringExtra("city");
                //预约用车设置上车城市
                appointmentFragment.setStartCity(startCity);
                break;
            //预约用车目的地城市选择
            case 304:
                //获取城市
                endCity = data.getStringExtra("city");
                //预约用车设置目的地城市
                appointmentFragment.setEndCity(endCity);
                break;

            //日租用车上车城市选择
            case 305:
                //获取城市
                startCity = data.getStringExtra("city");
                //日租用车设置城市
                dayRentFragment.setCityText(startCity);
                break;
        }
    }

    /**
     * 定位的回调函数
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        //定位是否成功
        if (location != null && location.getErrorCode() == 0) {
            //设置精度
            location.setAccuracy(1);
            //保存纬度
            latitude = location.getLatitude();
            //保存经度
            longitude = location.getLongitude();
            //保存cityCode
            cityCode = location.getCityCode();
            //获取城市
            cityName = location.getCity();
            // The base URL follows the located city, the same way a picked pickup point switches
            // it.
            ApiUrls.setBaseUrl(CommonUtils.getApiBaseUrl(cityCode));

            //保存具体地址
            String address;
            //如果周边有标记物，取周边标记物
            if (TextUtils.isEmpty(location.getAoiName())) {
                address = location.getAddress();
            } else {
                address = location.getAoiName();
            }

            //根据所处不同的栏位，设置上车点
            switch (currentTab) {
                //即刻用车调用上车点定位
                case 1:
                    // Start and end city are both set to the located city, so a fresh fix also
                    // resets a destination city chosen earlier on this tab.
                    instantFragment.setStartPoint(address, latitude, longitude, cityCode, cityName);
                    instantFragment.setStartCity(cityName);
                    instantFragment.setEndCity(cityName);
                    //停止定位
                    locationClient.stopLocation();
                    loadingDialog.dismiss();
                    break;
                //预约用车调用上车点定位
                case 2:
                    appointmentFragment.setStartLocation(address, latitude, longitude, cityCode, cityName);
                    appointmentFragment.setStartCity(cityName);
                    appointmentFragment.setEndCity(cityName);
                    //停止定位
                    locationClient.stopLocation();
                    loadingDialog.dismiss();
                    break;
                //日租用车上车点定位
                case 3:
                    //设置上车点
                    dayRentFragment.setStartInfo(address, latitude, longitude, cityCode, cityName);
                    dayRentFragment.setCityText(cityName);
                    //停止定位
                    locationClient.stopLocation();
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        } else {
            //定位失败
            if (location != null) {
                // A failed fix does not stop the client, so it retries on the next 3000 ms tick
                // and the toast shows again on each failure; a null location skips the log but
                // still shows the toast.
                LogUtil.logError("log", "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo() + location.getLocationDetail());
            }
            ToastUtils.showToast(getApplicationContext(), "网络连接异常正在重新定位……", Toast.LENGTH_SHORT);
            loadingDialog.dismiss();
        }
    }

    /**
     * 活动结束或者挂起调用的函数
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this block locationClient is null, which the guard in onStop also allows for.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Location halts whenever the screen leaves view; onStart and onResume here do not restart
        // it, so returning to the screen brings no new fix.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        super.onStop();
    }

    /**
     * 地址转坐标
     *
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 坐标转地址
     *
     * @param regeocodeResult
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        //成功获取地址
        if (i == 0) {
            //判断地址信息是否合格
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The dialog is dismissed only when a formatted address exists. cityName then
                // takes the province, not the city, overwriting whatever a fix or picker had set.
                loadingDialog.dismiss();
                cityName = regeocodeResult.getRegeocodeAddress().getProvince();
            }
        }
    }

    /**
     * 根据经纬度获取详细的定位地址
     *
     * @param latLonPoint
     */
    private void searchAddress(LatLonPoint latLonPoint) {
        // Asks AMap for the address within a 5 metre radius of the point, in AMap coordinates; the
        // answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 用户登出操作
     */

    public void logout() {

        //清除SessionUtils

        SessionUtils.clearSession();
        //清空存储
        SharedPreferences sp = getSharedPreferences("isFirst",
                MODE_PRIVATE);
        // Blanks the stored phone number and session id after clearing the in-memory session;
        // commit writes synchronously, so the values are empty before LoginActivity starts.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phoneNumber", "");
        editor.putString("sessionId", "");
        editor.commit();
        // finish only schedules this activity to close, so the startActivity and JPush calls below
        // still run.
        finish();
        startActivity(new Intent(CarActivity.this,
                LoginActivity.class));
        //调用jpush方法不再推送
        JPushInterface.stopPush(CarActivity.this);
        //清除别名与tag
        JPushInterface.setAliasAndTags(CarActivity.this, "", null);
        loadingDialog.dismiss();
    }

    private void requestLocationPermission() {
        // If either permission is missing, both are requested together with request code 1; if
        // both are already granted, nothing happens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CarActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 1);
        }

    }

}
