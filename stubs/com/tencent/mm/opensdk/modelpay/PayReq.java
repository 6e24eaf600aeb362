/*
 * Stand-in for the WeChat Open SDK's com.tencent.mm.opensdk.modelpay.PayReq (not served): the
 * fields of a WeChat Pay request, as the server's prepay order gives them.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    /** Handed back unchanged in the pay result. */
    public String extData;
}
