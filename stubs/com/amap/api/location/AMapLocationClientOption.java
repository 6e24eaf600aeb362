// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (AMap location SDK): how an
// AMapLocationClient locates (mode = which Android providers, interval, once). Own code written
// from the callers.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 只用网络定位 */
        Battery_Saving,
        /** 只用 GPS */
        Device_Sensors,
        /** GPS 和网络定位都用，取较新的 */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /** 连续定位的间隔，毫秒，最少 1000 */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    AMapLocationClientOption copy() {
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.locationMode = locationMode;
        o.interval = interval;
        o.needAddress = needAddress;
        return o;
    }
}
