// Stand-in for AMap's com.amap.api.maps.AMap (3D map SDK), whose engine is native and does not run
// here. This map keeps its state in plain Java: markers, polygons, circles, polylines, the camera
// (moveCamera / animateCamera really change getCameraPosition() and tell the OnCameraChangeListener),
// UiSettings, the location dot fed by the app's LocationSource, and the listeners. A map view (MapView,
// TextureMapView) draws it and turns taps into marker clicks / map clicks. Own code written from
// the callers.
package com.amap.api.maps;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    /** 缩放级别范围 */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();

    /** 画这张地图的视图；SupportMapFragment 在创建视图前为 null */
    private BaseMapView view;
    // SDK 的初始视野：北京，缩放 10
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean loaded;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private boolean locatedOnce;

    private String customMapStylePath;
    private boolean mapCustomEnable;
    private boolean mapTextShown = true;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void removeOverlay(Object overlay) {
            markers.remove(overlay);
            polygons.remove(overlay);
            circles.remove(overlay);
            polylines.remove(overlay);
            redraw();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            showInfoWindowOf(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                hideInfoWindowView();
            }
        }

        @Override
        public float topZIndex() {
            float top = 0;
            for (Marker m : markers) {
                top = Math.max(top, m.getZIndex());
            }
            return top;
        }

        @Override
        public void overlayChanged() {
            redraw();
        }
    };

    AMap(BaseMapView view) {
        this.view = view;
    }

    // ---------------------------------------------------------------- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(host, options);
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(host, options);
        circles.add(circle);
        redraw();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, options);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    /** 当前在地图视图范围内、可见的标记 */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<Marker>();
        int w = viewWidth();
        int h = viewHeight();
        Projection projection = getProjection();
        for (Marker m : markers) {
            if (m.isVisible() && m.getPosition() != null) {
                android.graphics.Point p = projection.toScreenLocation(m.getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= w && p.y <= h && w > 0 && h > 0) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** 移除所有标记和图形；定位点不是标记，两种 clear 都保留它 */
    public void clear(boolean keepMyLocationOverlay) {
        clear();
    }

    /** 移除所有标记和图形 */
    public void clear() {
        hideInfoWindowView();
        for (Marker m : new ArrayList<Marker>(markers)) {
            m.remove();
        }
        polygons.clear();
        circles.clear();
        polylines.clear();
        redraw();
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polygon> polygons() {
        return polygons;
    }

    List<Circle> circles() {
        return circles;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(camera, viewWidth(), viewHeight(), density()), true);
    }

    /** 没有真正的动画：相机立即到位，监听在主线程随后收到变化和结束 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density());
    }

    /** 改变相机；finish 为 false 时（拖动中）只报告变化 */
    void changeCamera(CameraPosition position, final boolean finish) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        redraw();
        final CameraPosition reported = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = onCameraChangeListener;
                if (l != null) {
                    l.onCameraChange(reported);
                    if (finish) {
                        l.onCameraChangeFinish(reported);
                    }
                }
            }
        });
    }

    /** 拖动结束 */
    void cameraGestureFinished() {
        final CameraPosition reported = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(reported);
                }
            }
        });
    }

    // ---------------------------------------------------------------- settings and listeners

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setCustomMapStylePath(String path) {
        // The path is only stored in this stub and read nowhere, so the map never changes its
        // look. The AMap SDK loads the style file at this path.
        this.customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        // Only stored here and read nowhere, so custom styling never turns on or off. In the AMap
        // SDK this switches the custom map style on or off.
        this.mapCustomEnable = enable;
    }

    public void showMapText(boolean show) {
        // Only stored in this stub, so the map's text labels never change. The AMap SDK hides the
        // map's text labels when given false.
        this.mapTextShown = show;
    }

    // ---------------------------------------------------------------- my location

    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        this.locationSource = source;
        updateLocationActivation();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        updateLocationActivation();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        redraw();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** 旧接口：定位模式，取值同 MyLocationStyle 的 LOCATION_TYPE_* */
    public void setMyLocationType(int type) {
        myLocationStyle.myLocationType(type);
    }

    /** 位置源最近报告的位置，没有时为 null */
    public Location getMyLocation() {
        return myLocation;
    }

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!locationActive || location == null) {
                        return;
                    }
                    myLocation = location;
                    LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                    int type = myLocationStyle.getMyLocationType();
                    boolean follow = type == MyLocationStyle.LOCATION_TYPE_FOLLOW
                            || type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE
                            || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE;
                    if (follow || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && !locatedOnce)) {
                        locatedOnce = true;
                        // Only the centre moves here, because changeLatLng keeps the current
                        // bearing. So LOCATION_TYPE_MAP_ROTATE does not turn the map to the
                        // device's heading, as it does in the AMap SDK.
                        moveCamera(CameraUpdateFactory.changeLatLng(here));
                    } else {
                        redraw();
                    }
                }
            };

    private void updateLocationActivation() {
        boolean want = myLocationEnabled && locationSource != null;
        if (want && !locationActive) {
            locationActive = true;
            locatedOnce = false;
            locationSource.activate(locationListener);
        } else if (!want && locationActive) {
            locationActive = false;
            if (locationSource != null) {
                locationSource.deactivate();
            }
            myLocation = null;
            redraw();
        }
    }

    // ---------------------------------------------------------------- info window

    private void showInfoWindowOf(Marker marker) {
        hideInfoWindowView();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null && view != null) {
            // 默认窗口：标题和摘要
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(0xffffffff);
            text.setTextColor(0xff333333);
            text.setPadding(16, 8, 16, 8);
            text.setText(marker.getSnippet() == null ? marker.getTitle()
                    : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (window == null) {
            return;
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        marker.markInfoWindowShown(true);
        if (view != null) {
            view.showInfoWindowView(window);
        }
    }

    private void hideInfoWindowView() {
        if (infoWindowMarker != null) {
            infoWindowMarker.markInfoWindowShown(false);
        }
        if (infoWindowView != null && view != null) {
            view.removeInfoWindowView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    // ---------------------------------------------------------------- view side

    /** SupportMapFragment 创建视图后把地图交给它 */
    void attachView(BaseMapView mapView) {
        this.view = mapView;
        if (infoWindowView != null) {
            mapView.showInfoWindowView(infoWindowView);
        }
        redraw();
    }

    /** 视图第一次有了大小：地图加载完成，主线程随后通知 */
    void viewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** 在视图坐标 (x, y) 点击：先找最上层命中的标记，否则是地图点击 */
    void tap(float x, float y) {
        Marker hit = view != null ? view.markerAt(x, y) : null;
        if (hit != null) {
            boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
            if (!consumed && !hit.isRemoved()) {
                // 默认处理：显示信息窗口
                showInfoWindowOf(hit);
            }
            return;
        }
        hideInfoWindowView();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(
                    new android.graphics.Point(Math.round(x), Math.round(y))));
        }
    }

    /** 视图销毁：停止位置源，清空覆盖物 */
    void destroy() {
        myLocationEnabled = false;
        updateLocationActivation();
        clear();
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
            if (infoWindowView != null) {
                view.requestLayout();
            }
        }
    }

    private int viewWidth() {
        return view != null ? view.getWidth() : 0;
    }

    private int viewHeight() {
        return view != null ? view.getHeight() : 0;
    }

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
    }
}
