// Stand-in for AMap's com.amap.api.services.route.WalkStep (AMap search SDK): one stretch of a
// walking path (see RouteStep). Own code written from the callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends RouteStep {

    WalkStep(List<LatLonPoint> polyline, String instruction) {
        super(polyline, instruction);
    }
}
