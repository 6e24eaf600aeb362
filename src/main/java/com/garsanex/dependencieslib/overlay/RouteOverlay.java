/*
 * Keeps every marker and polyline it adds in lists, which is what lets removeFromMap undo a
 * drawing and zoomToSpan fit the camera. addToMap places the start and end markers and then calls
 * the subclass drawRoute, which builds the route through addStation, addMarker and addLine. Those
 * helpers record whatever the map returns. Line points are also gathered for the camera bounds,
 * and station markers are tracked apart so their visibility can be toggled. Calling addToMap twice
 * without removeFromMap in between draws and tracks everything twice.
 */
package com.garsanex.dependencieslib.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的共同部分：起点、终点标记，每段路的节点标记和折线，
 * 以及把它们加到地图、从地图移除、把镜头缩放到整条路线。
 */
abstract class RouteOverlay {

    /**
     * Default route colour, and also the fallback for traffic states that have no colour of their
     * own.
     */
    protected static final int COLOR_ROUTE = Color.parseColor("#537EDC");

    protected final Context context;
    protected final AMap aMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;

    /**
     * Only these markers respond to setNodeIconVisibility; start, end and waypoint markers stay
     * visible.
     */
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Marker> otherMarkers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Filled only by addLine, so markers alone never widen the camera bounds; cleared by
     * removeFromMap.
     */
    private final List<LatLng> boundsPoints = new ArrayList<>();
    /**
     * Read when each station is created, so later stations follow the most recent setting.
     */
    private boolean nodeIconVisible = true;

    RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        // A null input becomes a null LatLng; addToMap then skips that marker and zoomToSpan does
        // nothing.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    /** 子类在这里画出路线：addStation、addLine、addMarker。 */
    protected abstract void drawRoute();

    public void addToMap() {
        if (startPoint != null) {
            addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        if (endPoint != null) {
            addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        drawRoute();
    }

    /** 移除本图层加到地图上的全部标记和折线。 */
    public void removeFromMap() {
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Marker marker : otherMarkers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        stationMarkers.clear();
        otherMarkers.clear();
        polylines.clear();
        boundsPoints.clear();
    }

    /** 把镜头移到能看到起点、终点和整条路线的范围。 */
    public void zoomToSpan() {
        // Both ends are required even when line points have been collected.
        if (startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : boundsPoints) {
            builder.include(point);
        }
        // A 50 dp margin; at density 3 this is 50 * 3 + 0.5 = 150.5, truncated to 150 pixels.
        int padding = dp(50);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /** 每段路起点的节点标记是否显示；已加到地图上的也跟着改。 */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    protected void addStation(LatLonPoint point, String instruction) {
        LatLng latLng = toLatLng(point);
        if (latLng == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("方向").snippet(instruction)
                .visible(nodeIconVisible).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        // A null result is not tracked, so removeFromMap has nothing to remove for it.
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addMarker(MarkerOptions options) {
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            otherMarkers.add(marker);
        }
    }

    protected void addLine(List<LatLonPoint> points, int color) {
        // A polyline needs at least two points; a null or single-point list adds neither a line
        // nor bounds points.
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        boundsPoints.addAll(latLngs);
        Polyline line = aMap.addPolyline(new PolylineOptions().addAll(latLngs).color(color).width(dp(6)));
        if (line != null) {
            polylines.add(line);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 +
        // 0.5 = 17 pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
