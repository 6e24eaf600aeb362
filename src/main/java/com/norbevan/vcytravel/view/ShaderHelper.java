/*
 * Turns an ImageView's drawable into a BitmapShader and lets subclasses fill a shape with it.
 * setupShader needs two inputs: the drawable from onImageDrawableReset and the view size from
 * onSizeChanged. It builds the shader only once both are present, and until then onDraw returns
 * false so the view draws normally. Subclasses size their shape in onBoundsChanged and paint it in
 * draw.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * ShaderImageView的绘制助手：把图片做成BitmapShader（居中裁剪铺满控件），由子类决定画成什么形状。
 */
public abstract class ShaderHelper {

    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Stays 1 until init reads the real screen density.
     */
    protected float density = 1f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public void init(Context context, AttributeSet attrs, int defStyle) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 按形状绘制；没有图片时返回false，由ImageView照常绘制
     */
    public boolean onDraw(Canvas canvas) {
        // A null shader means there is no usable image or no size yet.
        if (imagePaint.getShader() == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        draw(canvas, imagePaint);
        return true;
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        onBoundsChanged(width, height);
        // The crop scale depends on the view size, so the shader is rebuilt; onBoundsChanged runs
        // first so the shape is ready for the next draw.
        setupShader();
    }

    public void onImageDrawableReset(Drawable drawable) {
        bitmap = toBitmap(drawable);
        setupShader();
    }

    /** 控件尺寸变化时更新形状 */
    protected abstract void onBoundsChanged(int width, int height);

    /** 用带图片shader的画笔画出形状 */
    protected abstract void draw(Canvas canvas, Paint imagePaint);

    private void setupShader() {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            // Clearing the shader makes onDraw fall back to normal drawing instead of showing an
            // old image.
            imagePaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 居中裁剪：按较大的缩放比铺满控件
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        // dx and dy centre the scaled image; e.g. a 200x100 bitmap in a 100x100 view gives scale
        // max(0.5, 1.0) = 1.0, dx = (100 - 200) / 2 = -50 and dy = 0, so 50 px are cut from each
        // side.
        float dx = (viewWidth - bitmap.getWidth() * scale) / 2f;
        float dy = (viewHeight - bitmap.getHeight() * scale) / 2f;
        matrix.reset();
        // Scaling comes before the translation, so dx and dy are in view pixels.
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly instead of being drawn again.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain colour, report -1 here, so no
        // shader is built and the ImageView draws them itself.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Any other drawable is rendered once, at its intrinsic size, into a new ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
