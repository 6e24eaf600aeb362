// Stand-in for AMap's com.amap.api.maps.Projection: converts between map points and pixels of the
// map view, in Web Mercator around the current camera (256 dp wide world at zoom 0, no rotation).
// Own code.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * The camera's bearing and tilt are not used, so points are placed as on a flat north-up map.
     * AMap's projection takes rotation and tilt into account.
     */
    public Point toScreenLocation(LatLng point) {
        double size = worldSize(camera.zoom, density);
        double dx = (mercatorX(point.longitude) - mercatorX(camera.target.longitude)) * size;
        double dy = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom, density);
        double x = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / size;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / size;
        return new LatLng(latitudeOf(y), x * 360.0 - 180.0);
    }

    /** 当前缩放级别下每像素代表的米数（在 latitude 处） */
    public float metersPerPixel(double latitude) {
        double size = worldSize(camera.zoom, density);
        return (float) (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / size);
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** 经度到 0..1 的墨卡托横坐标 */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 纬度到 0..1 的墨卡托纵坐标（向南增大） */
    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        double n = Math.PI * (1 - 2 * mercatorY);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
