// Stand-in for AMap's com.amap.api.maps.model.Circle: a circle on the map made by AMap.addCircle.
// Own code written from the callers.
package com.amap.api.maps.model;

public final class Circle {

    /**
     * Fixed once created: unlike AMap's Circle, this stub has no setters for centre, radius,
     * colours, stroke width or visibility.
     */
    private final OverlayHost host;
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private final boolean visible;
    private boolean removed;

    /** 由 AMap.addCircle 创建 */
    public Circle(OverlayHost host, CircleOptions options) {
        this.host = host;
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
        this.visible = options.visible;
    }

    public LatLng getCenter() {
        return center;
    }

    /** 半径，米 */
    public double getRadius() {
        return radius;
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

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }
}
