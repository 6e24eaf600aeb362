/*
 * Order number plus session; orderNo comes first in the constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 用车前是否已上传车况照片。
 */
public class CheckReportPhotoBeforeUseRequest {
    private String orderNo;
    private String userId;
    private String token;

    public CheckReportPhotoBeforeUseRequest(String orderNo, String userId, String token) {
        this.orderNo = orderNo;
        this.userId = userId;
        this.token = token;
    }
}
