// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: makes marker pictures from
// a resource, a Bitmap or a View (the view is measured, laid out and drawn into a bitmap), and the
// default pin in a given hue.
// Own code written from the callers.
package com.amap.api.maps.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapDescriptorFactory {

    // 默认标记的色相（度）
    public static final float HUE_RED = 0f;
    public static final float HUE_ORANGE = 30f;
    public static final float HUE_GREEN = 120f;
    public static final float HUE_AZURE = 210f;

    private BitmapDescriptorFactory() {
    }

    /** 资源图片：位图直接解码，其他 drawable（shape、vector）画到位图上 */
    public static BitmapDescriptor fromResource(int resId) {
        Context context = currentApplication();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap);
    }

    /** 视图按内容大小测量、布局后画成位图 */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /** 默认标记：给定色相的圆头大头针，宽 22dp 高 32dp，针尖在底边中点 */
    public static BitmapDescriptor defaultMarker(float hue) {
        // Draws a simple pin shape in code. AMap's default marker is an image that ships with its
        // SDK, so the size and outline of this pin differ from the real one.
        float density = currentApplication().getResources().getDisplayMetrics().density;
        int w = Math.round(22 * density);
        int h = Math.round(32 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.9f}));
        float r = w / 2f;
        Path pin = new Path();
        pin.moveTo(w / 2f, h);
        pin.lineTo(w * 0.15f, r * 1.4f);
        pin.lineTo(w * 0.85f, r * 1.4f);
        pin.close();
        canvas.drawPath(pin, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r / 3f, paint);
        return new BitmapDescriptor(bitmap);
    }

    /** 地图 SDK 用进程的 Application 取资源（与 SDK 一样不要求调用方传 Context） */
    private static Context currentApplication() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
        throw new IllegalStateException("no application context");
    }
}
