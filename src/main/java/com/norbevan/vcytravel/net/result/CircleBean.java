/*
 * Describes a circular area by its centre point and radius, and can be written to and rebuilt from
 * an Android Parcel to pass between components.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 圆形还车区域：圆心与半径（米）。
 */
public class CircleBean implements Parcelable {
    private LatLng latLng;
    private double radiu;

    public CircleBean(LatLng latLng, double radiu) {
        this.latLng = latLng;
        this.radiu = radiu;
    }

    /**
     * Reads latitude, then longitude, then radius, the same order in which writeToParcel writes
     * them. Changing one order without the other swaps or corrupts the values.
     */
    protected CircleBean(Parcel in) {
        double lat = in.readDouble();
        double lng = in.readDouble();
        latLng = new LatLng(lat, lng);
        radiu = in.readDouble();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, which is the only path that
     * rebuilds a CircleBean from a Parcel.
     */
    public static final Creator<CircleBean> CREATOR = new Creator<CircleBean>() {
        @Override
        public CircleBean createFromParcel(Parcel in) {
            return new CircleBean(in);
        }

        @Override
        public CircleBean[] newArray(int size) {
            return new CircleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // latLng must be non-null here, or this line throws NullPointerException.
        dest.writeDouble(latLng.latitude);
        dest.writeDouble(latLng.longitude);
        dest.writeDouble(radiu);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getRadiu() {
        return radiu;
    }
}
