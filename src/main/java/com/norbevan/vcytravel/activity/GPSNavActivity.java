/*
 * Draws a route between two points on an AMap map. initData reads the coordinates and mode from
 * the intent extras and shows the straight-line distance. onCreate then starts the map view, marks
 * both ends, centers on the start and begins an asynchronous route search. The search calls back
 * onDriveRouteSearched or onWalkRouteSearched, which replace the markers with a route overlay and
 * show the route's distance and time. The remaining lifecycle methods forward to the map view.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.dependencieslib.overlay.DrivingRouteOverlay;
import com.garsanex.dependencieslib.overlay.WalkRouteOverlay;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

/**
 * 内置地图导航：在地图上标出起点和终点，规划驾车（mode 0）或步行（mode 1）路线并画出，
 * 显示全程距离和预计用时。起终点来自 mStartLat/mStartLng/mEndLat/mEndLng。
 */
public class GPSNavActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * Found in initView; onCreate takes the map from it.
     */
    private TextureMapView mMapView;
    private TextView mTvDistance;
    private TextView mTvTime;
    private AMap aMap;

    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    private int mMode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gps_nav);
        initToolBar(getString(R.string.gps_nav_title));
        mMapView = (TextureMapView) findViewById(R.id.gps_nav_map);
        mTvDistance = (TextView) findViewById(R.id.tv_nav_distance);
        mTvTime = (TextView) findViewById(R.id.tv_nav_time);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to an empty bundle, in which every coordinate reads as 0.0.
        if (bundle == null) {
            bundle = new Bundle();
        }
        mStartLatLng = new LatLng(bundle.getDouble("mStartLat"), bundle.getDouble("mStartLng"));
        mEndLatLng = new LatLng(bundle.getDouble("mEndLat"), bundle.getDouble("mEndLng"));
        // 0 驾车，1 步行
        mMode = bundle.getInt("mode", 0);
        // 规划结果出来前先显示直线距离
        mTvDistance.setText(getString(R.string.gps_nav_line_distance,
                formatDistance(AMapUtils.calculateLineDistance(mStartLatLng, mEndLatLng))));
        // The time line stays empty until a route arrives.
        mTvTime.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map steps use mMapView and the points read in initData; when mMapView is still null
        // after super.onCreate, they are skipped.
        if (mMapView == null) {
            return;
        }
        // MapView需要在onCreate里创建
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        addStartAndEndMarkers();
        // Zoom level 14, centered on the start, until a route result moves the camera.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mStartLatLng, 14f));
        // The result arrives later through this activity's OnRouteSearchListener callbacks.
        searchRoute();
    }

    private void addStartAndEndMarkers() {
        aMap.addMarker(new MarkerOptions()
                .position(mStartLatLng)
                .title(getString(R.string.gps_nav_start))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_blue)));
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(mEndLatLng)
                .title(getString(R.string.gps_nav_end))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_point)));
    }

    private void searchRoute() {
        // A new RouteSearch is made on each call, with this activity as its listener.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude),
                new LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude));
        // Only mode 1 plans a walking route; 0 and any other value plan a driving route.
        if (mMode == 1) {
            routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
        } else {
            // Default driving strategy with no waypoints, no areas to avoid and no road to avoid.
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DrivingDefault, null, null, ""));
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A failed search, a null result or an empty path list shows a toast and leaves the entry
        // markers and the straight-line distance in place.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || result == null
                || result.getPaths() == null || result.getPaths().isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.gps_nav_route_failed));
            return;
        }
        // Only the first returned path is drawn and measured.
        DrivePath drivePath = result.getPaths().get(0);
        // 路线图层自带起点、终点标记，先清掉进入时标的两个点
        aMap.clear(true);
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, aMap, drivePath,
                result.getStartPos(), result.getTargetPos(), null);
        overlay.setNodeIconVisibility(false);
        overlay.removeFromMap();
        overlay.addToMap();
        overlay.zoomToSpan();
        // Distance is in meters and duration in seconds, the units showRouteInfo expects.
        showRouteInfo(drivePath.getDistance(), drivePath.getDuration());
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || result == null
                || result.getPaths() == null || result.getPaths().isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.gps_nav_route_failed));
            return;
        }
        WalkPath walkPath = result.getPaths().get(0);
        // As in the driving case, the entry markers are cleared before the walking overlay is
        // added.
        aMap.clear(true);
        WalkRouteOverlay overlay = new WalkRouteOverlay(this, aMap, walkPath,
                result.getStartPos(), result.getTargetPos());
        overlay.removeFromMap();
        overlay.addToMap();
        overlay.zoomToSpan();
        showRouteInfo(walkPath.getDistance(), walkPath.getDuration());
    }

    /**
     * searchRoute starts only walking or driving searches, so the bus and ride callbacks stay
     * empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    /**
     * 显示路线全程距离（米）和预计用时（秒）
     */
    private void showRouteInfo(float distance, long duration) {
        mTvDistance.setText(getString(R.string.gps_nav_distance, formatDistance(distance)));
        // Rounded to whole minutes with a floor of 1: 150 s is 2.5 min and rounds to 3, while 20 s
        // rounds to 0 and shows as 1.
        long minutes = Math.max(1, Math.round(duration / 60.0));
        mTvTime.setText(getString(R.string.gps_nav_time, String.valueOf(minutes)));
    }

    /**
     * 1000米以内显示米，以上显示一位小数的公里
     */
    private static String formatDistance(float meters) {
        // For example, 850.4 m gives "850米" and 12345 m gives "12.3公里"; Locale.CHINA fixes the
        // decimal separator as a point.
        if (meters < 1000) {
            return Math.round(meters) + "米";
        }
        return String.format(java.util.Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only when mMapView exists, matching the guard in onCreate.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            // The map view saves its own state into the same bundle that onCreate later hands back
            // to it.
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
