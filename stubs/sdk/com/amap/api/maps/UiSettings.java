// Stand-in for the AMap SDK's UiSettings: the map control flags; nothing is drawn, so none is kept.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
