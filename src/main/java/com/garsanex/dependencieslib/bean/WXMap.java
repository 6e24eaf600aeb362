/*
 * Plain data holder for a payment order reply: a payType string plus a nested ResultMapBean whose
 * string fields carry the values used to launch a WeChat payment request. Every field has a plain
 * getter and setter and no checks, so any field may be null.
 */
package com.garsanex.dependencieslib.bean;

/**
 * 微信支付下单结果：支付方式和调起微信支付所需的签名参数（交给 NewPayUtils.wxPay）。
 */
public class WXMap {

    private String payType;
    /**
     * Null until set or filled in, so callers must check it before reading nested fields.
     */
    private ResultMapBean resultMap;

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

    /**
     * 微信 PayReq 的字段：appid、partnerid（商户号）、prepayid（预支付单号）、package
     * （packageX，固定为 "Sign=WXPay"）、noncestr、timestamp、sign。
     */
    public static class ResultMapBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field cannot carry that name and uses
         * packageX instead.
         */
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String, so the value is passed on exactly as received, with no numeric
         * conversion.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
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

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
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

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
