/*
 * Draws a walking route on an AMap map through the RouteOverlay helpers. drawRoute goes through
 * the path's steps in order, and for each step adds a station at the step's first polyline point,
 * labelled with its instruction, then a line along that polyline in COLOR_ROUTE.
 */
package com.garsanex.dependencieslib.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线图层：画出 WalkPath 的每段路，每段起点一个节点标记。
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.walkPath = path;
    }

    @Override
    protected void drawRoute() {
        // A null path or a path without a step list draws no steps at all.
        if (walkPath == null || walkPath.getSteps() == null) {
            return;
        }
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            // A step with a null or empty polyline gets no station, since there is no first point
            // to place it on.
            if (polyline != null && !polyline.isEmpty()) {
                addStation(polyline.get(0), step.getInstruction());
            }
            addLine(polyline, COLOR_ROUTE);
        }
    }
}
