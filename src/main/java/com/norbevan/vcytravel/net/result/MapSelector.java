/*
 * Bundles the seven search filters into one object that can be passed from one screen to another.
 * The constructor takes all seven at once and setters change them one by one. writeToParcel
 * flattens the object and the Parcel constructor rebuilds it. Both walk the fields in one fixed
 * order, and that order is the only link between the two sides.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/** Filter of the car and branch searches on the map screens, handed between them as a Parcelable. */
public class MapSelector implements Parcelable {
    // 租赁类型, e.g. "0" hourly, "1" daily, "2" monthly, "13" long-term
    private String rentType;
    // 价格下限
    private String priceStart;
    // 价格上限
    private String priceEnd;
    // 中心点 "lng,lat"
    private String center;
    // 城市区域 id
    private String city;
    // 车型, e.g. "ECON"
    private String vehType;
    // 变速箱, e.g. "AUTO"
    private String gearBox;

    public MapSelector(String rentType, String priceStart, String priceEnd, String center, String city, String vehType, String gearBox) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.city = city;
        this.vehType = vehType;
        this.gearBox = gearBox;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. Adding, removing or reordering a
     * field on only one side shifts every later value into the wrong field.
     */
    protected MapSelector(Parcel in) {
        rentType = in.readString();
        priceStart = in.readString();
        priceEnd = in.readString();
        center = in.readString();
        city = in.readString();
        vehType = in.readString();
        gearBox = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a Parcel;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<MapSelector> CREATOR = new Creator<MapSelector>() {
        @Override
        public MapSelector createFromParcel(Parcel in) {
            return new MapSelector(in);
        }

        @Override
        public MapSelector[] newArray(int size) {
            return new MapSelector[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields as strings in the same order the Parcel constructor reads them.
        // Parcel.writeString accepts null, so an unset filter comes back as null after the round
        // trip.
        dest.writeString(rentType);
        dest.writeString(priceStart);
        dest.writeString(priceEnd);
        dest.writeString(center);
        dest.writeString(city);
        dest.writeString(vehType);
        dest.writeString(gearBox);
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }
}
