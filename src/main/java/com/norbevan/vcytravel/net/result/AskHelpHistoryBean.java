/*
 * Wraps a list of history entries. Each nested HistoryBean carries an order id, time, name, status
 * text and code, user code, portrait, type and evaluation flag, all set and read through plain
 * accessors with no logic or cross-checks.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 求助记录分页。
 */
public class AskHelpHistoryBean {
    private List<HistoryBean> data;

    /**
     * Returns the stored list reference, so callers that add or remove items change this bean. The
     * value is null until setData runs.
     */
    public List<HistoryBean> getData() {
        return data;
    }

    public void setData(List<HistoryBean> data) {
        this.data = data;
    }

    public static class HistoryBean {
        /**
         * A primitive int, so an entry whose setter was never called reads as order id 0 rather
         * than as missing.
         */
        private int wishAngleServiceOrderId;
        private String wishTime;
        private String wishName;
        /**
         * The setters for wishStatus and status are independent, so nothing here keeps the text in
         * step with the int code.
         */
        private String wishStatus;
        private String wishUserCode;
        private String headPortrait;
        private String wishType;
        private int status;
        /**
         * An int flag with no mapping here; it reads 0 until set, the same as an explicit 0.
         */
        private int isEvaluation;

        public int getWishAngleServiceOrderId() {
            return wishAngleServiceOrderId;
        }

        public void setWishAngleServiceOrderId(int wishAngleServiceOrderId) {
            this.wishAngleServiceOrderId = wishAngleServiceOrderId;
        }

        public String getWishTime() {
            return wishTime;
        }

        public void setWishTime(String wishTime) {
            this.wishTime = wishTime;
        }

        public String getWishName() {
            return wishName;
        }

        public void setWishName(String wishName) {
            this.wishName = wishName;
        }

        public String getWishStatus() {
            return wishStatus;
        }

        public void setWishStatus(String wishStatus) {
            this.wishStatus = wishStatus;
        }

        public String getWishUserCode() {
            return wishUserCode;
        }

        public void setWishUserCode(String wishUserCode) {
            this.wishUserCode = wishUserCode;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getWishType() {
            return wishType;
        }

        public void setWishType(String wishType) {
            this.wishType = wishType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(int isEvaluation) {
            this.isEvaluation = isEvaluation;
        }
    }
}
