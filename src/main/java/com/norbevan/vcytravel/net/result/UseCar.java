/*
 * Holds the cars offered to the user as a list of DataBean entries, one per car, each with ids,
 * location strings, descriptive text and a set of price values. Only DataBean implements
 * Parcelable, so a single car can be handed to another screen while the outer wrapper cannot
 * travel as one piece. DataBean crosses a Parcel through a matched pair: writeToParcel puts fifty
 * values in a fixed order and the protected constructor reads them back in that same order, with
 * CREATOR as the platform's way in. Everything else is plain getters and setters with no checks.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Cars offered at a branch or near the user. */
public class UseCar {
    /**
     * Null until setData runs, so callers must test for null as well as for an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and unparcelled without an outer UseCar instance.
     */
    public static class DataBean implements Parcelable {
        private String vehNo;
        /**
         * Travels through the Parcel as a single byte, 1 for true and 0 for false.
         */
        private boolean checkBjmp;
        /**
         * Coordinates are held as strings rather than numbers; turning them into a position needs
         * an explicit parse.
         */
        private String latitude;
        private String longitude;
        private int isRedBag;
        /**
         * publishVehId, pickupBranchId, returnBranchId, vehId, companyTypeId and companyId are
         * plain ints with no checks, and each reads as 0 until set.
         */
        private int publishVehId;
        private int pickupBranchId;
        private int returnBranchId;
        private int vehId;
        private int companyTypeId;
        private int companyId;
        /**
         * The bjmp name appears in four fields of three types, this int, the boolean checkBjmp and
         * the strings bjmpTips and bjmpString; no code here keeps them in step, so setting one
         * leaves the others as they were.
         */
        private int bjmp;
        /**
         * Int flag paired with the free text in limitDescribe; nothing links the two.
         */
        private int isLimit;
        private String limitDescribe;
        private String address;
        private String redBagTips;
        /**
         * bjmpTips, redBagTips and reminder are free text held as given; a null stays null across
         * the Parcel, since writeString and readString carry null.
         */
        private String bjmpTips;
        private String reminder;
        private String smallAddress;
        private int branchParkingNo;
        private int chargingPileNum;
        /**
         * picUrl is text only; nothing here validates it.
         */
        private String picUrl;
        /**
         * distance, electric and elecPercentage are strings, so they carry whatever text they were
         * given and are not checked as numbers.
         */
        private String distance;
        private String electric;
        private String elecPercentage;
        private String vehTypeName;
        private String vehSeriesName;
        private String gearBoxName;
        private String vehBrandName;
        /**
         * Money values are doubles, so arithmetic on them carries binary rounding, for example 0.1
         * + 0.2 gives 0.30000000000000004 in Java.
         */
        private double hourMileageMoney;
        /**
         * templateType is stored as given; this class attaches no meaning to its values.
         */
        private int templateType;
        private double hourRent;
        private double minuteMoney;
        private double dayMileageMoney;
        /**
         * dayRent is the one rent held as an int, so it keeps whole numbers only, while the
         * hourly, monthly, quarterly, yearly and other rents are doubles; changing its type means
         * changing its readInt and writeInt as well.
         */
        private int dayRent;
        private double monthRent;
        private String companyName;
        private double quarRent;
        private double halfYearRent;
        private double yearRent;
        private String bjmpString;
        private double insuranceMoney;
        private double hourRentServiceCharge;
        /**
         * halfHourRent through sixHourRent are six separate doubles rather than a table, so each
         * step has its own field, getter, setter and Parcel slot.
         */
        private double halfHourRent;
        private double twoHourRent;
        private double threeHourRent;
        private double fourHourRent;
        private double fiveHourRent;
        private double sixHourRent;
        /**
         * Last field, and also the last value in the Parcel order.
         */
        private String priceTishi;

        /**
         * Leaves every field at its Java default: null strings, 0 numbers and false for checkBjmp.
         */
        public DataBean() {
        }

        /**
         * Reads the fifty values in exactly the order writeToParcel wrote them, twenty strings,
         * one byte, thirteen ints and sixteen doubles interleaved; a Parcel stores no names, so
         * one read out of place shifts every later field onto the wrong bytes.
         */
        protected DataBean(Parcel in) {
            vehNo = in.readString();
            // Any nonzero byte reads as true; a written 1 comes back true and a written 0 comes
            // back false.
            checkBjmp = in.readByte() != 0;
            latitude = in.readString();
            longitude = in.readString();
            isRedBag = in.readInt();
            publishVehId = in.readInt();
            pickupBranchId = in.readInt();
            returnBranchId = in.readInt();
            vehId = in.readInt();
            companyTypeId = in.readInt();
            companyId = in.readInt();
            bjmp = in.readInt();
            isLimit = in.readInt();
            limitDescribe = in.readString();
            address = in.readString();
            redBagTips = in.readString();
            bjmpTips = in.readString();
            reminder = in.readString();
            smallAddress = in.readString();
            branchParkingNo = in.readInt();
            chargingPileNum = in.readInt();
            picUrl = in.readString();
            distance = in.readString();
            electric = in.readString();
            elecPercentage = in.readString();
            vehTypeName = in.readString();
            vehSeriesName = in.readString();
            gearBoxName = in.readString();
            vehBrandName = in.readString();
            // From here the money fields start; each readDouble must line up with a writeDouble in
            // writeToParcel and each readInt with a writeInt.
            hourMileageMoney = in.readDouble();
            templateType = in.readInt();
            hourRent = in.readDouble();
            minuteMoney = in.readDouble();
            dayMileageMoney = in.readDouble();
            // dayRent is read with readInt, matching its writeInt, between the doubles for
            // dayMileageMoney and monthRent.
            dayRent = in.readInt();
            monthRent = in.readDouble();
            companyName = in.readString();
            quarRent = in.readDouble();
            halfYearRent = in.readDouble();
            yearRent = in.readDouble();
            bjmpString = in.readString();
            insuranceMoney = in.readDouble();
            hourRentServiceCharge = in.readDouble();
            halfHourRent = in.readDouble();
            twoHourRent = in.readDouble();
            threeHourRent = in.readDouble();
            fourHourRent = in.readDouble();
            fiveHourRent = in.readDouble();
            sixHourRent = in.readDouble();
            // Last value in the stream; a new field placed after it needs a matching write after
            // priceTishi in writeToParcel.
            priceTishi = in.readString();
        }

        /**
         * The platform looks up this public static field by the name CREATOR to rebuild a
         * DataBean, and calls newArray to size typed arrays, such as when a list of these is
         * unparcelled.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Zero, since no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vehNo);
            // The boolean goes out as a byte, 1 for true and 0 for false, and is read back in the
            // constructor with readByte.
            dest.writeByte((byte) (checkBjmp ? 1 : 0));
            dest.writeString(latitude);
            dest.writeString(longitude);
            dest.writeInt(isRedBag);
            dest.writeInt(publishVehId);
            dest.writeInt(pickupBranchId);
            dest.writeInt(returnBranchId);
            dest.writeInt(vehId);
            dest.writeInt(companyTypeId);
            dest.writeInt(companyId);
            dest.writeInt(bjmp);
            dest.writeInt(isLimit);
            dest.writeString(limitDescribe);
            dest.writeString(address);
            dest.writeString(redBagTips);
            dest.writeString(bjmpTips);
            dest.writeString(reminder);
            dest.writeString(smallAddress);
            dest.writeInt(branchParkingNo);
            dest.writeInt(chargingPileNum);
            dest.writeString(picUrl);
            dest.writeString(distance);
            dest.writeString(electric);
            dest.writeString(elecPercentage);
            dest.writeString(vehTypeName);
            dest.writeString(vehSeriesName);
            dest.writeString(gearBoxName);
            dest.writeString(vehBrandName);
            dest.writeDouble(hourMileageMoney);
            // templateType is an int sitting between the doubles hourMileageMoney and hourRent, so
            // moving it changes the order the constructor must follow.
            dest.writeInt(templateType);
            dest.writeDouble(hourRent);
            dest.writeDouble(minuteMoney);
            dest.writeDouble(dayMileageMoney);
            // Written as an int to match the readInt in the constructor; writing it as a double
            // would shift every later field.
            dest.writeInt(dayRent);
            dest.writeDouble(monthRent);
            dest.writeString(companyName);
            dest.writeDouble(quarRent);
            dest.writeDouble(halfYearRent);
            dest.writeDouble(yearRent);
            dest.writeString(bjmpString);
            dest.writeDouble(insuranceMoney);
            dest.writeDouble(hourRentServiceCharge);
            dest.writeDouble(halfHourRent);
            dest.writeDouble(twoHourRent);
            dest.writeDouble(threeHourRent);
            dest.writeDouble(fourHourRent);
            dest.writeDouble(fiveHourRent);
            dest.writeDouble(sixHourRent);
            // Last write; the constructor's final readString takes this value.
            dest.writeString(priceTishi);
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        /**
         * The boolean getter uses the is prefix, unlike getIsRedBag and getIsLimit, which return
         * ints.
         */
        public boolean isCheckBjmp() {
            return checkBjmp;
        }

        public void setCheckBjmp(boolean checkBjmp) {
            this.checkBjmp = checkBjmp;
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

        /**
         * Returns the raw int; callers decide which values count as set.
         */
        public int getIsRedBag() {
            return isRedBag;
        }

        public void setIsRedBag(int isRedBag) {
            this.isRedBag = isRedBag;
        }

        public int getPublishVehId() {
            return publishVehId;
        }

        public void setPublishVehId(int publishVehId) {
            this.publishVehId = publishVehId;
        }

        public int getPickupBranchId() {
            return pickupBranchId;
        }

        public void setPickupBranchId(int pickupBranchId) {
            this.pickupBranchId = pickupBranchId;
        }

        public int getReturnBranchId() {
            return returnBranchId;
        }

        public void setReturnBranchId(int returnBranchId) {
            this.returnBranchId = returnBranchId;
        }

        public int getVehId() {
            return vehId;
        }

        public void setVehId(int vehId) {
            this.vehId = vehId;
        }

        public int getCompanyTypeId() {
            return companyTypeId;
        }

        public void setCompanyTypeId(int companyTypeId) {
            this.companyTypeId = companyTypeId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public int getBjmp() {
            return bjmp;
        }

        public void setBjmp(int bjmp) {
            this.bjmp = bjmp;
        }

        public int getIsLimit() {
            return isLimit;
        }

        public void setIsLimit(int isLimit) {
            this.isLimit = isLimit;
        }

        public String getLimitDescribe() {
            return limitDescribe;
        }

        public void setLimitDescribe(String limitDescribe) {
            this.limitDescribe = limitDescribe;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRedBagTips() {
            return redBagTips;
        }

        public void setRedBagTips(String redBagTips) {
            this.redBagTips = redBagTips;
        }

        public String getBjmpTips() {
            return bjmpTips;
        }

        public void setBjmpTips(String bjmpTips) {
            this.bjmpTips = bjmpTips;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public String getSmallAddress() {
            return smallAddress;
        }

        public void setSmallAddress(String smallAddress) {
            this.smallAddress = smallAddress;
        }

        public int getBranchParkingNo() {
            return branchParkingNo;
        }

        public void setBranchParkingNo(int branchParkingNo) {
            this.branchParkingNo = branchParkingNo;
        }

        public int getChargingPileNum() {
            return chargingPileNum;
        }

        public void setChargingPileNum(int chargingPileNum) {
            this.chargingPileNum = chargingPileNum;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getElectric() {
            return electric;
        }

        public void setElectric(String electric) {
            this.electric = electric;
        }

        public String getElecPercentage() {
            return elecPercentage;
        }

        public void setElecPercentage(String elecPercentage) {
            this.elecPercentage = elecPercentage;
        }

        public String getVehTypeName() {
            return vehTypeName;
        }

        public void setVehTypeName(String vehTypeName) {
            this.vehTypeName = vehTypeName;
        }

        public String getVehSeriesName() {
            return vehSeriesName;
        }

        public void setVehSeriesName(String vehSeriesName) {
            this.vehSeriesName = vehSeriesName;
        }

        public String getGearBoxName() {
            return gearBoxName;
        }

        public void setGearBoxName(String gearBoxName) {
            this.gearBoxName = gearBoxName;
        }

        public String getVehBrandName() {
            return vehBrandName;
        }

        public void setVehBrandName(String vehBrandName) {
            this.vehBrandName = vehBrandName;
        }

        public double getHourMileageMoney() {
            return hourMileageMoney;
        }

        public void setHourMileageMoney(double hourMileageMoney) {
            this.hourMileageMoney = hourMileageMoney;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public double getHourRent() {
            return hourRent;
        }

        public void setHourRent(double hourRent) {
            this.hourRent = hourRent;
        }

        public double getMinuteMoney() {
            return minuteMoney;
        }

        public void setMinuteMoney(double minuteMoney) {
            this.minuteMoney = minuteMoney;
        }

        public double getDayMileageMoney() {
            return dayMileageMoney;
        }

        public void setDayMileageMoney(double dayMileageMoney) {
            this.dayMileageMoney = dayMileageMoney;
        }

        /**
         * Returns an int, so adding it to one of the double rents widens it to double
         * automatically.
         */
        public int getDayRent() {
            return dayRent;
        }

        public void setDayRent(int dayRent) {
            this.dayRent = dayRent;
        }

        public double getMonthRent() {
            return monthRent;
        }

        public void setMonthRent(double monthRent) {
            this.monthRent = monthRent;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public double getQuarRent() {
            return quarRent;
        }

        public void setQuarRent(double quarRent) {
            this.quarRent = quarRent;
        }

        public double getHalfYearRent() {
            return halfYearRent;
        }

        public void setHalfYearRent(double halfYearRent) {
            this.halfYearRent = halfYearRent;
        }

        public double getYearRent() {
            return yearRent;
        }

        public void setYearRent(double yearRent) {
            this.yearRent = yearRent;
        }

        public String getBjmpString() {
            return bjmpString;
        }

        public void setBjmpString(String bjmpString) {
            this.bjmpString = bjmpString;
        }

        public double getInsuranceMoney() {
            return insuranceMoney;
        }

        public void setInsuranceMoney(double insuranceMoney) {
            this.insuranceMoney = insuranceMoney;
        }

        public double getHourRentServiceCharge() {
            return hourRentServiceCharge;
        }

        public void setHourRentServiceCharge(double hourRentServiceCharge) {
            this.hourRentServiceCharge = hourRentServiceCharge;
        }

        public double getHalfHourRent() {
            return halfHourRent;
        }

        public void setHalfHourRent(double halfHourRent) {
            this.halfHourRent = halfHourRent;
        }

        public double getTwoHourRent() {
            return twoHourRent;
        }

        public void setTwoHourRent(double twoHourRent) {
            this.twoHourRent = twoHourRent;
        }

        public double getThreeHourRent() {
            return threeHourRent;
        }

        public void setThreeHourRent(double threeHourRent) {
            this.threeHourRent = threeHourRent;
        }

        public double getFourHourRent() {
            return fourHourRent;
        }

        public void setFourHourRent(double fourHourRent) {
            this.fourHourRent = fourHourRent;
        }

        public double getFiveHourRent() {
            return fiveHourRent;
        }

        public void setFiveHourRent(double fiveHourRent) {
            this.fiveHourRent = fiveHourRent;
        }

        public double getSixHourRent() {
            return sixHourRent;
        }

        public void setSixHourRent(double sixHourRent) {
            this.sixHourRent = sixHourRent;
        }

        public String getPriceTishi() {
            return priceTishi;
        }

        public void setPriceTishi(String priceTishi) {
            this.priceTishi = priceTishi;
        }
    }
}
