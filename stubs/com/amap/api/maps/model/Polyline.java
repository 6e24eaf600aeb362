// Stand-in for AMap's com.amap.api.maps.model.Polyline: a line on the map made by
// AMap.addPolyline. Own code written from the callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final OverlayHost host;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean removed;

    /** 由 AMap.addPolyline 创建 */
    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }
}
