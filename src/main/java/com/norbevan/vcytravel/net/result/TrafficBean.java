/*
 * Carries one violation record as twelve fields, ten strings and two ints, and moves it between
 * screens by writing each field into an Android Parcel and reading it back. writeToParcel and the
 * Parcel constructor form a pair: the constructor must read in exactly the order and with exactly
 * the types that writeToParcel wrote, because a Parcel keeps no field names. CREATOR is how the
 * platform rebuilds a bean or an array of beans from the Parcel.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/** One traffic violation; handed to the detail screen as a Parcelable "trafficList". */
public class TrafficBean implements Parcelable {
    private String vehNo;
    private String status;
    private String vehicleBrand;
    private String vehicleSubType;
    private String vehicleTypeName;
    private String vehicleType;
    private String orderNo;
    private String date;
    /**
     * Kept as an int, so an unset value reads as 0 and cannot be told from a real zero.
     */
    private int point;
    private String payment;
    private String userName;
    private int violationId;

    public TrafficBean() {
    }

    /**
     * Reads eight strings, one int, two strings and one int, mirroring writeToParcel; for a bean
     * with point 3 and violationId 42 the stream holds the eight strings, then 3, then two
     * strings, then 42, and each value lands back in its own field.
     */
    protected TrafficBean(Parcel in) {
        vehNo = in.readString();
        status = in.readString();
        vehicleBrand = in.readString();
        vehicleSubType = in.readString();
        vehicleTypeName = in.readString();
        vehicleType = in.readString();
        orderNo = in.readString();
        date = in.readString();
        point = in.readInt();
        payment = in.readString();
        userName = in.readString();
        violationId = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it has to stay public,
     * static and named this way.
     */
    public static final Creator<TrafficBean> CREATOR = new Creator<TrafficBean>() {
        @Override
        public TrafficBean createFromParcel(Parcel in) {
            return new TrafficBean(in);
        }

        @Override
        public TrafficBean[] newArray(int size) {
            return new TrafficBean[size];
        }
    };

    /**
     * Zero signals that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a read at the same position in the constructor, or every
        // later field shifts onto the wrong value.
        dest.writeString(vehNo);
        dest.writeString(status);
        dest.writeString(vehicleBrand);
        dest.writeString(vehicleSubType);
        dest.writeString(vehicleTypeName);
        dest.writeString(vehicleType);
        dest.writeString(orderNo);
        dest.writeString(date);
        dest.writeInt(point);
        dest.writeString(payment);
        dest.writeString(userName);
        dest.writeInt(violationId);
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleSubType() {
        return vehicleSubType;
    }

    public void setVehicleSubType(String vehicleSubType) {
        this.vehicleSubType = vehicleSubType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getViolationId() {
        return violationId;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }
}
