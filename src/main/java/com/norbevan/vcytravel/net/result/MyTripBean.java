/*
 * Carries two lists from one reply: resultList with the user's trips, and dictList with pairs of
 * an int id and a description. Each ResultListBean stores a place twice, once as origin or
 * destination text and once as an int id, but no code here links a trip's ids to dictList entries.
 * Both nested classes are plain fields with getters and setters and no checks, so a missing list
 * is null and a missing int is 0.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Planned trips of the user and the places to choose from (GET_TRIP_LIST_URL). */
public class MyTripBean {
    private List<ResultListBean> resultList;
    private List<DictListBean> dictList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public List<DictListBean> getDictList() {
        return dictList;
    }

    public void setDictList(List<DictListBean> dictList) {
        this.dictList = dictList;
    }

    public static class ResultListBean {
        private String origin;
        /**
         * originId and destinationId are set apart from origin and destination; changing one does
         * not update the other.
         */
        private int originId;
        private int destinationId;
        private String destination;
        private String time;
        /**
         * An int status, while state below is a String; the two are separate fields and nothing
         * here keeps them consistent.
         */
        private int travelsStatus;
        private String remark;
        /**
         * An int flag that reads 0 when never set, the same as a 0 that was set.
         */
        private int isModify;
        private int makeAppointmentId;
        private String sendCarSite;
        private String state;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public int getOriginId() {
            return originId;
        }

        public void setOriginId(int originId) {
            this.originId = originId;
        }

        public int getDestinationId() {
            return destinationId;
        }

        public void setDestinationId(int destinationId) {
            this.destinationId = destinationId;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getTravelsStatus() {
            return travelsStatus;
        }

        public void setTravelsStatus(int travelsStatus) {
            this.travelsStatus = travelsStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIsModify() {
            return isModify;
        }

        public void setIsModify(int isModify) {
            this.isModify = isModify;
        }

        public int getMakeAppointmentId() {
            return makeAppointmentId;
        }

        public void setMakeAppointmentId(int makeAppointmentId) {
            this.makeAppointmentId = makeAppointmentId;
        }

        public String getSendCarSite() {
            return sendCarSite;
        }

        public void setSendCarSite(String sendCarSite) {
            this.sendCarSite = sendCarSite;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * Each entry pairs an int id with its description text; the list keeps the order it was given
     * in, since nothing here sorts it.
     */
    public static class DictListBean {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
