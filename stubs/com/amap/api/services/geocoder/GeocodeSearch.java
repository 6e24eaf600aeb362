// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK), whose answers
// come from AMap's servers. Here both directions ask android.location.Geocoder, then the stand-in's
// place table (SystemGeocoder): a reverse geocode takes the addresses near the point, the table's
// within the query's radius (the first is the formatted address, all of them are the nearby places),
// a forward geocode the places matching the name in the city. The answer reaches the listener on the
// main thread, with AMapException codes when neither can answer.
// Own code written from the callers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** 高德（火星）坐标 */
    public static final String AMAP = "autonavi";

    private static final int MAX_ADDRESSES = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** 异步逆地理编码；出错时结果里的地址各项为空 */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query == null ? null : query.getPoint();
        if (point == null) {
            SystemGeocoder.deliver(new Runnable() {
                @Override
                public void run() {
                    answer(query, new ArrayList<Address>(), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                }
            });
            return;
        }
        // The query's coordinate type is never read, so the point is looked up exactly as given.
        // AMap's search instead converts a point marked as GPS into its own coordinates first.
        SystemGeocoder.fromLocation(context, point.getLatitude(), point.getLongitude(), query.getRadius(),
                MAX_ADDRESSES, new SystemGeocoder.Answer() {
                    @Override
                    public void onAnswer(List<Address> addresses, int code) {
                        answer(query, addresses, code);
                    }
                });
    }

    private void answer(RegeocodeQuery query, List<Address> addresses, int code) {
        if (listener != null) {
            listener.onRegeocodeSearched(new RegeocodeResult(query, toAddress(addresses)), code);
        }
    }

    /** 异步地理编码：城市不在名称里时加在前面一起查；只要有坐标的结果 */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        if (query == null || query.getLocationName() == null || query.getLocationName().trim().isEmpty()) {
            SystemGeocoder.deliver(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()),
                                AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    }
                }
            });
            return;
        }
        String name = query.getLocationName().trim();
        String city = query.getCity() == null ? "" : query.getCity().trim();
        // AMap's query keeps the city as a separate scope that limits results to that city. Here
        // the city only joins the search text, and the answer loop below filters only on
        // coordinates, so nothing removes places outside the city.
        String text = city.isEmpty() || name.contains(city) ? name : city + name;
        SystemGeocoder.fromName(context, text, MAX_ADDRESSES, new SystemGeocoder.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int code) {
                List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, list), code);
                }
            }
        });
    }

    private static RegeocodeAddress toAddress(List<Address> list) {
        if (list.isEmpty()) {
            return emptyAddress();
        }
        Address first = list.get(0);
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (Address a : list) {
            pois.add(SystemGeocoder.toPoiItem(a));
        }
        return new RegeocodeAddress(SystemGeocoder.addressLine(first), SystemGeocoder.nonNull(first.getAdminArea()),
                SystemGeocoder.nonNull(first.getLocality()), pois);
    }

    private static RegeocodeAddress emptyAddress() {
        return new RegeocodeAddress("", "", "", new ArrayList<PoiItem>());
    }
}
