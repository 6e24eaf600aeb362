/*
 * Plain holder with no checks: setters accept null, and getters return whatever was last set,
 * without copying.
 */
package com.ellaro.bankcard.model;

import android.graphics.Bitmap;

import com.ellaro.jni.dfnative.bankcard.DFBankCardJniResult;

/**
 * 一帧银行卡识别结果及该帧的图像，未设置前均为 null
 */
public class DFBankCardModel {
    private DFBankCardJniResult cardJniResult;
    private Bitmap scanRectBitmap;

    public DFBankCardJniResult getCardJniResult() {
        return cardJniResult;
    }

    public void setCardJniResult(DFBankCardJniResult cardJniResult) {
        this.cardJniResult = cardJniResult;
    }

    public Bitmap getScanRectBitmap() {
        return scanRectBitmap;
    }

    public void setScanRectBitmap(Bitmap scanRectBitmap) {
        this.scanRectBitmap = scanRectBitmap;
    }
}
