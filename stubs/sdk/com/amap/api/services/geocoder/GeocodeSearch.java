// Stand-in for the AMap SDK's GeocodeSearch: answers a reverse geocode on the main looper with code 0 (the
// code the app treats as success). The address comes from the location setting when the point lies within
// the query radius of amap.location.lat/lng, else it is a line built from the coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is unused; no network or key is involved, so only code 0 is ever delivered.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(addressOf(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    private static RegeocodeAddress addressOf(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String line = point.getLatitude() + "," + point.getLongitude() + "附近";
        String lat = System.getProperty("amap.location.lat");
        String lng = System.getProperty("amap.location.lng");
        String address = System.getProperty("amap.location.address");
        if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty() && address != null) {
            LatLng here = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            LatLng asked = new LatLng(point.getLatitude(), point.getLongitude());
            if (AMapUtils.calculateLineDistance(here, asked) <= query.getRadius()) {
                line = address;
            }
        }
        return new RegeocodeAddress(line, System.getProperty("amap.location.province"));
    }
}
