/*
 * Plain holder with no checks: setters accept null, and getters return whatever was last set, with
 * no copy made.
 */
package com.ellaro.plate.model;

import android.graphics.Bitmap;

import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniResult;

/**
 * 一帧车牌识别结果及该帧的图像，未设置前均为 null
 */
public class DFVehiclePlateModel {
    private DFVehiclePlateJniResult cardJniResult;
    private Bitmap scanRectBitmap;

    public DFVehiclePlateJniResult getCardJniResult() {
        return cardJniResult;
    }

    public void setCardJniResult(DFVehiclePlateJniResult cardJniResult) {
        this.cardJniResult = cardJniResult;
    }

    public Bitmap getScanRectBitmap() {
        return scanRectBitmap;
    }

    public void setScanRectBitmap(Bitmap scanRectBitmap) {
        this.scanRectBitmap = scanRectBitmap;
    }
}
