/*
 * Shows a map screen that plans a driving or walking route from the device's position to a
 * destination taken from the launching intent, then hands navigation off to an installed map app
 * or the built-in navigation screen. onCreate binds the views and sets the activity as the map's
 * location source, so activate starts an AMap location client. The first successful fix in
 * onLocationChanged stores the start point and runs searchRouteResult and updateUI. The
 * RouteSearch callbacks clear the map, re-add the destination marker and draw the first returned
 * path. The car and walk taps change mRouteType and mMode and search again, while btn_to_guide
 * opens a chooser that uses the stored fix, the destination and mMode; onPause tears the client
 * down through deactivate.
 */
package com.norbevan.vcytravel.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.garsanex.dependencieslib.utils.AMapUtil;
import com.garsanex.dependencieslib.utils.MapUtil;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RoutePoiActivity extends BaseActivity implements
        LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Filled by RoutePoiActivity$$ViewBinder when ButterKnife.bind runs in onCreate, which is why
     * these four views are package-private; they are null before that call.
     */
    MapView mGuideMap;
    TextView mTvCar;
    TextView mTvWalk;
    Button   mBtnToGuide;
    private AMap                mAMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so each activate after a
     * pause builds a fresh client.
     */
    private AMapLocationClient  mlocationClient;

    /**
     * Latest device fix, written by onLocationChanged and used as the start for the external-app
     * and built-in navigation handoffs; both stay 0.0 until a fix arrives.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Destination parsed from the intent in initData; mEndLatLng wraps the same pair for route
     * queries, the destination marker and the built-in navigation screen.
     */
    private double mEndLat;
    private double mEndLng;
    private LatLonPoint mEndLatLng;

    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
    private final int ROUTE_TYPE_CROSSTOWN = 4;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Start point of every route query; this preset is replaced with the device position on the
     * first successful fix.
     */
    private LatLonPoint mStartLatlng = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);//起点
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);//终点
    private ProgressDialog progDialog = null;// 搜索时进度条

    /**
     * Travel mode read by the navigation handoffs: updateUI stores RouteSearch.DrivingDefault for
     * driving and 1 for walking, and baiduDirect and guideAMap branch on 0 and 1.
     */
    private int                    mMode;
    private String sendAddress,getAddress;
    private String mAddress ="";
    /**
     * initData overwrites this default with the intent's routeType, and the car and walk taps
     * change it later.
     */
    private int mRouteType = ROUTE_TYPE_WALK;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_poi);
        initToolBar("路径规划");
        // Binding must follow setContentView so the view binder finds guide_map and the buttons in
        // the inflated layout; mGuideMap is used on the next line.
        ButterKnife.bind(this);

        // MapView needs its own onCreate with the saved state before getMap; the lifecycle
        // overrides below forward resume, pause, destroy and save the same way.
        mGuideMap.onCreate(savedInstanceState);
        // The null check keeps setUpMap to one run per AMap instance.
        if (mAMap == null) {
            mAMap = mGuideMap.getMap();
            setUpMap();
        }
        initListener();
    }

    @Override
    protected void initData() {
        // The extras bundle must carry endLat and endLng as strings, which StringUtils.doubleParse
        // turns into doubles, plus routeType as an int.
        String lat = getIntent().getExtras().getString("endLat");
        String lng = getIntent().getExtras().getString("endLng");
        // If routeType is absent, Bundle.getInt gives 0, and updateUI treats every value other
        // than ROUTE_TYPE_DRIVE as walking.
        mRouteType = getIntent().getExtras().getInt("routeType");
        mEndLat = StringUtils.doubleParse(lat);
        mEndLng = StringUtils.doubleParse(lng);
        mEndLatLng = new LatLonPoint(mEndLat, mEndLng);
        // The activity registers itself as listener, so results return through
        // onDriveRouteSearched and onWalkRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    private void initListener() {
        // The activity is the click listener for all three views; onClick dispatches on view id
        // after BaseActivity's own handling.
        mTvCar.setOnClickListener(this);
        mTvWalk.setOnClickListener(this);
        mBtnToGuide.setOnClickListener(this);
    }

    /****************************************************************************************
     *****************************************************************************************
     * @Des : 重写_init_perform_click
     ****************************************************************************************/

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_car:
                mRouteType = ROUTE_TYPE_DRIVE;
                updateUI();
                break;
            case R.id.tv_walk:
                mRouteType = ROUTE_TYPE_WALK;
                updateUI();
                break;
            case R.id.btn_to_guide:
                // Logs an analytics event through MobclickAgent before showing the navigation
                // chooser.
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_guidance");
                selectMap();
                break;
        }

    }

    /**
     * @method : updateUI
     * @description : 路线规划后更新UI
     */

    private void updateUI() {
        // Only ROUTE_TYPE_DRIVE takes the driving branch; every other mRouteType, including 0 from
        // a missing extra, gets the walking state.
        if (mRouteType == ROUTE_TYPE_DRIVE) {

            // mMode must be set here, before the user can tap btn_to_guide, because the handoff
            // methods read it rather than mRouteType.
            mMode = RouteSearch.DrivingDefault;//驾车
            mTvCar.setTextColor(getResources().getColor(R.color.master_color));
            mTvWalk.setTextColor(getResources().getColor(R.color.text_grey));
            // Re-enables the guide button that an earlier failed search may have disabled; the
            // search callbacks disable it again on error.
            setBtnGuideClickable(true);
            MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_drive");
            // Starts an asynchronous search; its result arrives in onDriveRouteSearched.
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        }else {

            // Walking is stored as the literal 1, which baiduDirect maps to its walking case and
            // guideAMap maps to its non-zero option.
            mMode = 1;//步行

            mTvCar.setTextColor(getResources().getColor(R.color.text_grey));
            mTvWalk.setTextColor(getResources().getColor(R.color.master_color));
            setBtnGuideClickable(true);
            MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_walk");
            // Result arrives in onWalkRouteSearched.
            searchRouteResult(ROUTE_TYPE_WALK, RouteSearch.WalkDefault);

        }
    }

    /**
     * 导航工具选择
     */
    private void selectMap() {
        // Entries are added only for installed apps, so the list holds one to three items and the
        // built-in option is always last.
        List<String> mapWays = new ArrayList<>();
        if (MapUtil.isInstallAMap()) {
            mapWays.add("高德地图");
        }
        if (MapUtil.isInstallBaiduMap()) {
            mapWays.add("百度地图");
        }
        mapWays.add("内置地图");

        // The array is sized to the list, so toArray fills it in place.
        String[] mItems = new String[mapWays.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, mapWays.toArray(mItems), null);
        dialog.title("请选择导航种类")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16f)
                .layoutAnimation(null)
                .cancelText("取消")
                .show();
        dialog.setCanceledOnTouchOutside(true); // 设置点击控件外部是否取消

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow the filtered list, not fixed apps: position 0 is AMap only when
                // it is installed, otherwise Baidu, otherwise the built-in entry, and the if-chain
                // in case 0 resolves that same order. Example: with only Baidu installed the list
                // is Baidu, built-in, and tapping position 0 reaches baiduDirect.
                switch (position) {
                    //高德地图
                    case 0:
                        if (MapUtil.isInstallAMap()) {
                            guideAMap();
                        } else if (MapUtil.isInstallBaiduMap()) {
                            baiduDirect(mMode);
                        } else {
                            locateMap();
                        }
                        dialog.superDismiss();
                        break;
                    //百度地图
                    case 1:
                        dialog.superDismiss();
                        if (MapUtil.isInstallBaiduMap()) {
                            baiduDirect(mMode);
                        } else {
                            locateMap();
                        }
                        break;
                    //内置地图
                    case 2:
                        dialog.superDismiss();
                        locateMap();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 高德地图导航
     */
    private void guideAMap() {
        // Passes the current fix, its address and the destination as strings; the last argument is
        // "2" when mMode is 0 and "4" otherwise. Before any fix the start goes out as 0.0, 0.0
        // with an empty address.
        MapUtil.routeAMap(this, getResources().getString(R.string.app_name),
                mLatitude + "", mLongitude + "",
                mAddress,
                mEndLat + "", mEndLng + "",
                "", (mMode == 0 ? "2" : "4") + "");
    }

    /**
     * 百度地图导航
     *
     * @param mode 路径规划方式
     */
    private void baiduDirect(int mode) {
        // AMap coordinates are converted with MapUtil.gdToBd before the Baidu handoff; elements 0
        // and 1 of each returned array are passed as the two coordinates.
        double[] startBD = MapUtil.gdToBd(mLatitude, mLongitude);
        double[] endBD = MapUtil.gdToBd(mEndLat, mEndLng);

        // Any mode other than 0 or 1 falls to default and opens nothing.
        switch (mode) {
            case 0://驾车
                MapUtil.routeBaiduMap(this, startBD[0] + "", startBD[1] + "", endBD[0] + "", endBD[1] + "", "driving");
                break;
            case 1://步行
                MapUtil.routeBaiduMap(this, startBD[0] + "", startBD[1] + "", endBD[0] + "", endBD[1] + "", "walking");
                break;
            default:
                break;
        }
    }

    /**
     * start内置地图
     */
    private void locateMap() {
        // The built-in screen gets both the raw start and end doubles and the LatLonPoint parcels;
        // mStartLatlng is still the preset point if no fix has arrived.
        Bundle args = new Bundle();
        args.putDouble("mStartLat",mLatitude);
        args.putDouble("mStartLng",mLongitude);
        args.putDouble("mEndLat",mEndLat);
        args.putDouble("mEndLng",mEndLng);
        args.putInt("mode",mMode);
        args.putParcelable("mStartLatlng", mStartLatlng);
        args.putParcelable("destinationPoint", mEndLatLng);
        startActivity(GPSNavActivity.class, args);
    }



    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartLatlng == null) {
            ToastUtils.showToast(this, "起点未设置");
            return;
        }
        if (mEndLatLng == null) {
            ToastUtils.showToast(this, "终点未设置");
        }
        // The spinner opened here is closed in onDriveRouteSearched or onWalkRouteSearched.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartLatlng, mEndLatLng);

        // Only driving and walking queries are sent; any other routeType builds the pair but
        // issues no request.
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }

    }

    private void showProgressDialog() {
        // One dialog is reused across searches: created on first use, then reconfigured and shown
        // again each time.
        if (progDialog == null) progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /****中心点设置******/
    private void setUpMap() {
        // Registering the activity as LocationSource lets the map call activate and deactivate as
        // its location layer is turned on and off.
        mAMap.setLocationSource(this);
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//设置放大缩小按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        uiSettings.setScaleControlsEnabled(false);//设置比例尺是否显示
        uiSettings.setRotateGesturesEnabled(false);//不支持手势旋转

        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位类型    AMap.LOCATION_TYPE_FOLLOW -- 位置改变时触发跟随模式

        // 自定义定位蓝点图标
        initLocationStyle();
    }

    /**
     * Replaces the default location dot with ic_location_arrow centred on the fix, hides the
     * accuracy circle with transparent stroke and fill, and rotates the icon without recentering
     * the camera.
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
    }

    /**
     * Inflates map_marker, hides its point image and shows resRid in the main image;
     * addCarMarkersToMap turns the view into a marker icon.
     */
    private View getMarkerView(int resRid) {
        View view = View.inflate(this, R.layout.map_marker, null);

        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        SimpleDraweeView pointImg = (SimpleDraweeView) view.findViewById(R.id.sdv_map_markerpoint);
        pointImg.setVisibility(View.GONE);
        imageView.setImageResource(resRid);
        return view;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mGuideMap.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mGuideMap.onPause();
        // Stops and destroys the location client on every pause; a new one is built only when the
        // map calls activate again.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGuideMap.onDestroy();
        // After onPause's deactivate the field is normally null already; the check covers a client
        // still held at destroy.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGuideMap.onSaveInstanceState(outState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Always refreshes mListener but creates and starts a client only when none exists, so
        // repeated calls keep a single client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Nulling the listener makes onLocationChanged drop any fix still delivered.
        mListener = null;

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 定位成功回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored unless the map currently holds an active listener.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("AmapErr------amapfragment-----定位成功，精度：" + aMapLocation.getLongitude() + "纬度：" + aMapLocation.getLatitude());

                // Forwards the fix to the map's location layer before recording it as the start
                // point and address.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                mAddress = aMapLocation.getAddress();
                LogUtils.d("----POI--get--startLat-->"+mLatitude+mLongitude);
                //获取当前的位置点
                mStartLatlng = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //路径规划

                searchRouteResult(mRouteType, mMode);
                // updateUI also recolours the tabs, sets mMode from mRouteType and searches with
                // the default mode for that route type.
                updateUI();

                // After the first good fix the client is destroyed; the field keeps its reference
                // until deactivate nulls it.
                if (mlocationClient != null) {
                    mlocationClient.onDestroy();
                }
            } else {
                // On failure the error code and info are logged, a toast is shown and the client
                // is restarted to try again.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.e("AmapErr------amapfragment-----" + errText);
                ToastUtils.showToast(this, "定位失败，请重新定位");
                mlocationClient.startLocation();
            }
        }
    }

    /**
     * 在地图上添加车logoMarker。
     */

    private void addCarMarkersToMap() {
        // The marker sits on the destination, anchored at its bottom centre, and is not clickable.
        // Both search callbacks call this right after mAMap.clear, which removes the old marker
        // along with old overlays.
        View viewCar = getMarkerView(R.mipmap.ic_car);
        mAMap.addMarker((new MarkerOptions())
                .anchor(0.5f, 1.0f)
                .position(AMapUtil.convertToLatLng(mEndLatLng))
                .icon(BitmapDescriptorFactory.fromView(viewCar))).setClickable(false);
    }


    /**
     * 驾车路径规划算路回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Each result first drops the spinner, clears the map while keeping the location layer,
        // and re-adds the destination marker, so only one route shows at a time.
        dissmissProgressDialog();
        mAMap.clear(true);// 清理地图上的所有覆盖物
        addCarMarkersToMap();
        // A success with paths draws the route; any non-success code shows a toast and disables
        // btn_to_guide.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first of the returned paths is drawn.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, mAMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.removeFromMap();
                    // addToMap draws the path with traffic colouring, and zoomToSpan then fits the
                    // camera to it.
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();

                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showToast(this, R.string.no_result);
                }

            } else {
                // A null result or null path list shows the no-result toast but leaves the guide
                // button enabled.
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else {
            ToastUtils.showToast(this, "驾车路线规划失败");
            setBtnGuideClickable(false);
        }
    }

    /**
     * 步行路线规划算路回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        dissmissProgressDialog();
        mAMap.clear(true);// 清理地图上的所有覆盖物
        addCarMarkersToMap();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath wakPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, mAMap, wakPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    // Same drawing steps as the driving callback, using WalkRouteOverlay for the
                    // first walking path.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showToast(this, R.string.no_result);
                }

            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else if (errorCode == AMapException.CODE_AMAP_OVER_DIRECTION_RANGE) {
            ToastUtils.showToast(this, "距离太远，不建议步行");
            setBtnGuideClickable(false);
        } else {
            ToastUtils.showToast(this, "步行路线规划失败");
            setBtnGuideClickable(false);
        }

    }

    /**
     * 公交路线规划算路回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    /**
     * 骑行路线规划算路回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * Toggles clickability and background colour together, so a disabled button also looks
     * different from an enabled one.
     */
    private void setBtnGuideClickable(boolean isClickable){
        mBtnToGuide.setClickable(isClickable);
        mBtnToGuide.setBackgroundColor(isClickable ? getResources().getColor(R.color.master_color) : getResources().getColor(R.color.btn_background));
    }
}
