/*
 * Groups a fee name with a list of nested period entries, each pairing an opening-time string with
 * a price string.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 充电收费项目及分时段价格。
 */
public class ChargeFeeBean {
    private String feeName;
    private List<FeeListBean> feeList;

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public List<FeeListBean> getFeeList() {
        return feeList;
    }

    public void setFeeList(List<FeeListBean> feeList) {
        this.feeList = feeList;
    }

    public static class FeeListBean {
        /**
         * Both values are text with no parsing or ordering here, so period boundaries are never
         * checked for gaps or overlaps.
         */
        private String openTime;
        private String price;

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
