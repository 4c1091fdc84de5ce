// Stand-in for the AMap SDK's AMapLocationClient: a simulated location device. Each fix comes from the JVM
// properties amap.location.lat/lng/city/citycode/address and is posted to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** How long the first fix takes after startLocation. */
    private static final long FIRST_FIX_MS = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation() || option.getInterval() <= 0) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
            // The listener may have called stopLocation; only a running client repeats.
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        // A device needs a moment for a fix; work the caller posts right after starting runs first.
        handler.postDelayed(deliver, FIRST_FIX_MS);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Reads the location setting now, so a test or runner can move the device between fixes. */
    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String lat = System.getProperty("amap.location.lat");
        String lng = System.getProperty("amap.location.lng");
        if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
            location.setErrorCode(13);
            location.setErrorInfo("定位失败，没有可用的定位信息");
            location.setLocationDetail("amap.location.lat/amap.location.lng not set");
            return location;
        }
        // A lat or lng that is not a number throws NumberFormatException out of the main-looper
        // callback, whereas the AMap SDK reports failures through the error code.
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setCity(System.getProperty("amap.location.city"));
        location.setCityCode(System.getProperty("amap.location.citycode"));
        location.setAddress(System.getProperty("amap.location.address"));
        return location;
    }
}
