/*
 * Shows where a trip's car can be returned: initData reads the destination coordinates from the
 * intent extras, configures the AMap view, centers the camera on that destination and asks the
 * server for return areas. On success the map is wiped and each branch in the response becomes a
 * marker that carries its branch object. Tapping a marker fills a bottom popup, built once and
 * reused, from that branch and arms its navigation button to open RoutePoiActivity with the branch
 * coordinates. The map view receives onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy from the matching activity callbacks.
 */
package com.norbevan.vcytravel.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.MapDataNew;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.ReturnCarAreaBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ReturnCarAreaActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {

    /**
     * Assigned by the generated view binder, which is why these two fields are package-private
     * rather than private.
     */
    TextureMapView mMapView;
    LinearLayout mLayoutMain;

    private AMap aMap;
    private List<Marker> mMarkerList = new ArrayList<>();
    private Marker marker;
    private MapSelector mapSelector;
    /**
     * Kept as a field so the camera callbacks in mapAnim, which run after initData returns, can
     * still read endLat and endLng.
     */
    private Bundle mBundle;
    // 地图中心点
    private LatLng mapCenter;
    // 地图数据集合
    private List<MapDataNew.MapDataLisBean.BranchBean> mapList = new ArrayList<>();
    /**
     * Coordinates of the branch last opened in the popup; the navigation click listener reads
     * these fields at tap time, not when it was created.
     */
    private String mLat;
    private String mLng;

    private View mPopLayoutView;

    private PopupWindow mPopupWindow;
    private TextView mTextBranchName;
    private TextView mTextBranchAddress;
    private TextView mTextStopNum;
    private TextView mTextBranchDesc;
    private Button mbtNavigation;

    @Override
    protected void initView() {
        setContentView(R.layout.act_return_car_area);
        ButterKnife.bind(ReturnCarAreaActivity.this);
        initToolBar("还车区域");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must already be bound here, so the base onCreate has to have run initView; the
        // map view then gets its own onCreate with the saved state.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // The location argument is longitude first: endLng "121.47" and endLat "31.23" give
        // "121.47,31.23"; the city id falls back to 1503 when no CITY_AREA_ID is saved.
        mapSelector = new MapSelector("0", "0", "500", mBundle.getString("endLng")+","+mBundle.getString("endLat"),
                String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 1503)), "ECON", "AUTO");
        // The guard makes the map fetch, setup and listener registration happen only once per
        // activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
            aMap.setOnMarkerClickListener(this);
        }
        // Both calls move the camera, mapAnim to the destination and the network success path to
        // map_lat/map_lng, so whichever runs last decides the final view.
        mapAnim();
        getMapData();
    }

    /**
     * 获取地图数据
     * */
    private void getMapData() {

        // The request carries only the user id and token; the destination is not sent.
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.CHECK_RETURN_CAR_AREA_URL, request, new JsonCallback<ReturnCarAreaBean>(ReturnCarAreaBean.class) {

            @Override
            public void onSuccess(ReturnCarAreaBean returnCarAreaBean, Call call, Response response) {
                LogUtils.e("---MapHourFragment---地图数据："+response.body()
                        .toString());
                // A null body leaves whatever markers are already drawn.
                if(returnCarAreaBean == null)  return;

                // aMap.clear removes every overlay, then the old Marker objects are destroyed and
                // both lists emptied, so a repeated response does not stack duplicate markers.
                if (returnCarAreaBean.getReturnLocs() != null) {
                    aMap.clear();
                    for (Marker mMarker : mMarkerList) {
                        mMarker.destroy();
                    }
                    mMarkerList.clear();
                    mapList.clear();
                    addMarkersToMap(returnCarAreaBean);

                }
            }

            @Override
            public void onErrors(String errString, String tag) {

            }
        });
    }

    private void addMarkersToMap(ReturnCarAreaBean data) {

        // This runs after aMap.clear in getMapData, so whatever it draws on aMap survives the same
        // refresh.
        CommonUtils.setFenceList(mNetManager, sp, aMap);

        for (ReturnCarAreaBean.BranchListBean branchDataListBean : data
                .getBranchList()) {
            // Null entries are skipped; each marker gets a freshly rendered icon, centered on its
            // point by the 0.5, 0.5 anchor.
            if (branchDataListBean != null) {
                BitmapDescriptor bitmapDescriptor =
                        BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.image_btn_return_car_point));
                marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(
                                branchDataListBean.getLatitude()),
                                Double.valueOf(branchDataListBean.getLongitude())))
                        .icon(bitmapDescriptor));
                // A z-index of -1 draws these markers beneath overlays with a higher z-index.
                marker.setZIndex(-1);
                // Stores the branch itself; initpopupwindow reads its fields directly.
                marker.setObject(branchDataListBean);
                mMarkerList.add(marker);
            }
        }

        // The final camera move targets map_lat and map_lng from preferences at zoom 16, not the
        // trip destination.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(sp.getString("map_lat",
                "")), StringUtils.doubleParse(sp.getString("map_lng", ""))), 16));
    }

    /**
     * 对marker标注点进行点击响应
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // A null marker returns false, leaving the click unhandled.
        if (marker == null) {

            return false;
        }
        // Returning true tells AMap this click has been handled.
        initpopupwindow(marker);
        return true;
    }

    /**
     * @name 弹窗加载
     * @desc 弹出窗口初始化
     */
    private void initpopupwindow(Marker marker) {

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The popup layout is inflated once; later taps only refill the cached views.
        if (mPopLayoutView == null) {
            mPopLayoutView = layoutInflater.inflate(R.layout.return_car_area_pop_up_window, null);
            mbtNavigation = (Button) mPopLayoutView.findViewById(R.id.bt_navigation);
            mTextBranchName = (TextView) mPopLayoutView.findViewById(R.id.text_branch_name);
            mTextBranchAddress = (TextView) mPopLayoutView.findViewById(R.id.text_branch_address);
            mTextStopNum = (TextView) mPopLayoutView.findViewById(R.id.text_stop_number);
            mTextBranchDesc = (TextView) mPopLayoutView.findViewById(R.id.text_branch_desc);
        }

        // The window is created once around that layout, full width and as tall as its content.
        if (mPopupWindow == null) {
            // 创建pop实例
            mPopupWindow = new PopupWindow(mPopLayoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 点击其他地方消失
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置外部可触摸
            mPopupWindow.setOutsideTouchable(true);
            // 设置内容不可获取焦点
            mPopupWindow.setFocusable(false);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        Object returnPoiObject = marker.getObject();

        // With no stored branch, the popup opens with the previous marker's values.
        if (returnPoiObject instanceof ReturnCarAreaBean.BranchListBean) {
            ReturnCarAreaBean.BranchListBean branch = (ReturnCarAreaBean.BranchListBean) returnPoiObject;
            mTextBranchName.setText(String.valueOf(branch.getBranchName()));
            mTextBranchAddress.setText(String.valueOf(branch.getAddress()));
            // The parking count gets a unit suffix, so 12 shows as "12个".
            mTextStopNum.setText(branch.getBranchParkingNo()+"个");
            // An empty description is replaced by a single space so the view is never set to empty
            // text.
            mTextBranchDesc.setText(TextUtils.isEmpty(branch.getBranchDesc()) ? " " : branch.getBranchDesc());
            mLat = String.valueOf(branch.getLatitude());
            mLng = String.valueOf(branch.getLongitude());
            // The listener is replaced on each open, and it reads mLat and mLng only when tapped.
            mbtNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("endLat", mLat);
                    bundle.putString("endLng", mLng);
                    bundle.putInt("page", 1);
                    bundle.putInt("routeType", 2);
                    // Navigation starts only when both coordinates are non-empty; otherwise a
                    // toast is shown.
                    if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
                        startActivity(RoutePoiActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(ReturnCarAreaActivity.this, getString(R.string.no_latlng));
                    }
                }
            });
        }
        // The popup opens even when the marker carried no branch object.
        openpopupwindow(mLayoutMain);
    }

    /**
     * @name 打开窗口
     * @desc 在底部弹出窗口
     */
    private void openpopupwindow(View anchor) {
        if (mPopupWindow != null) {
            // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window
            // that holds the anchor.
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip forwarding when the map view was never bound.
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This forwards the state so the map view can save its own state into the same bundle.
        mMapView.onSaveInstanceState(outState);
        LogUtils.d("---MapHourFragment------onDestroy");
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMapView!=null){
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The style file is copied first so the path handed to setCustomMapStylePath at the end of
        // that method points at a written file.
        setMapCustomStyleFile(this);
        aMap.setOnMarkerClickListener(this); // 添加点击marker监听事件
        aMap.setOnMapLoadedListener(this);

        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//关闭地图缩放
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);//设置地图比例尺是否显示
        mUiSettings.setRotateGesturesEnabled(false);//是否可以旋转地图

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();

    }

    /**
     * The asset is read into a buffer sized by available() with a single read, written to the
     * app's files directory, and AMap is then pointed at that copy.
     */
    private void setMapCustomStyleFile(Context context) {
        String styleName = "style.data";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            // Any old copy is deleted and recreated so the file holds the current asset contents.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This runs after the try block, including when copying threw an IOException.
        aMap.setCustomMapStylePath(filePath + "/" + styleName);
    }

    /**
     * 设置定位蓝点的样式
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // The arrow icon is centered on the location, and the transparent stroke and fill with
        // zero stroke width hide the accuracy circle.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细

        // This mode keeps locating and rotates the icon with the device without moving the camera
        // to the user, so it leaves the destination-centered view in place.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style

        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

    }

    /**
     * 用于显示自定义View的Marker
     */
    private View getMarkerView(int imgRes) {

        View view = View.inflate(this,R.layout.map_marker, null);
        SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        // A resource id of 0 leaves the layout's default image.
        if (imgRes != 0) sdv.setImageResource(imgRes);
        return view;
    }

    private void mapAnim() {
        // The check compares the selected city with map_city_name, both falling back to
        // cc_sp_defaultcity.
        if (!sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(sp.getString(
                "map_city_name", getString(R.string.cc_sp_defaultcity)))) {

            // When the cities differ, a city-center lookup runs, but its callback ignores the
            // returned point and centers on the trip destination at zoom 16.
            PoiSearchUtils.getInstance().getCityLat(ReturnCarAreaActivity.this, sp.getString(Constant.CITY_NAME,
                    getString(R.string.map_sp_defaultcity)), new GetCenterPointListener() {

                @Override
                public void onGetPointListener(LatLonPoint point) {
                    // 以终点坐标作为地图中心
                    mapCenter = new LatLng(StringUtils.doubleParse(mBundle.getString("endLat")), StringUtils
                            .doubleParse
                                    (mBundle.getString
                                            ("endLng")));
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(mBundle
                                    .getString("endLat")),
                            StringUtils.doubleParse(mBundle.getString("endLng"))), 16));
                }
            });
        } else {
            // 城市一致时延迟移动地图视角
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapCenter = new LatLng(StringUtils.doubleParse(mBundle.getString("endLat")), StringUtils
                            .doubleParse(mBundle.getString("endLng")));
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            mapCenter, 16));
                }
            }, 500);
        }
    }
}
