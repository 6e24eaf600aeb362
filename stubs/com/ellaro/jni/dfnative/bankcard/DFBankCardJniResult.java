/*
 * Stand-in for the bank card result holder that the OCR vendor's native engine fills
 * (com.ellaro.jni.dfnative.bankcard, licensed device engine not available here).
 */
package com.ellaro.jni.dfnative.bankcard;

/**
 * 一帧银行卡的识别结果：errorCode 0 为识别成功，-12 为扫描超时；
 * bankCardInfo 为交给解析服务的加密卡片数据。
 */
public class DFBankCardJniResult {
    private final int errorCode;
    private final byte[] bankCardInfo;

    public DFBankCardJniResult(int errorCode, byte[] bankCardInfo) {
        this.errorCode = errorCode;
        this.bankCardInfo = bankCardInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getBankCardInfo() {
        return bankCardInfo;
    }

    @Override
    public String toString() {
        return "DFBankCardJniResult{errorCode=" + errorCode + ", bankCardInfo="
                + (bankCardInfo == null ? "null" : bankCardInfo.length + " bytes") + '}';
    }
}
