/*
 * Stand-in for the OCR vendor's native image operations (com.ellaro.jni.dfnative.DFImageOperate,
 * part of the licensed device engine libdf_ocr that this project does not have). Cropping an NV21
 * frame needs no licence, so it is done here in Java.
 */
package com.ellaro.jni.dfnative;

import android.graphics.Rect;

public class DFImageOperate {

    /**
     * 从 width×height 的 NV21 帧中裁出 clipRect（边界按偶数取整），输出 clipRect 大小的 NV21；
     * 落在帧外的部分填黑色。参数不合法时返回 null。
     */
    public byte[] clipNv21Byte(byte[] data, Rect clipRect, int width, int height) {
        if (data == null || clipRect == null || width <= 0 || height <= 0
                || data.length < width * height * 3 / 2) {
            return null;
        }
        int left = clipRect.left & ~1;
        int top = clipRect.top & ~1;
        int clipWidth = clipRect.width();
        int clipHeight = clipRect.height();
        if (clipWidth <= 0 || clipHeight <= 0) {
            return null;
        }
        byte[] out = new byte[clipWidth * clipHeight * 3 / 2];
        int frameSize = width * height;
        int clipFrameSize = clipWidth * clipHeight;
        for (int y = 0; y < clipHeight; y++) {
            int srcY = top + y;
            for (int x = 0; x < clipWidth; x++) {
                int srcX = left + x;
                boolean inside = srcX >= 0 && srcX < width && srcY >= 0 && srcY < height;
                out[y * clipWidth + x] = inside ? data[srcY * width + srcX] : 0;
            }
        }
        for (int y = 0; y < clipHeight / 2; y++) {
            int srcY = top / 2 + y;
            for (int x = 0; x + 1 < clipWidth; x += 2) {
                int srcX = left + x;
                int dst = clipFrameSize + y * clipWidth + x;
                if (srcX >= 0 && srcX + 1 < width && srcY >= 0 && srcY < height / 2) {
                    int src = frameSize + srcY * width + srcX;
                    out[dst] = data[src];
                    out[dst + 1] = data[src + 1];
                } else {
                    out[dst] = (byte) 128;
                    out[dst + 1] = (byte) 128;
                }
            }
        }
        return out;
    }
}
