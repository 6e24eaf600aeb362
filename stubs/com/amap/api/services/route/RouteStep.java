// Part of the AMap route-search stand-in (AMap's SDK has a step base class of its own): one
// straight stretch of a computed path, with its polyline and instruction. Own code.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteStep {

    private final List<LatLonPoint> polyline;
    private final String instruction;

    RouteStep(List<LatLonPoint> polyline, String instruction) {
        this.polyline = polyline;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getInstruction() {
        return instruction;
    }
}
