/*
 * Gives ShaderHelper a rounded-rectangle shape: it keeps a rect the size of the view and fills it
 * with the image paint, using 8 dp corners.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角矩形形状：图片按8dp圆角裁剪。
 */
public class RoundedShader extends ShaderHelper {

    private static final float RADIUS_DP = 8f;

    private final RectF rect = new RectF();
    private float radius;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // density is set by super.init, so this line must come after it; e.g. at density 3.0 the
        // radius is 24 px.
        radius = RADIUS_DP * density;
    }

    @Override
    protected void onBoundsChanged(int width, int height) {
        // Updated on every size change so the shape always covers the whole view.
        rect.set(0, 0, width, height);
    }

    @Override
    protected void draw(Canvas canvas, Paint imagePaint) {
        canvas.drawRoundRect(rect, radius, radius, imagePaint);
    }
}
