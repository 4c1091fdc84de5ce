// Stand-in for the AMap SDK's WalkRouteResult: only its type is used, in RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class WalkRouteResult {
}
