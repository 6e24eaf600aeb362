/*
 * Draws a driving route through the base-class helpers. Waypoint markers come first; then each
 * step gets a station marker at its first point and either its traffic sub-lines or its whole
 * polyline. The colour choice is made per step, so one route can mix traffic-coloured and plain
 * steps when only some steps carry TMC data. The colour flag must be set before addToMap, because
 * drawing reads it only then.
 */
package com.garsanex.dependencieslib.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.List;

/**
 * 驾车路线图层：画出 DrivePath 的每段路；设置了 setIsColorfulline(true) 且路段带路况（TMC）时，
 * 按路况着色（畅通绿、缓行黄、拥堵红、严重拥堵深红），否则整条路线同一颜色。
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, aMap, start, end);
        this.drivePath = path;
        this.throughPoints = throughPoints;
    }

    /** 是否按路况给路线分段着色。 */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    @Override
    protected void drawRoute() {
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
            }
        }
        // A null path still leaves the start, end and waypoint markers on the map.
        if (drivePath == null || drivePath.getSteps() == null) {
            return;
        }
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            if (polyline != null && !polyline.isEmpty()) {
                addStation(polyline.get(0), step.getInstruction());
            }
            List<TMC> tmcs = step.getTMCs();
            if (colorfulLine && tmcs != null && !tmcs.isEmpty()) {
                for (TMC tmc : tmcs) {
                    // Each TMC segment becomes its own polyline, and addLine skips segments with
                    // fewer than two points.
                    addLine(tmc.getPolyline(), colorOf(tmc.getStatus()));
                }
            } else {
                addLine(polyline, COLOR_ROUTE);
            }
        }
    }

    /**
     * A null or unrecognised status string falls back to the plain route colour.
     */
    private static int colorOf(String status) {
        if ("畅通".equals(status)) {
            return Color.parseColor("#3CB371");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#F5B400");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#E53935");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#8B0000");
        }
        return COLOR_ROUTE;
    }
}
