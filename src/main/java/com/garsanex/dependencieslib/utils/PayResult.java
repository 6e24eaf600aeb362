/*
 * Copies the three entries of an Alipay payV2 result map into fields for reading.
 */
package com.garsanex.dependencieslib.utils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果表：resultStatus（"9000" 成功、"8000" 处理中、"6001" 用户取消、
 * "4000" 失败……）、result（需要校验的同步结果）、memo（说明）。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and so does any missing key.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // memo has no getter and is exposed only through this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
