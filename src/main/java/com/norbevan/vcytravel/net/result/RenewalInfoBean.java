/*
 * Gathers the display data for a renewal: two lists of money lines plus the car's number, type,
 * configuration, picture link and pick/return text. The money lines come in two nested types with
 * the same four fields, one list for the order and one for the renewal. Nothing links entries in
 * one list to the other by position. Every field is a String or a list that changes only through
 * its setter, and nothing here parses any of them.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Long-rent renewal: car, dates and the money of the order and of the renewal (GET_RENEWAL_INFO_URL). */
public class RenewalInfoBean {
    /**
     * The two lists have distinct element types even though their fields match. A
     * List<ListMoneyLongOrderBean> can't be passed where a List<ListMoneyContinuedBean> is
     * expected, so code that treats both alike has to handle each type or copy between them.
     */
    private List<ListMoneyLongOrderBean> listMoneyLongOrder;
    private List<ListMoneyContinuedBean> listMoneyContinued;
    private String vehicleNo;
    /**
     * dayRentString and the pick and return fields are stored as finished text. The pick and
     * return sides each come in a ModelAndDate and a NameAndDate form, and this class never
     * combines or splits them.
     */
    private String dayRentString;
    private String vehicleType;
    private String vehicleConfigure;
    private String pickModelAndDate;
    private String pickNameAndDate;
    private String returnModelAndDate;
    private String returnNameAndDate;
    private String vehicleUrl;

    public List<ListMoneyLongOrderBean> getListMoneyLongOrder() {
        return listMoneyLongOrder;
    }

    public void setListMoneyLongOrder(List<ListMoneyLongOrderBean> listMoneyLongOrder) {
        this.listMoneyLongOrder = listMoneyLongOrder;
    }

    public List<ListMoneyContinuedBean> getListMoneyContinued() {
        return listMoneyContinued;
    }

    public void setListMoneyContinued(List<ListMoneyContinuedBean> listMoneyContinued) {
        this.listMoneyContinued = listMoneyContinued;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDayRentString() {
        return dayRentString;
    }

    public void setDayRentString(String dayRentString) {
        this.dayRentString = dayRentString;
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

    public String getVehicleUrl() {
        return vehicleUrl;
    }

    public void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }

    /**
     * money is text, and tip and eventUrl read null when unset. An eventUrl is only a value held
     * here; nothing in this class opens or checks it.
     */
    public static class ListMoneyContinuedBean {
        private String name;
        private String money;
        private String tip;
        private String eventUrl;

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

        public String getEventUrl() {
            return eventUrl;
        }

        public void setEventUrl(String eventUrl) {
            this.eventUrl = eventUrl;
        }
    }

    /**
     * Has the same shape as ListMoneyContinuedBean, but the two are separate classes. A field
     * added to one has to be added to the other as well if both lists are to carry it.
     */
    public static class ListMoneyLongOrderBean {
        private String name;
        private String money;
        private String tip;
        private String eventUrl;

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

        public String getEventUrl() {
            return eventUrl;
        }

        public void setEventUrl(String eventUrl) {
            this.eventUrl = eventUrl;
        }
    }
}
