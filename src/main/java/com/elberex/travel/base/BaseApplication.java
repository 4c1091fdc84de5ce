/*
 * getInstance returns null until onCreate has run. startLocation builds one AMap client on the
 * first call and restarts that same client on later calls; fixes reach onLocationChanged, which
 * keeps nothing.
 */
package com.elberex.travel.base;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The application: starts locating early (the welcome screen asks it to, so a fix is at hand when a
 * screen locates), and keeps whether the update dialog has been answered in this run.
 */
public class BaseApplication extends Application implements AMapLocationListener {
    private static BaseApplication instance;

    private AMapLocationClient locationClient;
    /**
     * Held only in memory, so it is false again each time the process starts.
     */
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
        // The client and its options are set up only once; later calls skip straight to
        // startLocation.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setNeedAddress(true);
            // Once-location mode: each startLocation call yields a single fix with its address,
            // and the client then stops by itself.
            locationOption.setOnceLocation(true);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Each screen that needs the location runs its own client; nothing is kept here.
    }

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }

    public boolean isUpdateChecked() {
        return updateChecked;
    }
}
