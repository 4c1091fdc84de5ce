// Stand-in for the AMap SDK's GeocodeResult: only its type is used, in OnGeocodeSearchListener (the app never
// geocodes a name).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
