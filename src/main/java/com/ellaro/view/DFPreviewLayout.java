/*
 * Sizes a child SurfaceView to the largest box with the portrait preview's aspect ratio that fits
 * this layout, and centres it; any other children are laid over it at the top-left. setPreviewSize
 * stores the frame size and requests layout. onMeasure and onLayout both call surfaceSize, so the
 * measured and placed sizes agree. Until a preview size is set, the surface fills the layout.
 */
package com.ellaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 摄像头预览容器：内含一个 SurfaceView，按预览帧（横向 w×h，竖屏显示时转 90 度）的宽高比
 * 在本布局内居中放到最大而不裁切。
 */
public class DFPreviewLayout extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private int mPreviewWidth;
    private int mPreviewHeight;

    public DFPreviewLayout(Context context) {
        this(context, null);
    }

    public DFPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DFPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        // The surface is added at construction, so it is child 0; children inflated from XML come
        // after it and draw above it.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 预览帧尺寸（摄像头方向，宽大于高）
     */
    public void setPreviewSize(int previewWidth, int previewHeight) {
        // Repeated calls with the same size do not trigger layout passes.
        if (previewWidth != mPreviewWidth || previewHeight != mPreviewHeight) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            requestLayout();
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceView.getHolder();
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST or EXACTLY, the layout takes the full size the parent offers.
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] size = surfaceSize(width, height);
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
        // Other children get the parent's specs unchanged, so a match_parent overlay covers the
        // whole layout, not just the surface.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSurfaceView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int[] size = surfaceSize(width, height);
        // An odd leftover puts the extra pixel on the right or at the bottom.
        int l = (width - size[0]) / 2;
        int t = (height - size[1]) / 2;
        mSurfaceView.layout(l, t, l + size[0], t + size[1]);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSurfaceView) {
                // Overlays are placed at 0,0 at their measured size; gravity and margins are not
                // applied.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * 竖屏显示的预览是高×宽，按此比例放进 width×height
     */
    private int[] surfaceSize(int width, int height) {
        if (mPreviewWidth <= 0 || mPreviewHeight <= 0 || width <= 0 || height <= 0) {
            return new int[]{width, height};
        }
        int w = width;
        // The surface's height pairs with the frame's width because the displayed preview is
        // turned 90 degrees, and the long cast keeps the product from overflowing int. Example: a
        // 1080×1920 layout with a 1280×960 frame gives 1080×1440, with 240 px above and below.
        int h = (int) ((long) width * mPreviewWidth / mPreviewHeight);
        // If the width-based height does not fit, height becomes the limit; e.g. a 1080×1200
        // layout gives 900×1200, placed 90 px from the left. Integer division truncates.
        if (h > height) {
            h = height;
            w = (int) ((long) height * mPreviewHeight / mPreviewWidth);
        }
        return new int[]{w, h};
    }
}
