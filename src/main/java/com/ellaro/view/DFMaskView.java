/*
 * Draws a shaded overlay across the camera preview. It leaves an unshaded window at the scan
 * rectangle, marks that window's corners with L-shaped brackets, and shows centered prompt text
 * above it. setPreviewAndScanRect supplies both rects, builds the shaded path and drops the cached
 * bracket path. onDraw draws nothing until both rects are set. The prompt text and its colour can
 * change at any time; each change splits the text on newlines and redraws. Sizes are given in dp
 * and turned into pixels by dip2px.
 */
package com.ellaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ellaro.card.R;

public class DFMaskView extends View {

    private static final String TAG = "DFMaskView";
    private String mScanText;
    /**
     * Holds one entry per line of mScanText, or null when there is no text, in which case drawText
     * draws nothing.
     */
    private String[] mSplitScanText;
    private float mTextSize;
    private Paint mLockedBackgroundPaint;
    private Paint mBorderPaint;
    private Paint mTextPaint;
    private int mBackgroundColor;
    private int mBorderColor;
    /**
     * This is the pixel length of each arm of the corner brackets. It is set from 30dp, so at 480
     * dpi the factor is 3 and each arm is 90px.
     */
    private int mBorderAngleLength;
    private Path mScanAnglePath;
    private Rect mCameraPreviewRect;
    private Rect mScanRect;
    /**
     * This path covers the preview rect with the scan rect cut out of it.
     */
    private Path mLockedBackgroundPath;
    private Path mClipScanPath;
    private int mTextColor = Color.WHITE;
    /**
     * The spacing is given in dp and converted only when the text is drawn.
     */
    private float mTextLineSpace = 6;

    public DFMaskView(Context context) {
        super(context);
        init(context, null);
    }

    public DFMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DFMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        initBackGroundPaint();
        initCornerPaint();
        initTextPaint();
        mScanText = "";
        mBorderAngleLength = dip2px(30);
    }

    private void initBackGroundPaint() {
        mBackgroundColor = getContext().getResources().getColor(R.color.dfcard_scan_bg);
        mLockedBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLockedBackgroundPaint.clearShadowLayer();
        mLockedBackgroundPaint.setStyle(Paint.Style.FILL);
        mLockedBackgroundPaint.setColor(mBackgroundColor);
    }

    private void initCornerPaint() {
        mBorderColor = getContext().getResources().getColor(R.color.dfcard_scan_rect_angle);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.clearShadowLayer();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(dip2px(2));
    }

    private void initTextPaint() {
        mTextSize = dip2px(16);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    /**
     * A null or empty string clears every line. "a\nb" becomes two lines, drawn top to bottom.
     */
    public void setScanText(String text) {
        mScanText = text;
        if (!TextUtils.isEmpty(mScanText)) {
            mSplitScanText = mScanText.split("\n");
        } else {
            mSplitScanText = null;
        }
        invalidate();
    }

    public void updateTextAndColor(String text, int color) {
        mScanText = text;
        if (!TextUtils.isEmpty(mScanText)) {
            mSplitScanText = mScanText.split("\n");
        } else {
            mSplitScanText = null;
        }
        mTextColor = color;
        if (mTextPaint != null) {
            mTextPaint.setColor(mTextColor);
        }
        invalidate();
    }

    /**
     * Only stores the rect. It neither rebuilds the shaded path nor redraws, so
     * setPreviewAndScanRect must still run before anything can draw.
     */
    public void setCameraPreviewRect(Rect previewRect) {
        mCameraPreviewRect = previewRect;
    }

    public void setPreviewAndScanRect(Rect previewRect, Rect scanRect) {
        mCameraPreviewRect = previewRect;
        mScanRect = scanRect;
        // Clearing the cache lets initScanAnglePath rebuild the brackets for the new scan rect on
        // the next draw.
        mScanAnglePath=null;
        if (mCameraPreviewRect != null) {
            mLockedBackgroundPath = new Path();
            // The outer rect is wound counter-clockwise and the inner one clockwise. Under the
            // default winding fill rule their windings cancel, so the scan rect stays unshaded. A
            // zero corner radius gives it square corners.
            mLockedBackgroundPath.addRect(new RectF(mCameraPreviewRect), Path.Direction.CCW);
            mLockedBackgroundPath.addRoundRect(new RectF(mScanRect), dip2px(0),
                    dip2px(0), Path.Direction.CW);

        }
        invalidate();
        initClipScanPath();
    }

    private void initClipScanPath() {
        mClipScanPath = new Path();
        // This is a separate path around the scan rect with 14dp rounded corners, rebuilt on every
        // setPreviewAndScanRect call.
        mClipScanPath.addRoundRect(new RectF(mScanRect), dip2px(14), dip2px(14), Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mScanRect == null || mCameraPreviewRect == null) {
            return;
        }
        drawBackGround(canvas);
        drawRoundRect(canvas);
        drawText(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        // The colour is reset on every draw from the value loaded in initBackGroundPaint.
        mLockedBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawPath(mLockedBackgroundPath, mLockedBackgroundPaint);
    }

    private void drawRoundRect(Canvas canvas) {
        initScanAnglePath();
        canvas.drawPath(mScanAnglePath, mBorderPaint);
    }

    private void initScanAnglePath() {
        // The path is built once per scan rect. Each of the four moveTo groups draws one L: an arm
        // along one edge, through the corner, then an arm along the other edge.
        if (mScanAnglePath == null) {
            mScanAnglePath = new Path();
            mScanAnglePath.moveTo(this.mScanRect.left, this.mScanRect.top + mBorderAngleLength);
            mScanAnglePath.lineTo(this.mScanRect.left, this.mScanRect.top);
            mScanAnglePath.lineTo(this.mScanRect.left + mBorderAngleLength, this.mScanRect.top);

            mScanAnglePath.moveTo(this.mScanRect.right - mBorderAngleLength, this.mScanRect.top);
            mScanAnglePath.lineTo(this.mScanRect.right, this.mScanRect.top);
            mScanAnglePath.lineTo(this.mScanRect.right, this.mScanRect.top + mBorderAngleLength);

            mScanAnglePath.moveTo(this.mScanRect.right, this.mScanRect.bottom - mBorderAngleLength);
            mScanAnglePath.lineTo(this.mScanRect.right, this.mScanRect.bottom);
            mScanAnglePath.lineTo(this.mScanRect.right - mBorderAngleLength, this.mScanRect.bottom);

            mScanAnglePath.moveTo(this.mScanRect.left + mBorderAngleLength, this.mScanRect.bottom);
            mScanAnglePath.lineTo(this.mScanRect.left, this.mScanRect.bottom);
            mScanAnglePath.lineTo(this.mScanRect.left, this.mScanRect.bottom - mBorderAngleLength);
        }
    }

    private void drawText(Canvas canvas) {
        float textLineSpace = dip2px(mTextLineSpace);
        if (this.mSplitScanText != null) {
            // The last baseline sits 6dp above scanRect.top, and each earlier line is one text size
            // plus 6dp higher, so no row overlaps another or the scan rect.
            float lineHeight = mTextSize + textLineSpace;
            float posY = this.mScanRect.top - textLineSpace - (mSplitScanText.length - 1) * lineHeight;
            // The text is centered on the view's width, not the scan rect's, because the paint
            // uses center alignment. Example: at density factor 3 the text size is 48px and the
            // spacing 18px, so lineHeight is 66. With three lines and scanRect.top at 600, the
            // baselines fall at 450, 516 and 582.
            int centerX = getWidth() / 2;
            for (int i = 0; i < mSplitScanText.length; i++) {
                canvas.drawText(mSplitScanText[i], centerX, posY, mTextPaint);
                posY += lineHeight;
            }
        }
    }


    /**
     * The dp value is scaled by densityDpi/160 and truncated rather than rounded. At 213 dpi, 6dp
     * gives 7.99, which becomes 7px.
     */
    public int dip2px(float dpValue) {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        return (int) (dpValue * (densityDpi / 160f));
    }

    /**
     * Unlike dip2px, this scales by scaledDensity and rounds to the nearest pixel, so it also
     * follows the user's font-size setting.
     */
    private int sp2px(float spValue) {
        return (int) (spValue * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
