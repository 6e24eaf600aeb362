/*
 * Holds one order as 27 plain fields and lets Android flatten it into a Parcel and rebuild it.
 * writeToParcel writes two ints, four Strings, four doubles, five ints and twelve Strings in field
 * order, and the Parcel constructor reads them back in exactly that order. A Parcel keeps no field
 * names, so this order is the only contract between the two methods. The public no-argument
 * constructor builds an empty bean for setters to fill.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/** One order in the order lists; handed to other screens as a Parcelable "orderBean". */
public class OrderBean implements Parcelable {
    /**
     * Branch ids are ints, while publishVehicleId and orderId are Strings; each field's type must
     * stay the same in writeToParcel, the Parcel constructor and the accessors.
     */
    private int returnBranchId;
    private int pickupBranchId;
    private String publishVehicleId;
    private String orderNo;
    private String pickupBranchName;
    private String returnBranchName;
    /**
     * Coordinates are doubles here, unlike the String coordinates in MapData. They default to 0.0
     * when never set, which is a real point on the map rather than a missing value.
     */
    private double pickBranchLat;
    private double pickBranchLng;
    private double returnBranchLat;
    private double returnBranchLng;
    /**
     * These five int flags and codes read 0 when unset; nothing in this class limits them to any
     * range.
     */
    private int isSend;
    private int isComeTakeCar;
    private int isEvaluation;
    private int orderType;
    private int status;
    private String vehicleBrand;
    private String vehicleSubType;
    private String vehicleTypeName;
    private String vehicleType;
    private String vehNo;
    private String createTime;
    private String vehPic;
    private String useBeginTime;
    private String pickupBranch;
    private String returnBranch;
    /**
     * The price is kept as text, so arithmetic on it needs parsing first, and a null price stays
     * null through a parcel round trip.
     */
    private String price;
    private String orderId;

    /**
     * Kept so the bean can be created empty; declaring the Parcel constructor would otherwise
     * leave no no-argument constructor.
     */
    public OrderBean() {
    }

    /**
     * Must read each field with the same type and at the same position that writeToParcel writes
     * it. Dropping one read or reading the wrong type misplaces every later value. For example,
     * leaving out the readString for orderNo would put pickupBranchName into orderNo and shift
     * every field after it.
     */
    protected OrderBean(Parcel in) {
        returnBranchId = in.readInt();
        pickupBranchId = in.readInt();
        publishVehicleId = in.readString();
        orderNo = in.readString();
        pickupBranchName = in.readString();
        returnBranchName = in.readString();
        // The four coordinates sit between the Strings and the int flags, and their reads stay
        // readDouble to match writeDouble.
        pickBranchLat = in.readDouble();
        pickBranchLng = in.readDouble();
        returnBranchLat = in.readDouble();
        returnBranchLng = in.readDouble();
        isSend = in.readInt();
        isComeTakeCar = in.readInt();
        isEvaluation = in.readInt();
        orderType = in.readInt();
        status = in.readInt();
        vehicleBrand = in.readString();
        vehicleSubType = in.readString();
        vehicleTypeName = in.readString();
        vehicleType = in.readString();
        vehNo = in.readString();
        createTime = in.readString();
        vehPic = in.readString();
        useBeginTime = in.readString();
        pickupBranch = in.readString();
        returnBranch = in.readString();
        price = in.readString();
        orderId = in.readString();
    }

    /**
     * Android reads this public static field to rebuild an OrderBean from a Parcel; newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes all 27 fields and ignores flags. The order mirrors the Parcel constructor line for
     * line. A field added to the class must be written and read at the same position on both
     * sides, or it is lost when the bean is passed to another screen.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnBranchId);
        dest.writeInt(pickupBranchId);
        dest.writeString(publishVehicleId);
        dest.writeString(orderNo);
        dest.writeString(pickupBranchName);
        dest.writeString(returnBranchName);
        dest.writeDouble(pickBranchLat);
        dest.writeDouble(pickBranchLng);
        dest.writeDouble(returnBranchLat);
        dest.writeDouble(returnBranchLng);
        dest.writeInt(isSend);
        dest.writeInt(isComeTakeCar);
        dest.writeInt(isEvaluation);
        dest.writeInt(orderType);
        dest.writeInt(status);
        // Strings may be null; Parcel.writeString records the null, so a null field reads back as
        // null rather than as an empty string.
        dest.writeString(vehicleBrand);
        dest.writeString(vehicleSubType);
        dest.writeString(vehicleTypeName);
        dest.writeString(vehicleType);
        dest.writeString(vehNo);
        dest.writeString(createTime);
        dest.writeString(vehPic);
        dest.writeString(useBeginTime);
        dest.writeString(pickupBranch);
        dest.writeString(returnBranch);
        dest.writeString(price);
        dest.writeString(orderId);
    }

    public int getReturnBranchId() {
        return returnBranchId;
    }

    public void setReturnBranchId(int returnBranchId) {
        this.returnBranchId = returnBranchId;
    }

    public int getPickupBranchId() {
        return pickupBranchId;
    }

    public void setPickupBranchId(int pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public String getPublishVehicleId() {
        return publishVehicleId;
    }

    public void setPublishVehicleId(String publishVehicleId) {
        this.publishVehicleId = publishVehicleId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public String getReturnBranchName() {
        return returnBranchName;
    }

    public void setReturnBranchName(String returnBranchName) {
        this.returnBranchName = returnBranchName;
    }

    /**
     * Returns the stored value with no parsing or rounding; 0.0 can mean the coordinate was never
     * set.
     */
    public double getPickBranchLat() {
        return pickBranchLat;
    }

    public void setPickBranchLat(double pickBranchLat) {
        this.pickBranchLat = pickBranchLat;
    }

    public double getPickBranchLng() {
        return pickBranchLng;
    }

    public void setPickBranchLng(double pickBranchLng) {
        this.pickBranchLng = pickBranchLng;
    }

    public double getReturnBranchLat() {
        return returnBranchLat;
    }

    public void setReturnBranchLat(double returnBranchLat) {
        this.returnBranchLat = returnBranchLat;
    }

    public double getReturnBranchLng() {
        return returnBranchLng;
    }

    public void setReturnBranchLng(double returnBranchLng) {
        this.returnBranchLng = returnBranchLng;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public int getIsComeTakeCar() {
        return isComeTakeCar;
    }

    public void setIsComeTakeCar(int isComeTakeCar) {
        this.isComeTakeCar = isComeTakeCar;
    }

    public int getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(int isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVehPic() {
        return vehPic;
    }

    public void setVehPic(String vehPic) {
        this.vehPic = vehPic;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public String getPickupBranch() {
        return pickupBranch;
    }

    public void setPickupBranch(String pickupBranch) {
        this.pickupBranch = pickupBranch;
    }

    public String getReturnBranch() {
        return returnBranch;
    }

    public void setReturnBranch(String returnBranch) {
        this.returnBranch = returnBranch;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
