/*
 * Plain holder with no checks: setters accept null, and getters return exactly what was last set,
 * with no copy made.
 */
package com.ellaro.driver.model;

import android.graphics.Bitmap;

import com.ellaro.jni.dfnative.driver.DFDriverLicenseJniResult;

/**
 * 一帧驾驶证识别结果及该帧的图像，未设置前均为 null
 */
public class DFDriverLicenseModel {
    private DFDriverLicenseJniResult cardJniResult;
    private Bitmap scanRectBitmap;

    public DFDriverLicenseJniResult getCardJniResult() {
        return cardJniResult;
    }

    public void setCardJniResult(DFDriverLicenseJniResult cardJniResult) {
        this.cardJniResult = cardJniResult;
    }

    public Bitmap getScanRectBitmap() {
        return scanRectBitmap;
    }

    public void setScanRectBitmap(Bitmap scanRectBitmap) {
        this.scanRectBitmap = scanRectBitmap;
    }
}
