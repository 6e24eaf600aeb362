/*
 * Holds the user's total credit score together with a list of credit change records. Each record
 * is a ListUserCreditOperationExtBean with a title, time text, status and score amount.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 信誉点及其变动记录。
 */
public class CreditBean {
    private int bigCreditScore;
    /**
     * The list is null until set, so callers must check for null as well as for an empty list
     * before iterating.
     */
    private List<ListUserCreditOperationExtBean> listUserCreditOperationExt;

    public int getBigCreditScore() {
        return bigCreditScore;
    }

    public void setBigCreditScore(int bigCreditScore) {
        this.bigCreditScore = bigCreditScore;
    }

    public List<ListUserCreditOperationExtBean> getListUserCreditOperationExt() {
        return listUserCreditOperationExt;
    }

    public void setListUserCreditOperationExt(List<ListUserCreditOperationExtBean> listUserCreditOperationExt) {
        this.listUserCreditOperationExt = listUserCreditOperationExt;
    }

    /**
     * A static nested class, so its instances hold no reference to an outer CreditBean and can be
     * built on their own.
     */
    public static class ListUserCreditOperationExtBean {
        private String title;
        private String timeString;
        private int status;
        /**
         * creditScore is the amount for this one record and is separate from the outer
         * bigCreditScore. Nothing here sums the records into that total.
         */
        private int creditScore;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTimeString() {
            return timeString;
        }

        public void setTimeString(String timeString) {
            this.timeString = timeString;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreditScore() {
            return creditScore;
        }

        public void setCreditScore(int creditScore) {
            this.creditScore = creditScore;
        }
    }
}
