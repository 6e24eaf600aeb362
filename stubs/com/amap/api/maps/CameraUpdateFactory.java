// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory: the camera changes the callers ask
// for (centre, centre and zoom, zoom, fit a bounds). Own code written from the callers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height, float density) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height, float density) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height, float density) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    /** bounds 四周留 padding 像素后放进地图视图：中心取墨卡托中点，缩放取放得下的最大级别 */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height, float density) {
                double x1 = Projection.mercatorX(bounds.southwest.longitude);
                double x2 = Projection.mercatorX(bounds.northeast.longitude);
                double y1 = Projection.mercatorY(bounds.northeast.latitude);
                double y2 = Projection.mercatorY(bounds.southwest.latitude);
                double centerY = (y1 + y2) / 2;
                LatLng center = new LatLng(Projection.latitudeOf(centerY),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double availW = Math.max(1, width - 2 * padding);
                double availH = Math.max(1, height - 2 * padding);
                double base = Projection.worldSize(0, density);
                double zx = (x2 - x1) > 0 ? log2(availW / ((x2 - x1) * base)) : Double.MAX_VALUE;
                double zy = (y2 - y1) > 0 ? log2(availH / ((y2 - y1) * base)) : Double.MAX_VALUE;
                double zoom = Math.min(zx, zy);
                if (zoom == Double.MAX_VALUE) {
                    // 只有一个点：保持当前缩放
                    zoom = c.zoom;
                }
                return new CameraPosition(center, (float) zoom, c.tilt, c.bearing);
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
