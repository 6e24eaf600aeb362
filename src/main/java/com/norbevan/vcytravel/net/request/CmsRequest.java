/*
 * Only a numeric vehicle id is sent.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 公务车控车信息。
 */
public class CmsRequest {
    private int vehId;

    public CmsRequest(int vehId) {
        this.vehId = vehId;
    }
}
