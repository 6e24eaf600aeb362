/*
 * Carries one detection outcome: the native result, whose error code the activity checks, and a
 * bitmap of the frame it came from. Both are null until their setters are called.
 */
package com.ellaro.vehicle.model;

import android.graphics.Bitmap;

import com.ellaro.jni.dfnative.vehicle.DFVehicleLicenseJniResult;

public class DFVehicleLicenseModel {
    private DFVehicleLicenseJniResult cardJniResult;

    public DFVehicleLicenseJniResult getCardJniResult() {
        return cardJniResult;
    }

    public void setCardJniResult(DFVehicleLicenseJniResult cardJniResult) {
        this.cardJniResult = cardJniResult;
    }

    private Bitmap scanRectBitmap;

    public Bitmap getScanRectBitmap() {
        return scanRectBitmap;
    }

    public void setScanRectBitmap(Bitmap bitmap) {
        this.scanRectBitmap = bitmap;
    }
}
