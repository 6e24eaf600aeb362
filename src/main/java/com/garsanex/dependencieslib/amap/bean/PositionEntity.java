/*
 * Plain location record with public fields. The constructors and from turn null address and city
 * strings into empty ones, and from also does this for aoiName.
 */
package com.garsanex.dependencieslib.amap.bean;

import com.amap.api.location.AMapLocation;

/**
 * 一次定位的结果：坐标、地址、城市（如 "北京市"）和所在兴趣区域名。
 * 字段名沿用调用方的拼写（latitue）。
 */
public class PositionEntity {

    /**
     * The default constructor leaves both coordinates at 0.0, which cannot be told apart from a
     * real position at 0,0.
     */
    public double latitue;
    public double longitude;
    public String address = "";
    public String city = "";
    public String aoiName = "";

    public PositionEntity() {
    }

    public PositionEntity(double latitue, double longitude, String address, String city) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address == null ? "" : address;
        this.city = city == null ? "" : city;
    }

    /** 由定位 SDK 的结果生成。 */
    public static PositionEntity from(AMapLocation location) {
        // location must not be null; its address and city pass through the four-argument
        // constructor's null checks.
        PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                location.getAddress(), location.getCity());
        // aoiName is filled only here; the four-argument constructor leaves it "".
        entity.aoiName = location.getAoiName() == null ? "" : location.getAoiName();
        return entity;
    }

    public double getLatitue() {
        return latitue;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "PositionEntity{latitue=" + latitue + ", longitude=" + longitude + ", address='" + address
                + "', city='" + city + "', aoiName='" + aoiName + "'}";
    }
}
