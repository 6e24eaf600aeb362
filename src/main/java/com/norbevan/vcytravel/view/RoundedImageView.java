/*
 * An image view that plugs a RoundedShader into ShaderImageView through the createImageViewHelper
 * hook; the constructors only pass their arguments up.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 使用RoundedShader绘制的图像控件
 */
public class RoundedImageView extends ShaderImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a new RoundedShader on each call; how it is used is left to ShaderImageView.
     */
    @Override
    public ShaderHelper createImageViewHelper() {
        return new RoundedShader();
    }
}
