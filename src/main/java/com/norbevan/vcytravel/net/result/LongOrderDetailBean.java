/*
 * Holds a long-rent order before payment: an order status, a cost total, three lists of nested
 * line items and text fields for the car, pick-up and return, daily rent, withdrawal rule and
 * discount tips. The nested classes split the lists by kind: cost lines with name, money and tip,
 * discount choices with an event id and link, and service choices with a service id and an isCheck
 * flag. Nothing here recomputes basiCostTotal from the lists; the total and the lines are set
 * separately, so they agree only if the setter calls agree.
 */
package com.norbevan.vcytravel.net.result;

import java.io.Serializable;
import java.util.List;

/** Long-rent order before payment (LONG_ORDER_GET_ORDER_DETAIL): car, costs, discounts, services. */
public class LongOrderDetailBean {
    private int orderStatus;
    /**
     * The total is a double while every line item's money is text, so summing lines to check the
     * total means parsing each one first; the name is used as spelled in its getter and setter.
     */
    private double basiCostTotal;
    /**
     * Each list getter returns the stored reference, not a copy, so a caller that adds or removes
     * items changes this bean; each list is null until set.
     */
    private List<ListBasicCostBean> listBasicCost;
    private List<ListChangeDiscountBean> listChangeDiscount;
    private List<ListChangeServiceBean> listChangeService;
    private String vehicleNo;
    private String vehicleType;
    private String vehicleConfigure;
    private String pickModelAndDate;
    /**
     * pickModelAndDate and pickNameAndDate, and likewise the two return fields, are separate
     * strings; the bean never builds one from the other, so a screen must read the right one.
     */
    private String pickNameAndDate;
    private String returnModelAndDate;
    private String returnNameAndDate;
    private String dayRentString;
    private String withdrawalRule;
    private String discountTips;
    /**
     * Text only; nothing here checks that it is a well-formed address.
     */
    private String vehicleUrl;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getBasiCostTotal() {
        return basiCostTotal;
    }

    public void setBasiCostTotal(double basiCostTotal) {
        this.basiCostTotal = basiCostTotal;
    }

    public List<ListBasicCostBean> getListBasicCost() {
        return listBasicCost;
    }

    public void setListBasicCost(List<ListBasicCostBean> listBasicCost) {
        this.listBasicCost = listBasicCost;
    }

    public List<ListChangeDiscountBean> getListChangeDiscount() {
        return listChangeDiscount;
    }

    public void setListChangeDiscount(List<ListChangeDiscountBean> listChangeDiscount) {
        this.listChangeDiscount = listChangeDiscount;
    }

    public List<ListChangeServiceBean> getListChangeService() {
        return listChangeService;
    }

    public void setListChangeService(List<ListChangeServiceBean> listChangeService) {
        this.listChangeService = listChangeService;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleConfigure() {
        return vehicleConfigure;
    }

    public void setVehicleConfigure(String vehicleConfigure) {
        this.vehicleConfigure = vehicleConfigure;
    }

    public String getPickModelAndDate() {
        return pickModelAndDate;
    }

    public void setPickModelAndDate(String pickModelAndDate) {
        this.pickModelAndDate = pickModelAndDate;
    }

    public String getPickNameAndDate() {
        return pickNameAndDate;
    }

    public void setPickNameAndDate(String pickNameAndDate) {
        this.pickNameAndDate = pickNameAndDate;
    }

    public String getReturnModelAndDate() {
        return returnModelAndDate;
    }

    public void setReturnModelAndDate(String returnModelAndDate) {
        this.returnModelAndDate = returnModelAndDate;
    }

    public String getReturnNameAndDate() {
        return returnNameAndDate;
    }

    public void setReturnNameAndDate(String returnNameAndDate) {
        this.returnNameAndDate = returnNameAndDate;
    }

    public String getDayRentString() {
        return dayRentString;
    }

    public void setDayRentString(String dayRentString) {
        this.dayRentString = dayRentString;
    }

    public String getWithdrawalRule() {
        return withdrawalRule;
    }

    public void setWithdrawalRule(String withdrawalRule) {
        this.withdrawalRule = withdrawalRule;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    public void setDiscountTips(String discountTips) {
        this.discountTips = discountTips;
    }

    public String getVehicleUrl() {
        return vehicleUrl;
    }

    public void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }

    /**
     * Static nested like its two siblings, so instances are created without an outer
     * LongOrderDetailBean.
     */
    public static class ListBasicCostBean {
        private String name;
        private String money;
        /**
         * The tip travels with each cost line, so a screen can show a note per line; it is null
         * when unset.
         */
        private String tip;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

    /**
     * Only this nested class is Serializable; the outer bean and its other nested classes are not,
     * so Java serialization can carry a discount item alone but fails with
     * NotSerializableException on the whole order.
     */
    public static class ListChangeDiscountBean implements Serializable {
        /**
         * Fixing the id keeps it stable when fields change, so streams written before a compatible
         * field change still read back.
         */
        private static final long serialVersionUID = 1L;

        /**
         * An int, so an unset event id reads as 0.
         */
        private int eventId;
        private String eventUrl;
        private String remark;
        private String money;
        private String name;

        public int getEventId() {
            return eventId;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        public String getEventUrl() {
            return eventUrl;
        }

        public void setEventUrl(String eventUrl) {
            this.eventUrl = eventUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ListChangeServiceBean {
        private int serviceId;
        /**
         * Kept as an int flag; this class treats any value alike and sets none on its own, so
         * which value means chosen is up to the callers.
         */
        private int isCheck;
        private String name;
        private String remark;
        private String money;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
