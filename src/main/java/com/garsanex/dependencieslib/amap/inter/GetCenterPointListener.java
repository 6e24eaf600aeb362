/*
 * Callback contract that receives the single coordinate found by geocoding a city name.
 */
package com.garsanex.dependencieslib.amap.inter;

import com.amap.api.services.core.LatLonPoint;

/**
 * PoiSearchUtils.getCityLat 的回调：城市名地理编码得到的中心点。
 */
public interface GetCenterPointListener {

    void onGetPointListener(LatLonPoint point);
}
