/*
 * Runs the AMap location client as a started service and rebroadcasts each location fix inside the
 * app. onCreate builds the client in battery-saving mode with an 8000 ms interval, and
 * onStartCommand starts it. Every onLocationChanged callback stores the coordinates and sends an
 * ACTION_LOCATION broadcast carrying them as "lat" and "lng" doubles. onDestroy stops the client.
 */
package com.elberex.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;

public class LocationService extends Service implements AMapLocationListener
{

        /**
         * Action that receivers must filter on to get the broadcasts sent from onLocationChanged.
         */
        public static final String ACTION_LOCATION = "com.elberex.travel.locationservice";
        private AMapLocationClient locationClient;
        private AMapLocationClientOption locationOption;
        private AMap map;
        private Handler handler;
        /**
         * Boxed, so both stay null until the first callback, and each callback overwrites them.
         */
        private Double latitude;
        private Double longitude;

        @Override
        public IBinder onBind(Intent intent)
        {
                return null;
        }

        @Override
        public void onCreate()
        {
                super.onCreate();
                locationClient = new AMapLocationClient(getApplicationContext());
                locationOption = new AMapLocationClientOption();
                // 设置定位监听
                locationClient.setLocationListener(this);
                // 设置为低功耗定位模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                // 设置定位参数
                // 设置定位间隔,单位毫秒
                locationOption.setInterval(8000);
                // The listener and the option are set once per service instance, so every
                // startLocation call from onStartCommand reuses this configuration.
                locationClient.setLocationOption(locationOption);
                handler = new LocationHandler(this);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
                // Runs on each start request, so repeated starts all reach the one client built in
                // onCreate.
                locationClient.startLocation();
                return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation)
        {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                Intent locationIntent = new Intent();
                locationIntent.setAction(ACTION_LOCATION);
                // Limiting the broadcast to this package keeps receivers in other apps from
                // getting the coordinates.
                locationIntent.setPackage(getPackageName());
                locationIntent.putExtra("lat", latitude);
                locationIntent.putExtra("lng", longitude);
                sendBroadcast(locationIntent);
        }

        @Override
        public void onDestroy()
        {
                super.onDestroy();
                // Stops the updates started in onStartCommand so that no further callbacks reach
                // the destroyed service.
                locationClient.stopLocation();
                Intent intent = new Intent();
                intent.setAction("LocationService");
                intent.setPackage(getPackageName());
                stopService(intent);
        }
}
