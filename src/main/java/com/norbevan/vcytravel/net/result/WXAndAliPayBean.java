/*
 * Holds a payment response: a pay type, a status and a nested set of payment parameters.
 * ResultMapBean keeps every parameter as a String and uses Gson's SerializedName, so the JSON key
 * package, which is a Java keyword, maps to the field packageX. The other fields carry no
 * annotation, so under Gson's default naming their field names must match the JSON keys exactly.
 */
package com.norbevan.vcytravel.net.result;

import com.google.gson.annotations.SerializedName;

/** Payment order to hand to WeChat or Alipay (ORDER_PAY, RECHARGE, ...). */
public class WXAndAliPayBean {
    /**
     * payType and status are Strings, so comparisons must use equals rather than ==.
     */
    private String payType;
    /**
     * Left null when the response has no such object, so callers must check it before reading any
     * parameter.
     */
    private ResultMapBean resultMap;
    private String status;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultMapBean {
        // JSON key "package"
        @SerializedName("package")
        private String packageX;
        private String appid;
        private String sign;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String rather than a number, so its digits pass through exactly as received.
         */
        private String timestamp;
        /**
         * Stored beside the individual parameters; this class does not relate the two.
         */
        private String result;

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
