/*
 * Wraps the event list in one data field, and each DataBean pairs an amount paid with an amount
 * credited plus an id, all as text. The list is null until set, and setData keeps the very
 * reference it is given.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Recharge events: pay so much, get so much (GET_RECHARGE_EVENTS_LIST). */
public class RechargePrivilegeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * eventRealpay and eventVirtualGet are Strings, so ordering or comparing events by amount
         * needs a parse first.
         */
        private String eventRealpay;
        private String eventVirtualGet;
        private String id;

        public String getEventRealpay() {
            return eventRealpay;
        }

        public void setEventRealpay(String eventRealpay) {
            this.eventRealpay = eventRealpay;
        }

        public String getEventVirtualGet() {
            return eventVirtualGet;
        }

        public void setEventVirtualGet(String eventVirtualGet) {
            this.eventVirtualGet = eventVirtualGet;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
