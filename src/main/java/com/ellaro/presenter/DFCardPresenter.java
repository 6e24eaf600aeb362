/*
 * Holds no state, so a single instance serves any preview size.
 */
package com.ellaro.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;

/**
 * 扫描界面与界面无关的计算：扫描框位置与识别成功时的振动
 */
public class DFCardPresenter {
    /**
     * 证件宽高比（ISO/IEC 7810 ID-1：85.6mm × 54mm）
     */
    private static final float CARD_RATIO = 85.6f / 54f;
    /**
     * 横向扫描框占可用宽度的比例
     */
    private static final float HORIZONTAL_WIDTH_SCALE = 0.85f;
    /**
     * 竖向扫描框占可用宽度的比例
     */
    private static final float VERTICAL_WIDTH_SCALE = 0.6f;
    /**
     * 扫描框最多占预览高度的比例
     */
    private static final float MAX_HEIGHT_SCALE = 0.8f;
    /**
     * Length of the single vibration pulse, in milliseconds.
     */
    private static final long VIBRATE_MILLIS = 100;

    /**
     * 横向证件的扫描框，居中于预览区域（SurfaceView 坐标）
     */
    public Rect getCardScanRect(int previewWidth, int previewHeight, int screenWidth) {
        return getCardScanRect(false, previewWidth, previewHeight, screenWidth);
    }

    /**
     * 证件扫描框，居中于预览区域（SurfaceView 坐标）。宽度以预览宽与屏幕宽中较小者为准，
     * 按证件宽高比定高；竖向时证件转 90 度。高度超过预览高度的 80% 时按高度缩小。
     */
    public Rect getCardScanRect(boolean isVertical, int previewWidth, int previewHeight, int screenWidth) {
        // A preview that has not been measured yet gives an empty Rect with every edge at 0.
        if (previewWidth <= 0 || previewHeight <= 0) {
            return new Rect();
        }
        // A non-positive screenWidth counts as unknown and is ignored.
        int base = screenWidth > 0 ? Math.min(previewWidth, screenWidth) : previewWidth;
        float width;
        float height;
        if (isVertical) {
            width = base * VERTICAL_WIDTH_SCALE;
            height = width * CARD_RATIO;
        } else {
            // Example: previewWidth 1080, previewHeight 1920 and screenWidth 1080 give width 918
            // and height 918 / 1.585 ≈ 579, well under the 1536 cap, so the Rect is (81, 670, 999,
            // 1249).
            width = base * HORIZONTAL_WIDTH_SCALE;
            height = width / CARD_RATIO;
        }
        float maxHeight = previewHeight * MAX_HEIGHT_SCALE;
        // Example: vertical with base 1080 gives width 648 and height ≈ 1027; with previewHeight
        // 1000 the cap is 800, so width scales to ≈ 505 and the aspect ratio is kept.
        if (height > maxHeight) {
            width = width * maxHeight / height;
            height = maxHeight;
        }
        // Left and top round half the leftover space, and right and bottom add the rounded size,
        // so the frame stays centred to within one pixel.
        int left = Math.round((previewWidth - width) / 2f);
        int top = Math.round((previewHeight - height) / 2f);
        return new Rect(left, top, left + Math.round(width), top + Math.round(height));
    }

    /**
     * 识别成功时短振一次；没有振动器或没有权限时不振动
     */
    public void playVibrator(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            vibrator.vibrate(VIBRATE_MILLIS);
        } catch (SecurityException e) {
            // 没有 VIBRATE 权限
        }
    }
}
