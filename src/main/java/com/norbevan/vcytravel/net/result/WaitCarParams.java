/*
 * Packs an address text with latitude and longitude so it can travel in an Intent or Bundle as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the three fields in the same
 * order, string then lat then lng, or the values read back shift into the wrong fields.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/** Start or end point of a called car (address text and coordinates), passed to WaitCarActivity. */
public class WaitCarParams implements Parcelable {
    private String location;
    private double lat;
    private double lng;

    public WaitCarParams(String location, double lat, double lng) {
        this.location = location;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same
     * position in both methods.
     */
    protected WaitCarParams(Parcel in) {
        location = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Android finds this public static field, named CREATOR, to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<WaitCarParams> CREATOR = new Creator<WaitCarParams>() {
        @Override
        public WaitCarParams createFromParcel(Parcel in) {
            return new WaitCarParams(in);
        }

        @Override
        public WaitCarParams[] newArray(int size) {
            return new WaitCarParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "WaitCarParams{location=" + location + ", lat=" + lat + ", lng=" + lng + "}";
    }
}
