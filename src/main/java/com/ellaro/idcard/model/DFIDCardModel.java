/*
 * Plain holder with no checks: setters accept null, and getters return what was last set, with no
 * copy made.
 */
package com.ellaro.idcard.model;

import android.graphics.Bitmap;

import com.ellaro.jni.dfnative.idcard.DFIDCardJniResult;

/**
 * 一帧身份证识别结果及该帧的图像，未设置前均为 null
 */
public class DFIDCardModel {
    private DFIDCardJniResult cardJniResult;
    private Bitmap scanRectBitmap;

    public DFIDCardJniResult getCardJniResult() {
        return cardJniResult;
    }

    public void setCardJniResult(DFIDCardJniResult cardJniResult) {
        this.cardJniResult = cardJniResult;
    }

    public Bitmap getScanRectBitmap() {
        return scanRectBitmap;
    }

    public void setScanRectBitmap(Bitmap scanRectBitmap) {
        this.scanRectBitmap = scanRectBitmap;
    }
}
