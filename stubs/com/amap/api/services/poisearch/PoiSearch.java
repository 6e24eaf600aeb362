// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (AMap search SDK), whose places come
// from AMap's servers. Here the keyword (with the city in front when given) goes to
// android.location.Geocoder, then the stand-in's place table (SystemGeocoder); with a SearchBound
// only places within its radius of its centre (haversine) are kept; the query's page (pageNum from 0,
// pageSize per page) is answered on the main thread. Own code written from the callers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final double EARTH_RADIUS = 6371008.8;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category argument is dropped, so results are never narrowed by place type as AMap's
         * search narrows them.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String keyword = query == null || query.getQueryString() == null ? "" : query.getQueryString().trim();
        if (keyword.isEmpty()) {
            SystemGeocoder.deliver(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()),
                                AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    }
                }
            });
            return;
        }
        String city = query.getCity() == null ? "" : query.getCity().trim();
        String text = city.isEmpty() || keyword.contains(city) ? keyword : city + keyword;
        final int from = query.getPageNum() * query.getPageSize();
        final int to = from + query.getPageSize();
        // Only `to` answers are asked for, and the bound is applied afterwards, so a page can come
        // back short or empty even when more places lie in range. For example, pageNum 1 with
        // pageSize 20 asks for 40; if only 15 of those are inside the bound, page 1 is empty. AMap
        // searches inside the bound itself.
        SystemGeocoder.fromName(context, text, to, new SystemGeocoder.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int code) {
                List<PoiItem> found = new ArrayList<PoiItem>();
                for (Address a : addresses) {
                    if (bound != null && (!a.hasLatitude() || !a.hasLongitude() || distance(bound.getCenter(),
                            a.getLatitude(), a.getLongitude()) > bound.getRange())) {
                        continue;
                    }
                    found.add(SystemGeocoder.toPoiItem(a));
                }
                ArrayList<PoiItem> page = new ArrayList<PoiItem>();
                for (int i = from; i < to && i < found.size(); i++) {
                    page.add(found.get(i));
                }
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), code);
                }
            }
        });
    }

    /** haversine 距离，米 */
    private static double distance(LatLonPoint a, double lat, double lng) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
