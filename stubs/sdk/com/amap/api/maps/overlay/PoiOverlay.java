// Stand-in for the AMap SDK's PoiOverlay: one marker per place (title and snippet) on the AMap; zoomToSpan
// centres the camera on the places.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double lat = 0;
        double lng = 0;
        for (PoiItem poi : pois) {
            lat += poi.getLatLonPoint().getLatitude();
            lng += poi.getLatLonPoint().getLongitude();
        }
        // Centres on the mean of the places without changing zoom; AMap's zoomToSpan also sets a
        // zoom that fits all of them.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat / pois.size(), lng / pois.size())));
    }
}
