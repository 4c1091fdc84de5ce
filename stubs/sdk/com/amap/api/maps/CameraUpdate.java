// Stand-in for the AMap SDK's CameraUpdate: a camera move as a value (target and zoom; a negative zoom keeps
// the current one).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
