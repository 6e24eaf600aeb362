/*
 * Converts between the map SDK's LatLng and the search SDK's LatLonPoint, copying latitude and
 * longitude unchanged. It also reads the location SDK's cached last fix into a PositionEntity.
 */
package com.garsanex.dependencieslib.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;

/**
 * 高德地图坐标类型之间的转换，以及上次定位结果。
 */
public class AMapUtil {

    /**
     * point must not be null, because its fields are read directly.
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 定位 SDK 缓存的上次定位结果；没有时返回各字段为空的 PositionEntity（不返回 null）。
     */
    public static PositionEntity getLastLocation(Context context) {
        PositionEntity entity = new PositionEntity();
        AMapLocationClient client = null;
        try {
            // A short-lived client is created only to read the cache, and the finally block
            // destroys it whether or not the read succeeded.
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocation location = client.getLastKnownLocation();
            // A cached fix with any error code other than success is treated the same as no fix,
            // so the empty entity is returned.
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                entity = PositionEntity.from(location);
            }
        } catch (Exception e) {
            // no cached fix
        } finally {
            if (client != null) {
                client.onDestroy();
            }
        }
        return entity;
    }
}
