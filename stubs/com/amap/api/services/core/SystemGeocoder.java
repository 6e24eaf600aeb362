// Part of the AMap search stand-in (no class of this name in AMap's SDK): the searches cannot reach
// AMap's servers, so they ask Android's own android.location.Geocoder (its asynchronous API) and
// get the answer on the main thread. A missing or failing geocoder answers
// AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, as an unreachable search service does. Own code.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SystemGeocoder {

    private SystemGeocoder() {
    }

    /** 地理编码的回答，在主线程送达；code 为 AMapException 的结果码 */
    public interface Answer {
        void onAnswer(List<Address> addresses, int code);
    }

    /** 坐标附近的地址 */
    public static void fromLocation(Context context, double latitude, double longitude, int max, Answer answer) {
        Geocoder geocoder = geocoder(context, answer);
        if (geocoder != null) {
            try {
                geocoder.getFromLocation(latitude, longitude, max, listener(answer));
            } catch (IllegalArgumentException e) {
                post(answer, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, null);
            }
        }
    }

    /** 与名称相符的地址 */
    public static void fromName(Context context, String name, int max, Answer answer) {
        Geocoder geocoder = geocoder(context, answer);
        if (geocoder != null) {
            try {
                geocoder.getFromLocationName(name, max, listener(answer));
            } catch (IllegalArgumentException e) {
                post(answer, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, null);
            }
        }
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

    /** 地址作为一个 POI：标题取地名，摘要取地址 */
    public static PoiItem toPoiItem(Address a) {
        String line = addressLine(a);
        String title = a.getFeatureName() != null ? a.getFeatureName() : line;
        LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude())
                : null;
        PoiItem item = new PoiItem("", point, title, line);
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
