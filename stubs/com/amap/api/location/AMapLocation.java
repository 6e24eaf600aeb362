// Stand-in for AMap's com.amap.api.location.AMapLocation (AMap location SDK): a fix with an error
// code (0 = success) and the address parts a reverse geocode could add. Own code written from the
// callers.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setError(int code, String info) {
        this.errorCode = code;
        this.errorInfo = info;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /** 兴趣面名称：系统地理编码和地点表都没有这一项，总为空 */
    public String getAoiName() {
        // Unlike this stub, the AMap SDK gives the name of the area of interest the fix lies in
        // when it returns address data.
        return "";
    }

    void setAddressParts(String city, String address) {
        this.city = nonNull(city);
        this.address = nonNull(address);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + getLatitude()
                + ", lng=" + getLongitude() + ", city=" + city + ", address=" + address + "]";
    }
}
