/*
 * Immutable apart from the array, which is stored and returned as given, so every holder of the
 * reference sees any change to it.
 */
package com.ellaro.jni.dfnative.idcard;

/**
 * 识别引擎对一帧身份证的结果：errorCode 0 为识别成功，-12 为扫描超时；
 * cryptoData 为交给解析服务的加密识别数据。
 */
public class DFIDCardJniResult {
    private final int errorCode;
    private final byte[] cryptoData;

    public DFIDCardJniResult(int errorCode, byte[] cryptoData) {
        this.errorCode = errorCode;
        this.cryptoData = cryptoData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getCryptoData() {
        return cryptoData;
    }

    /**
     * Prints only the array length, so the payload bytes never appear in the text.
     */
    @Override
    public String toString() {
        return "DFIDCardJniResult{errorCode=" + errorCode + ", cryptoData="
                + (cryptoData == null ? "null" : cryptoData.length + " bytes") + '}';
    }
}
