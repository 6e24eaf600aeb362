/*
 * Wraps one cover-flow child and can draw it desaturated. setSaturation stores the level and
 * rebuilds the paint's color-matrix filter. dispatchDraw then renders the child through an
 * offscreen layer drawn with that paint, or draws it directly when saturation is 1. Measuring and
 * layout consider only the first child: the wrapper sizes itself around it and pins it to the
 * top-left corner.
 */
package com.garsanex.fancycoverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包住封面流的一项，按 setSaturation 给出的饱和度画它（1 原色，0 灰度）。
 */
class FancyCoverFlowItemWrapper extends ViewGroup {

    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Starts at 1 to match the paint, which has no color filter until setSaturation changes the
     * value.
     */
    private float saturation = 1f;

    FancyCoverFlowItemWrapper(Context context) {
        super(context);
        // ViewGroup sets the will-not-draw flag by default; clearing it keeps this view in the
        // drawing pass.
        setWillNotDraw(false);
    }

    void setSaturation(float saturation) {
        // Skipping an equal value avoids building a new filter and redrawing when nothing changed.
        if (saturation != this.saturation) {
            this.saturation = saturation;
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // resolveSize clamps to the parent's spec. A child measured 200 px wide gives 150 under an
        // AT_MOST 150 spec and 300 under an EXACTLY 300 spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At full saturation the filter would change no color, so the offscreen layer is skipped.
        if (saturation == 1f) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children draw into this layer, and the paint's filter applies when restoreToCount
        // composites the layer back onto the canvas.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
