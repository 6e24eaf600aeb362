/*
 * Both values are read once, when the class loads, so property changes after that have no effect.
 */
package com.ellaro.result;

/**
 * 识别结果解析服务的公共部分：调用凭证。
 * 凭证来自设置（系统属性 ellaro.ocr.appId / ellaro.ocr.appSecret），默认为未填写的占位值。
 */
public class DFCardResultPresenter {
    protected static final String APP_ID = System.getProperty("ellaro.ocr.appId", "YOUR_DF_APP_ID");
    protected static final String APP_SECRET = System.getProperty("ellaro.ocr.appSecret", "YOUR_DF_APP_SECRET");
}
