/*
 * Wraps a list of past requests. Each request is a DataBean holding a status text, a creation time
 * and a remark, all as strings.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Past reimbursement (invoice) requests (GET_HISTORY_REIMBURSEMENT_LIST_URL). */
public class HistoricalReimbursementBean {
    /**
     * data is null until set, so callers check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * statestr is display text only, with no numeric status field alongside it.
         */
        private String statestr;
        /**
         * createTime stays a raw string, so ordering requests by time needs parsing.
         */
        private String createTime;
        private String remark;

        public String getStatestr() {
            return statestr;
        }

        public void setStatestr(String statestr) {
            this.statestr = statestr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
