// Stand-in for the AMap SDK's BusRouteResult: only its type is used, in RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class BusRouteResult {
}
