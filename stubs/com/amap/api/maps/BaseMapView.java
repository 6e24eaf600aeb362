// Part of the AMap map stand-in (the common body of MapView and TextureMapView; AMap's SDK keeps
// this in its own internal classes): a FrameLayout that owns one AMap, forwards the lifecycle calls,
// draws shapes, lines, markers and the location dot, places the info window above its marker, and turns
// touches into map gestures: a tap hits the top-most marker (OnMarkerClickListener) or the map
// (OnMapClickListener), a drag pans the camera (OnCameraChangeListener). Own code.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class BaseMapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.camera";

    private AMap map;
    private View infoWindow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    BaseMapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** SupportMapFragment 用已有的地图 */
    void useMap(AMap existing) {
        this.map = existing;
        existing.attachView(this);
    }

    // ---------------------------------------------------------------- lifecycle

    /** 恢复 onSaveInstanceState 存下的相机 */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(STATE_CAMERA);
            if (c != null && c.length == 5) {
                getMap().changeCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3],
                        (float) c[4]), true);
            }
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub. AMap's MapView pauses its map rendering in onPause.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && map != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDoubleArray(STATE_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom,
                    c.tilt, c.bearing});
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    // ---------------------------------------------------------------- layout and drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            getMap().viewLaidOut();
        }
    }

    void showInfoWindowView(View window) {
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindow = window;
        addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void removeInfoWindowView(View window) {
        if (window.getParent() == this) {
            removeView(window);
        }
        if (infoWindow == window) {
            infoWindow = null;
        }
    }

    /** 信息窗口放在标记图标的上方居中 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map != null ? map.infoWindowMarker() : null;
        View window = infoWindow;
        if (marker == null || marker.getPosition() == null || window == null || window.getParent() != this) {
            return;
        }
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int[] box = iconBox(marker, p);
        int w = window.getMeasuredWidth();
        int h = window.getMeasuredHeight();
        int x = (box[0] + box[2]) / 2 - w / 2;
        int y = box[1] - h;
        window.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        // A flat background colour stands in for the base map. AMap's MapView draws real map tiles
        // here, so only shapes, lines, markers and the location dot appear on top of this colour.
        canvas.drawColor(0xfff2efe9);
        // This projection ignores the camera's tilt and bearing, so everything is drawn flat and
        // north-up even when the camera holds a tilt or bearing. AMap renders the map rotated and
        // tilted.
        Projection projection = map.getProjection();
        for (Polygon polygon : map.polygons()) {
            if (!polygon.isVisible() || polygon.getPoints().isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < polygon.getPoints().size(); i++) {
                Point p = projection.toScreenLocation(polygon.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            fillAndStroke(canvas, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Circle circle : map.circles()) {
            if (!circle.isVisible() || circle.getCenter() == null) {
                continue;
            }
            Point c = projection.toScreenLocation(circle.getCenter());
            float r = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
            Path path = new Path();
            path.addCircle(c.x, c.y, r, Path.Direction.CW);
            fillAndStroke(canvas, path, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
        }
        for (Polyline line : map.polylines()) {
            if (line.getPoints().size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                Point p = projection.toScreenLocation(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : markersByZ()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            int[] box = iconBox(marker, p);
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                paint.setAlpha(Math.round(255 * marker.getAlpha()));
                drawBitmap(canvas, icon.getBitmap(), box[0], box[1]);
                paint.setAlpha(255);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff3a8ee6);
                canvas.drawCircle((box[0] + box[2]) / 2f, (box[1] + box[3]) / 2f, (box[2] - box[0]) / 2f, paint);
            }
        }
        drawMyLocation(canvas, projection);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        Location location = map.getMyLocation();
        if (location == null) {
            return;
        }
        MyLocationStyle style = map.getMyLocationStyle();
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        Point p = projection.toScreenLocation(here);
        if (location.hasAccuracy()) {
            float r = location.getAccuracy() / projection.metersPerPixel(here.latitude);
            Path path = new Path();
            path.addCircle(p.x, p.y, r, Path.Direction.CW);
            fillAndStroke(canvas, path, style.getRadiusFillColor(), style.getStrokeColor(), style.getStrokeWidth());
        }
        BitmapDescriptor icon = style.getMyLocationIcon();
        if (icon != null) {
            Bitmap b = icon.getBitmap();
            drawBitmap(canvas, b, Math.round(p.x - b.getWidth() * style.getAnchorU()),
                    Math.round(p.y - b.getHeight() * style.getAnchorV()));
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff3a8ee6);
            canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
        }
    }

    /** 只画落在视图内的那部分位图 */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top) {
        Rect dst = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        if (!dst.intersect(0, 0, getWidth(), getHeight())) {
            return;
        }
        Rect src = new Rect(dst.left - left, dst.top - top, dst.right - left, dst.bottom - top);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    private void fillAndStroke(Canvas canvas, Path path, int fill, int stroke, float width) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawPath(path, paint);
        if (width > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(stroke);
            canvas.drawPath(path, paint);
        }
    }

    /** 可见标记，按 z 值从下到上（同值时后加的在上） */
    private List<Marker> markersByZ() {
        List<Marker> list = new ArrayList<Marker>();
        for (Marker m : map.markers()) {
            if (m.isVisible() && m.getPosition() != null) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return list;
    }

    /** 标记图标在视图中的矩形 [left, top, right, bottom]，锚点落在 p */
    private int[] iconBox(Marker marker, Point p) {
        int w;
        int h;
        if (marker.getIcon() != null) {
            w = marker.getIcon().getWidth();
            h = marker.getIcon().getHeight();
        } else {
            w = h = Math.round(16 * getResources().getDisplayMetrics().density);
        }
        int left = Math.round(p.x - w * marker.getAnchorU());
        int top = Math.round(p.y - h * marker.getAnchorV());
        return new int[]{left, top, left + w, top + h};
    }

    /** (x, y) 处最上层的可见、可点击标记 */
    Marker markerAt(float x, float y) {
        if (map == null) {
            return null;
        }
        Projection projection = map.getProjection();
        List<Marker> list = markersByZ();
        for (int i = list.size() - 1; i >= 0; i--) {
            Marker m = list.get(i);
            if (!m.isClickable()) {
                continue;
            }
            int[] box = iconBox(m, projection.toScreenLocation(m.getPosition()));
            if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
                return m;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap aMap = getMap();
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    pan(aMap, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    pan(aMap, event.getX() - lastX, event.getY() - lastY);
                    aMap.cameraGestureFinished();
                } else {
                    aMap.tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    aMap.cameraGestureFinished();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 手指移动 (dx, dy)：地图跟着手指走，中心反向移动 */
    private void pan(AMap aMap, float dx, float dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        CameraPosition c = aMap.getCameraPosition();
        LatLng target = aMap.getProjection().fromScreenLocation(
                new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy)));
        aMap.changeCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), false);
    }
}
