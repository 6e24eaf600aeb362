/*
 * Static helpers for the recognition flow: logging that joins its arguments, and a per-pixel
 * conversion of an NV21 frame into an opaque bitmap.
 */
package com.ellaro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 识别过程用到的日志与图像转换
 */
public class DFCardDetectUtil {

    private DFCardDetectUtil() {
    }

    /**
     * 各段用空格连接后写 info 日志
     */
    public static void logI(String tag, Object... messages) {
        // Joins through DFLog.join, so null arguments print as "null".
        Log.i(tag, DFLog.join(messages));
    }

    /**
     * NV21 帧转 ARGB_8888 位图（BT.601 全范围换算）。数据不足 width*height*3/2 字节或尺寸非正时返回 null。
     */
    public static Bitmap NV21ToRGBABitmap(byte[] nv21, int width, int height, Context context) {
        // Minimum length example: a 4×2 frame needs 8 luma bytes plus 4 chroma bytes, 12 in all.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so row j reads chroma row j/2, which starts at
            // frameSize + (j/2)*width.
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xFF;
                // i & ~1 rounds the column down to even, so pixels 2k and 2k+1 share one pair;
                // NV21 stores V before U.
                int uvIndex = uvRow + (i & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                // Example: y=128 with u=v=0 gives grey 128,128,128; y=255 with v=127 gives red
                // 255+178=433, which is clamped to 255.
                int r = clamp(Math.round(y + 1.402f * v));
                int g = clamp(Math.round(y - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(y + 1.772f * u));
                // Alpha is forced to 0xFF, so every pixel is opaque.
                argb[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
