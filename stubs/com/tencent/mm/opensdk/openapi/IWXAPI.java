/*
 * Stand-in for the WeChat Open SDK's com.tencent.mm.opensdk.openapi.IWXAPI (not served): the link
 * to the WeChat app, which does the paying. See WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Whether the WeChat app is installed on this device. */
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it could not be handed over. */
    boolean sendReq(PayReq req);
}
