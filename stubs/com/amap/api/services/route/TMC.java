// Stand-in for AMap's com.amap.api.services.route.TMC (AMap search SDK): the traffic condition of a
// stretch of road. The computed paths of this stand-in carry no traffic data, so DriveStep.getTMCs()
// is empty and no TMC is ever made; the type exists for the callers that read it. Own code written
// from the callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {

    private final String status;
    private final List<LatLonPoint> polyline;

    TMC(String status, List<LatLonPoint> polyline) {
        this.status = status;
        this.polyline = polyline;
    }

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
