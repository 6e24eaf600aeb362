/*
 * Wraps a prompt text and a list of long-rent orders, each a nested ResultListBean of display
 * strings plus an int status and the order number. Several values come twice, once raw and once as
 * a display string: status beside statusStr, orderNo beside orderNoStr and continued beside
 * continuedStr. The bean keeps each pair as separate fields, so nothing keeps the two halves in
 * step.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Long-rent orders of the user (GET_LONG_ORDER_LIST). */
public class LongOrderListBean {
    private String prompt;
    /**
     * The getter returns this same list reference, so changes by a caller show in the bean; it is
     * null until set, so callers check for null before iterating.
     */
    private List<ResultListBean> resultList;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean {
        private String vehPic;
        private String startTimeStr;
        private String continuedStr;
        private String vehicleBrand;
        private String orderNoStr;
        private String statusStr;
        private String vehNo;
        /**
         * An int status with no constants here; unset reads as 0, which looks the same as a real
         * 0.
         */
        private int status;
        private String orderNo;
        /**
         * continued is text, not a number or flag, so comparing it needs string equality rather
         * than ==.
         */
        private String continued;

        public String getVehPic() {
            return vehPic;
        }

        public void setVehPic(String vehPic) {
            this.vehPic = vehPic;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public String getContinuedStr() {
            return continuedStr;
        }

        public void setContinuedStr(String continuedStr) {
            this.continuedStr = continuedStr;
        }

        public String getVehicleBrand() {
            return vehicleBrand;
        }

        public void setVehicleBrand(String vehicleBrand) {
            this.vehicleBrand = vehicleBrand;
        }

        public String getOrderNoStr() {
            return orderNoStr;
        }

        public void setOrderNoStr(String orderNoStr) {
            this.orderNoStr = orderNoStr;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getContinued() {
            return continued;
        }

        public void setContinued(String continued) {
            this.continued = continued;
        }
    }
}
