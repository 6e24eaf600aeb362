/*
 * A single field-less instance issues three kinds of AMap service request, each with its own
 * search object and anonymous listener, so concurrent calls share no state. getCityLat turns a
 * city name into one point, and inputKeywordSearch picks between input tips and a circle-bounded
 * POI search depending on whether the given centre is exactly (0, 0). Every request is
 * asynchronous, and the caller's listener is invoked only after a success code. A caller therefore
 * cannot rely on getting a callback for every request it makes.
 */
package com.garsanex.dependencieslib.amap.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.inter.GetLocationListListener;
import com.garsanex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德搜索（services）的封装：城市名地理编码成中心点，关键字输入提示和周边 POI 搜索。
 * 结果在主线程回调；搜索失败时只记日志，不回调。
 */
public class PoiSearchUtils {

    /** 高德搜索成功的返回码。 */
    private static final int CODE_SUCCESS = 1000;
    /** 周边搜索半径（米）。 */
    private static final int BOUND_RADIUS = 5000;
    /**
     * Results per page in the bounded POI search; the caller's page number is passed through
     * unchanged.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Created lazily under the class lock; it holds no state, so one instance serves every caller.
     */
    private static PoiSearchUtils instance;

    private PoiSearchUtils() {
    }

    public static synchronized PoiSearchUtils getInstance() {
        if (instance == null) {
            instance = new PoiSearchUtils();
        }
        return instance;
    }

    /**
     * 城市名（如 "北京市"）地理编码，第一个结果的坐标交给 listener。
     */
    public void getCityLat(Context context, String cityName, final GetCenterPointListener listener) {
        GeocodeSearch search;
        try {
            // The application context keeps a pending request from holding on to the caller's
            // activity; if construction throws, the listener is never called.
            search = new GeocodeSearch(context.getApplicationContext());
        } catch (Exception e) {
            LogUtils.e("地理编码初始化失败: " + e);
            return;
        }
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Success needs code 1000 and at least one candidate; only the first candidate is
                // used, so an ambiguous name resolves to whatever the service ranks first.
                if (rCode != CODE_SUCCESS || result == null || result.getGeocodeAddressList() == null
                        || result.getGeocodeAddressList().isEmpty()) {
                    LogUtils.e("地理编码失败: " + rCode);
                    return;
                }
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                listener.onGetPointListener(address.getLatLonPoint());
            }
        });
        // The city name serves both as the address to look up and as the city that limits the
        // query.
        search.getFromLocationNameAsyn(new GeocodeQuery(cityName, cityName));
    }

    /**
     * 关键字搜索。lat、lng 都为 0 时做输入提示（在 city 内，city 为空时全国），结果交给
     * getLocationList；否则搜索该点周边 5 公里内的 POI 的第 page 页（从 0 起），结果交给 getKeyWordSearchList。
     */
    public void inputKeywordSearch(Context context, String keyword, String city, int page,
                                   final GetLocationListListener listener, double lat, double lng) {
        // Both values must be exactly 0; any other pair, even one with a single zero coordinate,
        // runs the bounded POI search.
        if (lat == 0 && lng == 0) {
            InputtipsQuery query = new InputtipsQuery(keyword, city);
            Inputtips inputtips = new Inputtips(context.getApplicationContext(), query);
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int rCode) {
                    // A failing code drops the whole reply, including tips that do carry points.
                    if (rCode != CODE_SUCCESS) {
                        LogUtils.e("输入提示失败: " + rCode);
                        return;
                    }
                    // Tips without a point (bus lines, plain words) cannot be shown on the map.
                    List<Tip> tips = new ArrayList<>();
                    // A null list still reaches the listener as an empty list; for example 5 tips
                    // of which 2 lack a point deliver 3.
                    if (list != null) {
                        for (Tip tip : list) {
                            if (tip.getPoint() != null) {
                                tips.add(tip);
                            }
                        }
                    }
                    listener.getLocationList(tips);
                }
            });
            inputtips.requestInputtipsAsyn();
        } else {
            // An empty POI type leaves keyword and city, plus the circle set below, as the only
            // filters.
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
            query.setPageSize(PAGE_SIZE);
            query.setPageNum(page);
            PoiSearch search;
            try {
                // If construction throws, nothing is searched and the listener is not called.
                search = new PoiSearch(context.getApplicationContext(), query);
            } catch (Exception e) {
                LogUtils.e("POI 搜索初始化失败: " + e);
                return;
            }
            // The search is limited to a circle of BOUND_RADIUS metres, 5000, centred on (lat,
            // lng).
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), BOUND_RADIUS));
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    if (rCode != CODE_SUCCESS) {
                        LogUtils.e("POI 搜索失败: " + rCode);
                        return;
                    }
                    // A successful reply with no POIs still delivers an empty list, so the caller
                    // can clear what it shows.
                    List<PoiItem> items = result == null || result.getPois() == null
                            ? new ArrayList<PoiItem>() : result.getPois();
                    listener.getKeyWordSearchList(items);
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int rCode) {
                }
            });
            search.searchPOIAsyn();
        }
    }
}
