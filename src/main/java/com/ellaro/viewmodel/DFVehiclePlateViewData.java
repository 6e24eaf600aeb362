/*
 * Display holder for a plate reading: its text and the rectangle where it was found.
 */
package com.ellaro.viewmodel;

import android.graphics.Rect;

/**
 * 界面展示用的车牌信息
 */
public class DFVehiclePlateViewData {
    private String vehiclePlate;
    private Rect plateRect;

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public Rect getPlateRect() {
        return plateRect;
    }

    /**
     * Stores the reference itself, so later changes to that Rect show through getPlateRect.
     */
    public void setPlateRect(Rect plateRect) {
        this.plateRect = plateRect;
    }
}
