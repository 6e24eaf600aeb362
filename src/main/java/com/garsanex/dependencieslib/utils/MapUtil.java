/*
 * Builds deep-link Intents that open route planning in the AMap or Baidu Map app, checks whether
 * those apps are installed, and converts GCJ-02 coordinates to BD-09 for the Baidu call. Each
 * route call targets one package with setPackage and launches it through start.
 */
package com.garsanex.dependencieslib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.norbevan.vcytravel.RentalApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 调起外部地图 App 导航：高德地图（com.autonavi.minimap）、百度地图（com.baidu.BaiduMap），
 * 以及高德坐标（GCJ-02）到百度坐标（BD-09）的换算。
 */
public class MapUtil {

    public static final String PACKAGE_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";

    public static boolean isInstallAMap() {
        return isInstalled(PACKAGE_AMAP);
    }

    public static boolean isInstallBaiduMap() {
        return isInstalled(PACKAGE_BAIDU);
    }

    private static boolean isInstalled(String packageName) {
        // The package check uses the context returned by RentalApplication.getInstance(); when
        // that context is null the app is reported as not installed.
        Context context = RentalApplication.getInstance();
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is turned
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图路线规划（amapuri://route/plan/）。起点纬度为空时由高德用当前位置作起点。
     *
     * @param t 出行方式，原样交给高德
     */
    public static void routeAMap(Context context, String appName, String sLat, String sLon, String sName,
                                 String dLat, String dLon, String dName, String t) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=").append(encode(appName));
        // The start point and its encoded name are added only when both latitude and longitude are
        // non-empty. Names are URL-encoded, while coordinates and t are appended as given.
        if (!TextUtils.isEmpty(sLat) && !TextUtils.isEmpty(sLon)) {
            uri.append("&slat=").append(sLat).append("&slon=").append(sLon).append("&sname=").append(encode(sName));
        }
        uri.append("&dlat=").append(dLat).append("&dlon=").append(dLon).append("&dname=").append(encode(dName))
                .append("&dev=0&t=").append(t);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(PACKAGE_AMAP);
        start(context, intent);
    }

    /**
     * 百度地图路线规划（baidumap://map/direction），坐标须先经 gdToBd 换成百度坐标。
     *
     * @param mode driving、walking、transit 或 riding
     */
    public static void routeBaiduMap(Context context, String sLat, String sLng, String dLat, String dLng, String mode) {
        // Coordinates are joined as "lat,lng" and marked bd09ll, and the caller's package name is
        // passed as src.
        String uri = "baidumap://map/direction?origin=" + sLat + "," + sLng
                + "&destination=" + dLat + "," + dLng
                + "&mode=" + mode + "&coord_type=bd09ll&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(PACKAGE_BAIDU);
        start(context, intent);
    }

    /**
     * 高德（GCJ-02）坐标换百度（BD-09）坐标。
     *
     * @return {纬度, 经度}
     */
    public static double[] gdToBd(double gdLat, double gdLng) {
        double piX = Math.PI * 3000.0 / 180.0;
        // The point is turned into polar form, radius z and angle theta, each shifted by a small
        // sine or cosine term of one coordinate, then converted back to longitude and latitude
        // with a fixed offset added to each.
        double z = Math.sqrt(gdLng * gdLng + gdLat * gdLat) + 0.00002 * Math.sin(gdLat * piX);
        double theta = Math.atan2(gdLat, gdLng) + 0.000003 * Math.cos(gdLng * piX);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        // startActivity throws ActivityNotFoundException when the target app is missing, so the
        // isInstall checks can be used before calling.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String encode(String s) {
        // null becomes an empty value. UTF-8 is always available, so the catch is only a fallback
        // that returns the raw text.
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
