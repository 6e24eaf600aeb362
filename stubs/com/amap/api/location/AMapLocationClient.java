// Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap location SDK), which needs
// AMap's servers and never reports here. This client reports the fix of Android's LocationManager
// (last known location of the GPS and/or network provider, by the option's mode) as an AMapLocation
// with error code 0, or an AMapLocation with an error code and info when there is no permission or
// no fix. City and address come from android.location.Geocoder when it answers, else from the
// AMap search stand-in's place table (SystemGeocoder.near: the nearest place within ADDRESS_RADIUS,
// or the city); a fix in no city has none. Reports reach the listener on the main thread: the first
// at once, then one per interval (continuous) or one per startLocation (once mode). Own code written
// from the callers.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.amap.api.services.core.SystemGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    /** 地点表里取多远（米）以内的地点作定位的地址（高德逆地理编码的默认范围） */
    private static final float ADDRESS_RADIUS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private long lastReportAt = -1;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            lastReportAt = SystemClock.uptimeMillis();
            AMapLocation location = locate();
            handler.postDelayed(this, option.getInterval());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.copy();
    }

    /** 开始定位；已在定位时不变。两次报告之间至少隔一个 interval */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        long delay = 0;
        if (lastReportAt >= 0) {
            delay = Math.max(0, lastReportAt + option.getInterval() - SystemClock.uptimeMillis());
        }
        handler.postDelayed(report, delay);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** 上次的定位结果：系统记下的最后位置，没有（或没有权限）时为 null */
    public AMapLocation getLastKnownLocation() {
        AMapLocation location = locate();
        return location.getErrorCode() == AMapLocation.LOCATION_SUCCESS ? location : null;
    }

    /** 读系统的定位结果 */
    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败：没有系统定位服务");
        }
        List<String> providers = new ArrayList<String>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location best = null;
        for (String provider : providers) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            } catch (IllegalArgumentException e) {
                // 设备没有这个 provider
                continue;
            }
            if (fix != null && (best == null || fix.getTime() > best.getTime()
                    || (fix.getTime() == best.getTime() && fix.getAccuracy() < best.getAccuracy()))) {
                best = fix;
            }
        }
        if (best == null) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败：系统没有可用的位置");
        }
        AMapLocation location = new AMapLocation(best);
        if (option.isNeedAddress()) {
            fillAddress(location);
        }
        return location;
    }

    /** 系统地理编码器有结果时填上地址各部分，没有时用地点表的，都没有时留空 */
    private void fillAddress(AMapLocation location) {
        List<Address> list = null;
        if (Geocoder.isPresent()) {
            try {
                list = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                // 地理编码不可用：用地点表
            }
        }
        if (list == null || list.isEmpty()) {
            list = SystemGeocoder.near(location.getLatitude(), location.getLongitude(), ADDRESS_RADIUS);
        }
        if (list.isEmpty()) {
            return;
        }
        Address a = list.get(0);
        location.setAddressParts(a.getLocality(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setError(code, info);
        return location;
    }
}
