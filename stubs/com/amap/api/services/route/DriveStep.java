// Stand-in for AMap's com.amap.api.services.route.DriveStep (AMap search SDK): one stretch of a
// driving path (see RouteStep). Own code written from the callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep extends RouteStep {

    DriveStep(List<LatLonPoint> polyline, String instruction) {
        super(polyline, instruction);
    }

    /** 路况：计算出的直线路段没有路况数据 */
    public List<TMC> getTMCs() {
        return new ArrayList<TMC>();
    }
}
