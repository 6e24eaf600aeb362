/*
 * Stand-in for the vehicle plate result holder that the OCR vendor's native engine fills
 * (com.ellaro.jni.dfnative.plate, licensed device engine not available here).
 */
package com.ellaro.jni.dfnative.plate;

/**
 * 一帧车牌的识别结果：errorCode 0 为识别成功，-12 为扫描超时；
 * vehiclePlateInfo 为交给解析服务的加密车牌数据。
 */
public class DFVehiclePlateJniResult {
    private final int errorCode;
    private final byte[] vehiclePlateInfo;

    public DFVehiclePlateJniResult(int errorCode, byte[] vehiclePlateInfo) {
        this.errorCode = errorCode;
        this.vehiclePlateInfo = vehiclePlateInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getVehiclePlateInfo() {
        return vehiclePlateInfo;
    }

    @Override
    public String toString() {
        return "DFVehiclePlateJniResult{errorCode=" + errorCode + ", vehiclePlateInfo="
                + (vehiclePlateInfo == null ? "null" : vehiclePlateInfo.length + " bytes") + '}';
    }
}
