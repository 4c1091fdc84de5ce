// Stand-in for the AMap SDK's LocationSource: only the listener type the app declares fields of.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
