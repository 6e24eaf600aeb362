/*
 * Shows a map for one order's pick-up and return branches, takes the user's position, plans a
 * driving route from there to one branch, and hands the trip to an external or built-in navigator.
 * initView binds the views and makes this activity the map's location source, so the map calls
 * activate, which starts an AMapLocationClient; initData reads the order from the intent and
 * creates the RouteSearch. A successful fix in onLocationChanged stores the start point and calls
 * startRoutePoi, which picks the branch by isSendCar, sets the end point and requests a route that
 * onDriveRouteSearched draws with both branch markers. Tapping a marker retargets the route, and
 * the guide button opens a chooser that launches navigation with the stored start and end
 * coordinates.
 */
package com.norbevan.vcytravel.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.dependencieslib.overlay.DrivingRouteOverlay;
import com.garsanex.dependencieslib.utils.AMapUtil;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.MapUtil;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.OrderBean;

import java.util.ArrayList;

public class GuideSelectActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.guide_map)
    MapView guideMap;
    @BindView(R.id.guide_back)
    ImageView guideBack;
    @BindView(R.id.guide_get_address)
    TextView mTvTakeAddress;
    @BindView(R.id.ll_get_address)
    LinearLayout mLlTakeAddress;
    @BindView(R.id.guide_send_address)
    TextView mTvReturnAddress;
    @BindView(R.id.ll_send_address)
    LinearLayout mLlReturnAddress;
    @BindView(R.id.btn_to_guide)
    Button btnToGuide;
    @BindView(R.id.to_mylocation)
    ImageView toMylocation;
    private AMap aMap;



    /**
     * Last successful fix; null until onLocationChanged succeeds, and the guide and my-location
     * buttons act only once it is set.
     */
    private LatLng mLocateLatLng;
    private LatLonPoint mLocateLatLonPoint;
    /**
     * Branch positions from the order, kept as LatLng for markers and as LatLonPoint for route
     * queries; both pairs are built from the same coordinates.
     */
    private LatLng mTakeBranchLatLng;
    private LatLonPoint mTakeBranchLatLonPoint;
    private LatLng mReturnBranchLatLng;
    private LatLonPoint mReturnBranchLatLonPoint;
    /**
     * Raw branch coordinates that startRoutePoi copies into the end point; they stay 0 when no
     * order extra was passed.
     */
    private double mTakeLat = 0;
    private double mTakeLng =0;
    private double mReturnLat =0;
    private double mReturnLng =0;
    private String getAddress;
    private String sendAddress;
    /**
     * Order flags; only isSendCar is read, and only the value 1 selects the return branch.
     */
    private int isSendCar;
    private int isComeTakeCar;

    /**
     * Coordinates handed to the navigators: the start comes from the latest fix, the end from
     * startRoutePoi or a tapped marker, and all four stay 0.0 until set.
     */
    private double mStartLatitude = 0.0;
    private double mStartLongitude = 0.0;
    private double mEndLatitude = 0.0;
    private double mEndLongitude = 0.0;
    private String mAddress="";
    /**
     * Callback supplied by the map in activate; non-null only between activate and deactivate.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private ProgressDialog mProgressDialog = null;

    /**
     * Created in initData; searchRouteResult depends on it, so initData must have run before the
     * first fix triggers a search.
     */
    private RouteSearch mRouteSearch;

    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
    private final int ROUTE_TYPE_CROSSTOWN = 4;

    @Override
    protected void initView() {
        setStatusBarFull(this, 66, null);
        setContentView(R.layout.activity_guide_select);
        ButterKnife.bind(this);
        // The null check keeps setUpMap to one run per map controller.
        if (aMap == null) { // 初始化地图控制器对象
            aMap = guideMap.getMap();
            setUpMap();
        }
        initListener();
    }

    @Override
    protected void initData() {
        OrderBean orderBean = getIntent().getParcelableExtra("orderBean");
        if (orderBean != null) {
            // Missing branch names become empty strings, so the text views and marker titles never
            // receive null.
            getAddress = orderBean.getPickupBranchName() != null ? orderBean.getPickupBranchName() : "";
            sendAddress = orderBean.getReturnBranchName() != null ? orderBean.getReturnBranchName() : "";
            mTvTakeAddress.setText(getAddress);
            mTvReturnAddress.setText(sendAddress);
            mTakeBranchLatLng = new LatLng(orderBean.getPickBranchLat(), orderBean.getPickBranchLng());
            mReturnBranchLatLng = new LatLng(orderBean.getReturnBranchLat(), orderBean.getReturnBranchLng());
            mTakeBranchLatLonPoint = new LatLonPoint(orderBean.getPickBranchLat(), orderBean.getPickBranchLng());
            mReturnBranchLatLonPoint = new LatLonPoint(orderBean.getReturnBranchLat(), orderBean.getReturnBranchLng());
            mTakeLat= orderBean.getPickBranchLat();
            mTakeLng = orderBean.getPickBranchLng();
            mReturnLat = orderBean.getReturnBranchLat();
            mReturnLng = orderBean.getReturnBranchLng();
            isSendCar = orderBean.getIsSend();
            isComeTakeCar = orderBean.getIsComeTakeCar();

        }
        // With this activity as listener, every calculateDriveRouteAsyn call made later ends in
        // onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    private void initListener() {
        // All three views share onClick below, which dispatches on the view id.
        guideBack.setOnClickListener(this);
        btnToGuide.setOnClickListener(this);
        toMylocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.guide_back://返回按钮

            ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.btn_to_guide://立即导航

                // Navigation needs a start point, so without a fix a toast is shown instead of the
                // chooser.
                if (mLocateLatLng != null) {

                    selectMap();
                } else {
                    ToastUtils.showToast(this, getString(R.string.locate_failed));
                }
                break;
            case R.id.to_mylocation:

                // The camera is centred on the fix and then zoomed in two separate moves; before
                // the first fix the button does nothing.
                if (mLocateLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocateLatLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
                }
                break;
        }
    }
    /**
     * Builds the chooser from the external map apps MapUtil reports as installed, always ending
     * with the built-in entry, so the list holds one to three items and what sits at each position
     * shifts with what is installed.
     */
    private void selectMap(){
        ArrayList<String> titles = new ArrayList<>();

        if (MapUtil.isInstallAMap()) {
            titles.add("高德地图");
        }
        if (MapUtil.isInstallBaiduMap()) {
            titles.add("百度地图");
        }
        titles.add("内置地图");
        String[] titleStr = new String[titles.size()];

        final ActionSheetDialog dialog = new ActionSheetDialog(this, titles.toArray(titleStr), null);
        dialog.title("请选择导航种类")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16)
                .layoutAnimation(null)
                .cancelText("取消");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
                                       @Override
                                       public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                                           // Each position is resolved by repeating the install
                                           // checks, because the item there depends on which
                                           // titles were added. Example: with only the Baidu app
                                           // installed the titles are Baidu then built-in, so
                                           // position 0 falls through to baiduDirect and position
                                           // 1 to locateMap.
                                           switch (position){
                                               case 0:
                                                   if(MapUtil.isInstallAMap()){
                                                       guideAMap();
                                                   }else if(MapUtil.isInstallBaiduMap()){
                                                       baiduDirect();
                                                   }else{
                                                       locateMap();
                                                   }
                                                   dialog.superDismiss();
                                                   break;
                                               case 1:
                                                   dialog.superDismiss();
                                                   if(MapUtil.isInstallBaiduMap()){
                                                       baiduDirect();
                                                   }else{
                                                       locateMap();
                                                   }

                                                   break;
                                               // Position 2 exists only when both apps are
                                               // installed, and it is then the built-in entry.
                                               case 2:
                                                   dialog.superDismiss();
                                                   locateMap();

                                                   break;
                                           }
                                       }
                                   });
    }
    private void guideAMap() {
        final String appName = getResources().getString(R.string.app_name);
        // Coordinates go out as decimal strings made by concatenation, so a latitude of 31.2
        // becomes "31.2"; the start name is the address of the latest fix.
        MapUtil.routeAMap(this, appName, mStartLatitude + "", mStartLongitude + "", mAddress,  mEndLatitude + "", mEndLongitude + "", "", "2");
    }
    private void baiduDirect() {
        // Both ends pass through MapUtil.gdToBd before routeBaiduMap, and elements 0 and 1 of each
        // result are passed in that order.
        double[] bGPS = MapUtil.gdToBd(mStartLatitude, mStartLongitude);
        double[] eGPS = MapUtil.gdToBd(mEndLatitude, mEndLongitude);
        MapUtil.routeBaiduMap(this, bGPS[0] + "", bGPS[1] + "", eGPS[0] + "", eGPS[1] + "", "driving");
    }

    /**
     * 打开GPSNavActivity，并传递起始位置 + 终点位置
     */
    private void locateMap() {
        // The four coordinate keys plus mode form the bundle sent to GPSNavActivity; mode is
        // always 0 from this screen.
        Bundle bundle = new Bundle();
        bundle.putDouble("mStartLat", mStartLatitude);
        bundle.putDouble("mStartLng", mStartLongitude);
        bundle.putDouble("mEndLat", mEndLatitude);
        bundle.putDouble("mEndLng", mEndLongitude);
        bundle.putInt("mode", 0);
        LogUtils.d("----POI--mStartLat>"+mStartLatitude +"---" +mStartLongitude);
        LogUtils.d("----POI--mReturnLat>"+mEndLatitude +"---"+ mEndLongitude);
        startActivity(GPSNavActivity.class, bundle);
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Because this activity is the location source, enabling the location layer below leads
        // the map to call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        uiSettings.setScaleControlsEnabled(false);// 比例尺
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(1);// 定位一次，且将视角移动到地图中心点。

        initLocationStyle();
    }

    /**
     * 自定义定位蓝点的样式
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f); // 锚点的坐标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but only the first activation, or the first
        // after deactivate, creates and starts a client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // Fixes reach onLocationChanged because this activity is registered as the client's
            // listener.
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first turns any late fix into a no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the field lets the next activate build a fresh client.
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("AmapErr" + "------amapfragment-----" + "定位成功，" + "精度：" + amapLocation.getLongitude() + "纬度："
                        + amapLocation.getLatitude());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Each successful fix overwrites the start coordinates and address, so navigation
                // starts from the most recent one.
                mStartLatitude = amapLocation.getLatitude();
                mStartLongitude = amapLocation.getLongitude();
                mAddress = amapLocation.getAddress();
                mLocateLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mLocateLatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Requests the route from this fix to the order's branch; markers and route first
                // appear when it returns.
                startRoutePoi();
                // Destroying the client after a good fix stops further updates, so one fix is used
                // until the next activation.
                if (mlocationClient != null) {
                    mlocationClient.onDestroy();
                }
            } else {

                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtils.e("AmapErr" + "------amapfragment-----" + errText);
                ToastUtils.showToast(GuideSelectActivity.this, "定位失败，请重新定位");
                // On error the same client is restarted to retry.
                mlocationClient.startLocation();// 重新定位
            }
        }
    }

    /**
     * Return branch when isSendCar is 1, pick-up branch for any other value including the default
     * 0. The search is asynchronous, so the end coordinates set after the call are already in
     * place before any navigation launch.
     */
    private void startRoutePoi() {
        if (isSendCar == 1) {//送车
            searchRouteResult(mReturnBranchLatLonPoint);
            mEndLatitude = mReturnLat;
            mEndLongitude = mReturnLng;
        } else {//取车
            searchRouteResult(mTakeBranchLatLonPoint);
            mEndLatitude = mTakeLat;
            mEndLongitude = mTakeLng;
        }
    }

    /**
     * Shows the spinner, which onDriveRouteSearched dismisses, and plans a driving route from the
     * last fix to targetPoint; mLocateLatLonPoint and mRouteSearch must already be set.
     */
    public void searchRouteResult(LatLonPoint targetPoint) {
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mLocateLatLonPoint, targetPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    private void showProgressDialog() {
        // One dialog is reused across searches; it is allocated once and its settings are
        // reapplied on each call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在搜索");
        mProgressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        // Does nothing when no search has created the dialog yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 在地图上添加取车网点和还车网点两个点
     */
    private void addMarkersToMap(LatLng takeSation, LatLng returnSation) {
        // A view is inflated for each marker and turned into its icon by fromView; the anchor
        // (0.5, 1) puts the icon's bottom centre on the branch position.
        View takeMarkerView = getMarkerView(R.mipmap.ic_point);
        Marker takeStationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(takeSation)
                .icon(BitmapDescriptorFactory.fromView(takeMarkerView))
        );
        // Titles are the order's branch names, empty when absent.
        takeStationMarker.setTitle(getAddress);

        View returnMarkerView = getMarkerView(R.mipmap.ic_point);
        Marker returnStationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(returnSation)
                .icon(BitmapDescriptorFactory.fromView(returnMarkerView))
        );
        returnStationMarker.setTitle(sendAddress);
    }

    /**
     * Inflates R.layout.map_marker with no parent and sets the given drawable on its image view;
     * the caller converts the view into a marker icon.
     */
    private View getMarkerView(int iconRes) {
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView statusPic = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        statusPic.setImageResource(iconRes);
        return view;
    }
    /**
     * Tapping either branch marker makes it the destination: the end coordinates change for
     * navigation and a new search starts from the last fix. Markers exist only after a route
     * result, which follows a fix, so the start point is already set. Returning true marks the
     * click as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();

        mEndLatitude = latLng.latitude;
        mEndLongitude = latLng.longitude;
        searchRouteResult(AMapUtil.convertToLatLonPoint(latLng));
        return true;
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Runs for every search whatever its outcome: the spinner is hidden, the map is cleared
        // and both branch markers are re-added, so the markers stay even when no route is found.
        dissmissProgressDialog();
        aMap.clear(true);
        addMarkersToMap(mTakeBranchLatLng, mReturnBranchLatLng);
        // 1000 is the only code taken as success; any other code shows the failure toast.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = result.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Fits the camera to the route just added.
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {

                    ToastUtils.showToast(this, R.string.no_result);
                }

            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else {
            ToastUtils.showToast(this, "路线规划失败");
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // guideMap is used right after super.onCreate, so the views must already be bound by then,
        // and the MapView gets its lifecycle start before it draws.
        guideMap.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        guideMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        guideMap.onPause();
        // Pausing also stops location, so no fix is processed while the screen is hidden.
        deactivate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideMap.onDestroy();
        // Releases the client if deactivate has not already nulled it.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the bundle so the MapView can save its own state along with the activity's.
        guideMap.onSaveInstanceState(outState);
    }
}
