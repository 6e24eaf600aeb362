/*
 * The base URL is read once, when the class is first loaded, so later changes to the system
 * property have no effect.
 */
package com.ellaro.result.network;

/**
 * 识别结果解析服务的地址，来自设置（系统属性 ellaro.ocr.url），默认为厂商地址
 */
public class DFCommonResource {
    public static final String URL_BASE = System.getProperty("ellaro.ocr.url", "https://www.vendor.example/");

    private DFCommonResource() {
    }
}
