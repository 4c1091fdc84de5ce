// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon; nothing is drawn, so it keeps no image.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
