/*
 * Holds a plate reading parsed by Gson: the plate text and the rectangle where it was found.
 */
package com.ellaro.result.model;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * 解析服务返回的车牌信息
 */
public class DFVehiclePlateInfo {
    @SerializedName("plate")
    private String plate;
    /**
     * Gson fills the Rect reflectively from a JSON object keyed by Rect's public int fields left,
     * top, right and bottom; a missing plate_rect leaves this null.
     */
    @SerializedName("plate_rect")
    private Rect plateRect;

    public String getPlate() {
        return plate;
    }

    public Rect getPlateRect() {
        return plateRect;
    }

    @Override
    public String toString() {
        return "DFVehiclePlateInfo{"
                + "plate=" + plate
                + ", plateRect=" + plateRect
                + '}';
    }
}
