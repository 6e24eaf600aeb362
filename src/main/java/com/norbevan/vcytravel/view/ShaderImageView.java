/*
 * An ImageView that hands its drawing to a ShaderHelper created by the subclass. Each constructor
 * creates and initialises the helper, and every image change and size change is passed on to it.
 * onDraw draws the helper's shape, or does normal ImageView drawing when the helper returns false.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 由ShaderHelper决定形状的图片控件：子类在createImageViewHelper里给出形状。
 */
public abstract class ShaderImageView extends ImageView {

    private ShaderHelper helper;

    public ShaderImageView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        // createImageViewHelper runs inside the constructor, before the subclass's own fields are
        // initialised, so implementations must not depend on those fields.
        helper = createImageViewHelper();
        helper.init(context, attrs, defStyle);
        // 布局里用src设置的图片在helper创建之前就已设好
        helper.onImageDrawableReset(getDrawable());
    }

    public abstract ShaderHelper createImageViewHelper();

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetImage();
    }

    /**
     * Both setImageDrawable and setImageResource route here, so the shader always matches the
     * current drawable.
     */
    private void resetImage() {
        // 父类构造期间helper还没创建
        if (helper != null) {
            helper.onImageDrawableReset(getDrawable());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // helper is set in every constructor, so it is non-null by the time layout calls this.
        helper.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!helper.onDraw(canvas)) {
            super.onDraw(canvas);
        }
    }
}
