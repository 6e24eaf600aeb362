// Stand-in for AMap's com.amap.api.maps.model.Polygon: a polygon on the map made by
// AMap.addPolygon; contains() tells whether a point lies inside it. Own code written from the callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final OverlayHost host;
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private boolean visible;
    private boolean removed;

    /** 由 AMap.addPolygon 创建 */
    public Polygon(OverlayHost host, PolygonOptions options) {
        this.host = host;
        this.points = new ArrayList<LatLng>(options.points);
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
        this.visible = options.visible;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.overlayChanged();
    }

    /** 射线法判断点是否在多边形内（经纬度平面，多边形不跨 180 度经线） */
    public boolean contains(LatLng point) {
        if (point == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        double x = point.longitude;
        double y = point.latitude;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).longitude;
            double yi = points.get(i).latitude;
            double xj = points.get(j).longitude;
            double yj = points.get(j).latitude;
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }
}
