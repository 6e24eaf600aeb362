/*
 * One process-wide instance keeps the application context and wraps one location client, built
 * lazily on the first startLocation call and reused until destroyLocation releases it. Each good
 * fix becomes a PositionEntity and goes to the current listener. It then goes into an asynchronous
 * reverse-geocode whose answer arrives later as a second callback. A failed fix tears the client
 * down before failure is reported. The listener is captured once per fix, so replacing it
 * mid-flight still lets a pending reverse-geocode answer the listener that saw that fix.
 */
package com.garsanex.dependencieslib.amap.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.utils.LogUtils;

/**
 * 高德定位（AMapLocationClient）的封装，全应用一个。
 * startLocation() 开始连续定位（每 2 秒），每个结果交给 OnLocationGetListener.onLocationGet，
 * 随后对该坐标逆地理编码，得到的地址交给 onRegecodeGet；定位出错时回调 onFailed 并停止定位。
 * 调用方拿到结果后用 destroyLocation() 停止。监听器只有一个，后设置的替换先设置的。
 */
public class LocationUtils implements AMapLocationListener {

    /** 高德搜索成功的返回码。 */
    private static final int CODE_SUCCESS = 1000;

    /**
     * Created lazily under the class lock in getInstance; later calls ignore their Context
     * argument.
     */
    private static LocationUtils instance;

    private final Context context;
    /**
     * Null until startLocation builds it and again after destroyLocation; a non-null client
     * already has its options and listener set.
     */
    private AMapLocationClient client;
    private OnLocationGetListener listener;

    private LocationUtils(Context context) {
        // Keeps only the application context so the long-lived singleton does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // Options are applied only to a freshly built client; calling startLocation on a running
        // client just calls startLocation on it again.
        if (client == null) {
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                LogUtils.e("定位初始化失败: " + e);
                if (listener != null) {
                    listener.onFailed();
                }
                return;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // A 2000 ms interval gives continuous fixes every two seconds until destroyLocation is
            // called.
            option.setInterval(2000);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    /**
     * 停止定位并释放定位客户端；之后可再次 startLocation。
     */
    public void destroyLocation() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Read the field once so the null check and both calls use the same listener object.
        OnLocationGetListener l = listener;
        // A null location and any error code other than success both take the failure path.
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            PositionEntity entity = PositionEntity.from(location);
            if (l != null) {
                l.onLocationGet(entity);
                // The reverse-geocode runs only when a listener exists to receive its result.
                regeocode(entity, l);
            }
        } else {
            LogUtils.e("定位失败: " + (location == null ? "null" : location.getErrorCode() + ", " + location.getErrorInfo()));
            // Destroying before onFailed lets the listener call startLocation from inside onFailed
            // and get a fresh client that this method will not then destroy.
            destroyLocation();
            if (l != null) {
                l.onFailed();
            }
        }
    }

    /**
     * Each fix builds its own GeocodeSearch, so overlapping fixes do not share a search object;
     * setup failure is logged and onRegecodeGet is skipped.
     */
    private void regeocode(final PositionEntity fix, final OnLocationGetListener l) {
        GeocodeSearch search;
        try {
            search = new GeocodeSearch(context);
        } catch (Exception e) {
            LogUtils.e("逆地理编码初始化失败: " + e);
            return;
        }
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A non-1000 code or a missing address is logged and dropped without calling the
                // listener.
                if (rCode != CODE_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    LogUtils.e("逆地理编码失败: " + rCode);
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                // Fields the geocoder leaves empty keep the values of the fix.
                String formatted = address.getFormatAddress();
                String city = address.getCity();
                // Coordinates and aoiName always come from the fix; only address and city can come
                // from the geocoder.
                PositionEntity entity = new PositionEntity(fix.latitue, fix.longitude,
                        formatted == null || formatted.isEmpty() ? fix.address : formatted,
                        city == null || city.isEmpty() ? fix.city : city);
                entity.aoiName = fix.aoiName;
                l.onRegecodeGet(entity);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // 200 is the search radius in metres around the fix, with coordinates given in the AMap
        // system.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(fix.latitue, fix.longitude), 200,
                GeocodeSearch.AMAP));
    }
}
