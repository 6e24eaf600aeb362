// Stand-in for AMap's com.amap.api.services.route.RideRouteResult (AMap search SDK): the answer
// type of a cycling query, as the listener interface names it (no caller searches ride routes).
// Own code written from the callers.
package com.amap.api.services.route;

public class RideRouteResult {
}
