// Stand-in for AMap's com.amap.api.services.route.BusRouteResult (AMap search SDK): the answer
// type of a bus query, as the listener interface names it (no caller searches bus routes).
// Own code written from the callers.
package com.amap.api.services.route;

public class BusRouteResult {
}
