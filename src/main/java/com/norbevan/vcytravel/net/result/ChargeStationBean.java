/*
 * Holds one station's identity, address, position, hours, pile counts and prices, and implements
 * Parcelable so instances can travel in an Android Parcel. writeToParcel flattens the twenty
 * fields in a fixed sequence, and the protected constructor reads them back in that same sequence.
 * CREATOR is the entry point the framework calls to rebuild single objects and arrays. Any added
 * field needs a matching write and read at the same position in both methods.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充电站（列表项与详情共用）；distance 单位为米。
 */
public class ChargeStationBean implements Parcelable {
    private int id;
    private String name;
    private String stationcode;
    private String telphone;
    private String latitude;
    private String longitude;
    private String city;
    private String county;
    private String road;
    private String openTime;
    /**
     * An int code that is 0 until set; no meaning is mapped here.
     */
    private int open;
    private String parking;
    private String distance;
    /**
     * The totals and free counts are independent ints, and nothing enforces a free count no larger
     * than its total.
     */
    private int fastTotal;
    private int fastFreeNum;
    private int slowTotal;
    private int slowFreeNum;
    /**
     * The prices are strings and are parsed by callers if needed.
     */
    private String chargeMoney;
    private String parkMoney;
    private String seviceMoney;

    /**
     * Used by code that fills the bean through setters; fields start as null or 0.
     */
    public ChargeStationBean() {
    }

    /**
     * Each read takes the next value from the parcel, so the order must match writeToParcel
     * exactly. Swapping two string reads silently swaps their values, and reading an int where a
     * string was written misaligns every later field.
     */
    protected ChargeStationBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        stationcode = in.readString();
        telphone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        city = in.readString();
        county = in.readString();
        road = in.readString();
        openTime = in.readString();
        open = in.readInt();
        parking = in.readString();
        distance = in.readString();
        fastTotal = in.readInt();
        fastFreeNum = in.readInt();
        slowTotal = in.readInt();
        slowFreeNum = in.readInt();
        chargeMoney = in.readString();
        parkMoney = in.readString();
        seviceMoney = in.readString();
    }

    /**
     * Android locates this public static final field named CREATOR by reflection when
     * unparcelling, so it must keep that name and modifiers.
     */
    public static final Creator<ChargeStationBean> CREATOR = new Creator<ChargeStationBean>() {
        @Override
        public ChargeStationBean createFromParcel(Parcel in) {
            return new ChargeStationBean(in);
        }

        @Override
        public ChargeStationBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for the framework to populate.
            return new ChargeStationBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. Parcel.writeString accepts null and readString returns it
        // as null, so unset strings survive the round trip.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(stationcode);
        dest.writeString(telphone);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(road);
        dest.writeString(openTime);
        dest.writeInt(open);
        dest.writeString(parking);
        dest.writeString(distance);
        dest.writeInt(fastTotal);
        dest.writeInt(fastFreeNum);
        dest.writeInt(slowTotal);
        dest.writeInt(slowFreeNum);
        dest.writeString(chargeMoney);
        dest.writeString(parkMoney);
        dest.writeString(seviceMoney);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationcode() {
        return stationcode;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getFastTotal() {
        return fastTotal;
    }

    public void setFastTotal(int fastTotal) {
        this.fastTotal = fastTotal;
    }

    public int getFastFreeNum() {
        return fastFreeNum;
    }

    public void setFastFreeNum(int fastFreeNum) {
        this.fastFreeNum = fastFreeNum;
    }

    public int getSlowTotal() {
        return slowTotal;
    }

    public void setSlowTotal(int slowTotal) {
        this.slowTotal = slowTotal;
    }

    public int getSlowFreeNum() {
        return slowFreeNum;
    }

    public void setSlowFreeNum(int slowFreeNum) {
        this.slowFreeNum = slowFreeNum;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getParkMoney() {
        return parkMoney;
    }

    public void setParkMoney(String parkMoney) {
        this.parkMoney = parkMoney;
    }

    public String getSeviceMoney() {
        return seviceMoney;
    }

    public void setSeviceMoney(String seviceMoney) {
        this.seviceMoney = seviceMoney;
    }
}
