// Part of the AMap search stand-in (no class of this name in AMap's SDK): the searches cannot reach
// AMap's servers, so they ask Android's own android.location.Geocoder (its asynchronous API) and
// get the answer on the main thread. When the geocoder knows nothing (or is missing or failing),
// the stand-in's place table (Places) answers: near a point, its places within the radius, nearest
// first, else the city within CITY_RADIUS of it; for a name, the city's centre or the places whose
// name or address holds it. When neither knows the place, a missing or failing geocoder answers
// AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, as an unreachable search service does. Own code.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SystemGeocoder {

    /** 离城市中心多远（米）以内仍算在这个城市 */
    private static final float CITY_RADIUS = 30000;

    private SystemGeocoder() {
    }

    /** 地理编码的回答，在主线程送达；code 为 AMapException 的结果码 */
    public interface Answer {
        void onAnswer(List<Address> addresses, int code);
    }

    /** 坐标附近的地址（地点表里的取 radius 米以内的） */
    public static void fromLocation(Context context, double latitude, double longitude, float radius, int max,
                                    Answer answer) {
        answer = orTable(near(latitude, longitude, radius), max, answer);
        Geocoder geocoder = geocoder(context, answer);
        if (geocoder != null) {
            try {
                // Android's geocoder is given no radius, so the addresses it returns are not
                // limited to radius metres the way AMap's reverse geocoding limits its results;
                // only the place-table answer from near() keeps to the radius.
                geocoder.getFromLocation(latitude, longitude, max, listener(answer));
            } catch (IllegalArgumentException e) {
                post(answer, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, null);
            }
        }
    }

    /** 与名称相符的地址 */
    public static void fromName(Context context, String name, int max, Answer answer) {
        answer = orTable(named(name), max, answer);
        Geocoder geocoder = geocoder(context, answer);
        if (geocoder != null) {
            try {
                geocoder.getFromLocationName(name, max, listener(answer));
            } catch (IllegalArgumentException e) {
                post(answer, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, null);
            }
        }
    }

    /** 地点表里 radius 米以内的地点，近的在前；没有时是坐标所在的城市；不在任何城市时为空 */
    public static List<Address> near(double latitude, double longitude, float radius) {
        List<Address> list = new ArrayList<Address>();
        Object[] city = null;
        float nearest = CITY_RADIUS;
        for (Object[] c : Places.CITIES) {
            float d = distance(latitude, longitude, c, 2);
            if (d <= nearest) {
                nearest = d;
                city = c;
            }
        }
        if (city == null) {
            return list;
        }
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] p : Places.PLACES) {
            if (p[0].equals(city[0]) && distance(latitude, longitude, p, 4) <= radius) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Float.compare(distance(latitude, longitude, a, 4), distance(latitude, longitude, b, 4)));
        for (Object[] p : found) {
            list.add(place(p));
        }
        if (list.isEmpty()) {
            list.add(city(city, latitude, longitude));
        }
        return list;
    }

    /** 地点表里与名称相符的：城市名是城市中心；否则（去掉开头的城市名）名称或地址含这个词的地点 */
    private static List<Address> named(String name) {
        List<Address> list = new ArrayList<Address>();
        for (Object[] c : Places.CITIES) {
            if (name.equals(c[0])) {
                list.add(city(c, (Double) c[2], (Double) c[3]));
            }
        }
        for (Object[] p : Places.PLACES) {
            String word = name.startsWith((String) p[0]) ? name.substring(((String) p[0]).length()) : name;
            if (!word.isEmpty() && (((String) p[1]).contains(word) || (p[2] + (String) p[3]).contains(word))) {
                list.add(place(p));
            }
        }
        return list;
    }

    /** 地址的第一行，没有时用各部分拼成 */
    public static String addressLine(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(),
                a.getSubThoroughfare(), a.getFeatureName()}) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** 地址作为一个 POI：标题取地名，摘要取街道（没有时取地址） */
    public static PoiItem toPoiItem(Address a) {
        String line = addressLine(a);
        String title = a.getFeatureName() != null ? a.getFeatureName() : line;
        LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude())
                : null;
        // Every PoiItem built here has an empty id, unlike those from AMap's search, which carry
        // AMap's own place id.
        PoiItem item = new PoiItem("", point, title, a.getThoroughfare() != null ? a.getThoroughfare() : line);
        item.setProvinceName(a.getAdminArea());
        item.setCityName(a.getLocality());
        return item;
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** 在主线程稍后执行（搜索结果总是异步送达） */
    public static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 没有地理编码服务时直接回答“服务不可达” */
    private static Geocoder geocoder(Context context, Answer answer) {
        if (!Geocoder.isPresent()) {
            post(answer, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, null);
            return null;
        }
        return new Geocoder(context, Locale.CHINA);
    }

    /** 系统地理编码器没有结果（或不可用）时，用地点表的结果回答 */
    private static Answer orTable(final List<Address> table, final int max, final Answer answer) {
        return new Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int code) {
                if (addresses.isEmpty() && !table.isEmpty()) {
                    answer.onAnswer(table.subList(0, Math.min(max, table.size())), AMapException.CODE_AMAP_SUCCESS);
                } else {
                    answer.onAnswer(addresses, code);
                }
            }
        };
    }

    /** 城市在坐标处的地址：省、市 */
    private static Address city(Object[] city, double latitude, double longitude) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea((String) city[1]);
        a.setLocality((String) city[0]);
        a.setAddressLine(0, city[1].equals(city[0]) ? (String) city[0] : city[1] + (String) city[0]);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    /** 地点表的一个地点：地名，所在城市的地址后接区和地址 */
    private static Address place(Object[] place) {
        Address a = null;
        for (Object[] c : Places.CITIES) {
            if (c[0].equals(place[0])) {
                a = city(c, (Double) place[4], (Double) place[5]);
            }
        }
        a.setSubLocality((String) place[2]);
        a.setThoroughfare((String) place[3]);
        a.setFeatureName((String) place[1]);
        a.setAddressLine(0, a.getAddressLine(0) + place[2] + place[3]);
        return a;
    }

    /** 坐标到表中一行（index 处为纬度、经度）的距离，米 */
    private static float distance(double latitude, double longitude, Object[] row, int index) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, (Double) row[index], (Double) row[index + 1], metres);
        return metres[0];
    }

    /** 系统回调可能在别的线程，结果都转到主线程 */
    private static Geocoder.GeocodeListener listener(final Answer answer) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                post(answer, AMapException.CODE_AMAP_SUCCESS, addresses);
            }

            @Override
            public void onError(String errorMessage) {
                post(answer, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, null);
            }
        };
    }

    private static void post(final Answer answer, final int code, List<Address> addresses) {
        final List<Address> list = addresses == null ? new ArrayList<Address>() : new ArrayList<Address>(addresses);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(list, code);
            }
        });
    }
}
