package com.elberex.travel.base;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The application: keeps the current location fix once startLocation() has run, and whether the
 * update dialog has been answered in this run.
 */
public class BaseApplication extends Application implements AMapLocationListener {
    private static BaseApplication instance;

    private AMapLocationClient locationClient;
    /** 当前定位 */
    private AMapLocation location;
    private boolean updateChecked;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** 开始定位 */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setInterval(5000);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null && loc.getErrorCode() == 0) {
            location = loc;
        }
    }

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }

    public boolean isUpdateChecked() {
        return updateChecked;
    }
}
