/*
 * Session plus the device number snId for a device-scoped lookup.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按设备号查询蓝牙钥匙数据或充电状态。
 */
public class BlueToothRequest {
    private String userId;
    private String token;
    private String snId;

    public BlueToothRequest(String userId, String token, String snId) {
        this.userId = userId;
        this.token = token;
        this.snId = snId;
    }
}
