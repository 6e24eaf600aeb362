/*
 * Lets the user move an order's return branch on a map. The map uses this activity as its location
 * source, so enabling location makes the map call activate, which starts a high-accuracy location
 * client. The first good fix stops the client, stores mLocation and requests nearby branches for
 * the order passed in the intent. The reply becomes one marker per branch, with the pickup and
 * return branches drawn with the point icon and the rest with the car icon. Tapping a marker or
 * picking from the branch list (request code 104) sets returnId and shows the confirm panel;
 * confirming posts the change and closes the screen.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChangeReturnRequest;
import com.norbevan.vcytravel.net.request.GetSearchBrandRequest;
import com.norbevan.vcytravel.net.result.FindBranchData;
import com.norbevan.vcytravel.net.result.OrderBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeReturnActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {
    MapView mapView;
    ImageView imgMylocation;
    TextView toChangeList,tvChangeAddress;
    LinearLayout llChange,llTvReminder,llIsOk;
    Button btnCancelChange,btnOkChange;
    RelativeLayout rlComplete,rlNotComplete;

    /**
     * Kept as a string because it goes into the change request as-is; "-1" means no return branch
     * is known yet, and the confirm button does nothing while it holds that value.
     */
    private String returnId="-1";
    private AMapLocationClient mlocationClient;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    /**
     * Markers now on the map, each carrying its branch DataBean through setObject so the click and
     * result handlers can read the branch back.
     */
    private List<Marker> mMarkerList=new ArrayList<Marker>();
    /**
     * Null until the first successful fix; the locate button and the branch-list button both check
     * it before use.
     */
    private LatLng mLocation;
    /**
     * Marker of the order's pickup branch, found by id each time the markers are rebuilt.
     */
    private Marker mGetMarker;
    /**
     * Marker currently shown as the chosen return branch; replaced on each tap or list selection.
     */
    private Marker mReturnMarker;
    private OrderBean orderBean;
    /**
     * Last branch list from the server, kept so cancelling can redraw the markers without a new
     * request.
     */
    private List<FindBranchData.DataBean> mData1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_return);
        ButterKnife.bind(this);
        //标题
        initToolBar(getString(R.string.change_return_point));
        setToolbarBackground(getResources().getColor(R.color.white));
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();//amap高德地图设置必须在map实例化后调用
        }
        initListener();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // If the extra is missing, orderBean stays null; loadNearbyBranches then does nothing,
        // while the list and confirm buttons show an error toast.
        orderBean = getIntent().getParcelableExtra("orderBean");
    }

    /**
     * Called only after a successful fix. It first sets returnId to the order's current return
     * branch, so confirming without choosing sends that branch. It then asks for branches around
     * the fix, with the pickup branch id, type "2" and an empty city and search key.
     */
    private void loadNearbyBranches() {
        if (null != orderBean) {
            returnId=orderBean.getReturnBranchId()+"";
            getData(orderBean.getPickupBranchId() + "", mLocation.latitude + "", mLocation.longitude + "", "", "2", "", orderBean.getPublishVehicleId());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_mylocation:
                if (mLocation != null) {
                    // Two camera moves: the first centres on the fix, the second sets zoom level
                    // 16.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocation));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
                break;
            case R.id.to_change_list:
                // Sends the same parameters that loadNearbyBranches uses, so the list screen
                // searches around the same fix; its choice returns through onActivityResult under
                // code 104.
                Bundle bundle = new Bundle();
                bundle.putString("branchType", "2");
                if (null != orderBean && null != mLocation) {
                    bundle.putString("vehBranchId", orderBean.getPickupBranchId() + "");
                    bundle.putString("branchLat", mLocation.latitude + "");
                    bundle.putString("branchLng", mLocation.longitude + "");
                    bundle.putString("branchCityId","");
                    bundle.putString("publishVehId", orderBean.getPublishVehicleId() + "");
                    startActivityForResult(FindBranchActivity.class, bundle, 104);
                }
                else {
                    ToastUtils.showToast(this,"数据异常，请重新获取");
                }
                break;
            case R.id.btn_cancel_change:
                // Restores the chooser state: the reminder and confirm panels are hidden, the
                // locate button and chooser are shown, and the unfinished panel slides in.
                toChangeList.setText(R.string.str_chenge_text);
                llTvReminder.setVisibility(View.GONE);
                llIsOk.setVisibility(View.GONE);
                imgMylocation.setVisibility(View.VISIBLE);
                llChange.setVisibility(View.VISIBLE);
                initAnimation(rlNotComplete, -0.002f);
                // Redrawing from mData1 rebuilds every icon from the order's pickup and return
                // ids, which drops the highlight given to a tapped marker.
                if (mData1 != null && mData1.size() > 0) {
                    addMarkersToMap(mData1);
                }
                break;
            case R.id.btn_ok_change:
                // Nothing is sent until a branch id is known, which happens after the first fix or
                // a selection.
                if ("-1".equals(returnId)){
                    return;
                }
                if (null != orderBean) {
                    submit();
                }
                else {
                    ToastUtils.showToast(this,"数据异常，请重新获取");
                }
                break;
        }
    }

    private void submit() {
        LoadingUtils.getInstance().showLoading(this);
        // The request carries the user id and token held in ServerApi, the order number and the
        // chosen returnId.
        ChangeReturnRequest changeReturnRequest = new ChangeReturnRequest(ServerApi.USER_ID, ServerApi.TOKEN,orderBean.getOrderNo(),returnId);
        mNetManager.getData(ServerApi.Api.CHANGE_STATION, changeReturnRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                // Only a success reply closes the screen; an error just hides the loading
                // indicator, and server messages are shown as toasts.
                ActivityManagerUtils.getInstance().killActivity(ChangeReturnActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code,message);
                ToastUtils.showToast(ChangeReturnActivity.this, message);
            }
        });
    }

    private void getData(String vehBranchId, String branchLat, String branchLng, String branchCityId, String branchType, String searchKey, String publishVehId) {
        GetSearchBrandRequest getSearchBrandRequest = new GetSearchBrandRequest(vehBranchId, branchLat, branchLng, branchType, branchCityId, searchKey, publishVehId);
        mNetManager.getData(ServerApi.Api.COMPANY_GET_BRANCH_LIST, getSearchBrandRequest, new JsonCallback<FindBranchData>(FindBranchData.class) {
            @Override
            public void onSuccess(FindBranchData branchData, Call call, Response response) {
                if (branchData != null) {
                    mData1=branchData.getData();
                    // An empty list only shows a toast, so addMarkersToMap is never reached with
                    // no branches; a null body is ignored.
                    if (mData1.size() == 0) {
                        ToastUtils.showToast(ChangeReturnActivity.this, "网点陆续添加中，敬请期待");
                    } else {
                        addMarkersToMap(mData1);
                    }
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(ChangeReturnActivity.this, message);
            }
        });
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(List<FindBranchData.DataBean> DataBeans) {
        // Replaces all markers with one per branch. A single scale animation, from half to full
        // size over 300 ms, is shared by every new marker.
        Marker marker = null;
        final Animation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);


        // Old markers are removed from both the map and the list first, so a reload or a cancel
        // does not stack duplicates.
        for (Marker mMarker : mMarkerList) {
            mMarker.remove();
        }
        mMarkerList.clear();


        for (FindBranchData.DataBean DataBean : DataBeans) {
            BitmapDescriptor bitmapDescriptor;
            // The first test gives ic_point to a pickup branch that differs from the return
            // branch. The second gives it to the return branch, which also covers a pickup branch
            // equal to it. Every other branch gets ic_car.
            if (orderBean.getPickupBranchId() == DataBean.getVehBranchId() && orderBean.getPickupBranchId() != orderBean.getReturnBranchId()) {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point));
            } else if (orderBean.getReturnBranchId() == DataBean.getVehBranchId()) {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_car));
            }

            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .draggable(true)
                    .position(new LatLng(Double.valueOf(DataBean.getBranchLat()), Double.valueOf(DataBean.getBranchLng())))
                    .icon(bitmapDescriptor);
            marker = aMap.addMarker(markerOptions);
            marker.setAnimation(animation);
            // Attaching the DataBean lets onMarkerClick and onActivityResult find the branch
            // behind a marker.
            marker.setObject(DataBean);
            mMarkerList.add(marker);
        }
        // A second pass picks out the pickup and return markers by branch id; if no branch
        // matches, the previous references are left as they were.
        for (int i = 0; i < mMarkerList.size(); i++) {
            Marker maker1 = mMarkerList.get(i);
            FindBranchData.DataBean item = (FindBranchData.DataBean) maker1.getObject();
            if (orderBean.getPickupBranchId() == item.getVehBranchId()) {
                mGetMarker = maker1;
            }
            if (orderBean.getReturnBranchId() == item.getVehBranchId()) {
                mReturnMarker = maker1;
            }
        }

        // Fits the camera around every marker; both callers pass only non-empty lists.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker mMarker : mMarkerList) {
            builder.include(mMarker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));//第二个参数为四周留空宽度
    }

    /**
     * Treats any tapped marker as the new return branch. Example: pickup and return are both
     * branch 7 and branch 9 is tapped. Marker 7 (the old mReturnMarker) becomes ic_car and marker
     * 9 becomes ic_point. Since 9 is not mGetMarker, marker 7 is then set back to ic_point, so
     * both stay highlighted.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Each icon built below gets its own freshly inflated view.
        View markerView = getMarkerView(R.mipmap.ic_point);
        View markerView1 = getMarkerView(R.mipmap.ic_point);

        if (!marker.equals(mReturnMarker)) {
            if (mReturnMarker != null) {
                // The old return marker takes ic_car straight from the resource, not from an
                // inflated marker view.
                mReturnMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car));
            }
            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
        }
        if (mGetMarker != null && !marker.equals(mGetMarker)) {
            mGetMarker.setIcon(BitmapDescriptorFactory.fromView(markerView1));
        }
        // Set even when the tapped marker already was the return marker.
        mReturnMarker = marker;

        marker.setToTop();
        FindBranchData.DataBean item = (FindBranchData.DataBean) marker.getObject();
        toChangeList.setText(item.getBranchName());
        // returnId follows the tapped branch, so confirming now sends this branch.
        returnId=item.getVehBranchId()+"";
        tvChangeAddress.setText(item.getBranchName());
        imgMylocation.setVisibility(View.GONE);
        llChange.setVisibility(View.GONE);
        llTvReminder.setVisibility(View.VISIBLE);
        llIsOk.setVisibility(View.VISIBLE);
        initAnimation(rlComplete, -0.030f);

        // Returning true tells the map the click was handled, so its default marker-click handling
        // is skipped.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled; leaving the list without a choice keeps
        // the current selection.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                    String stringExtra = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                    // The id comes from the "branchId" extra, while the shown name comes from
                    // Constant.KEY_FIND_BRANCH.
                    returnId=data.getStringExtra("branchId");
                    toChangeList.setText(stringExtra);
                    // Either marker may be unset if no list was loaded or the list lacked that branch.
                    FindBranchData.DataBean pickupBranch = mGetMarker == null ? null : (FindBranchData.DataBean) mGetMarker.getObject();
                    FindBranchData.DataBean returnBranch = mReturnMarker == null ? null : (FindBranchData.DataBean) mReturnMarker.getObject();
                    View markerView = getMarkerView(R.mipmap.ic_point);
                    View markerView1 = getMarkerView(R.mipmap.ic_point);
                    // Icons change only when the chosen branch differs from the current return
                    // marker's. Example: pickup 7, return 9, list returns 12. Marker 9 becomes
                    // ic_car, and marker 12 becomes mReturnMarker with ic_point because it is not
                    // the pickup. Marker 7 is then set to ic_point below.
                    if (returnBranch == null || !(String.valueOf(returnBranch.getVehBranchId())).equals(returnId)) {
                        if (mReturnMarker != null) {
                            mReturnMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car));
                        }
                        for (int i = 0; i < mMarkerList.size(); i++) {
                            FindBranchData.DataBean item = (FindBranchData.DataBean) mMarkerList.get(i).getObject();
                            if ((String.valueOf(item.getVehBranchId())).equals(returnId)) {
                                mReturnMarker = mMarkerList.get(i);
                                if (pickupBranch == null || item.getVehBranchId() != pickupBranch.getVehBranchId()) {
                                    mMarkerList.get(i).setIcon(BitmapDescriptorFactory.fromView(markerView));
                                }
                            }
                        }
                    }
                    // Re-applies the pickup highlight. The reset above turns it into a car when
                    // pickup and old return were the same marker.
                    if (pickupBranch != null && !(String.valueOf(pickupBranch.getVehBranchId())).equals(returnId)) {
                        mGetMarker.setIcon(BitmapDescriptorFactory.fromView(markerView1));
                    }
                    tvChangeAddress.setText(stringExtra);
                    imgMylocation.setVisibility(View.GONE);
                    llChange.setVisibility(View.GONE);
                    llTvReminder.setVisibility(View.VISIBLE);
                    llIsOk.setVisibility(View.VISIBLE);
                    initAnimation(rlComplete, -0.030f);
                    break;
            }
        }
    }

    /**
     * Wires only the four buttons; marker taps arrive through onMarkerClick, registered in
     * setUpMap.
     */
    private void initListener() {
        imgMylocation.setOnClickListener(this);
        toChangeList.setOnClickListener(this);
        btnCancelChange.setOnClickListener(this);
        btnOkChange.setOnClickListener(this);
    }


    /**
     * 设置一些aMap的属性
     */
    private void setUpMap() {
        // Registering this activity as the location source is what makes the map call activate
        // once location is enabled below.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMarkerClickListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in zoom, locate and scale controls are hidden; the layout's own locate button
        // is used instead.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    private void initLocationStyle() {
        //自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));// 设置小蓝点的图标
        myLocationStyle.anchor(0.5f,0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Keeps the map's listener so fixes can be forwarded to it. A client is created only when none
     * exists; because deactivate nulls it, the next activate builds a new one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);//设置定位回调监听
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged drop any fix that arrives afterwards.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null listener means the source was deactivated, so the fix is ignored.
        if (mListener == null || amapLocation == null) {
            return;
        }

        if (amapLocation != null) {

            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                LogUtils.e("AmapErr------amapfragment-----" + "定位成功，精度：" + amapLocation.getLongitude() + "纬度：" + amapLocation.getLatitude());
                mListener.onLocationChanged(amapLocation);
                // Must be set before loadNearbyBranches, which reads it.
                mLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (null != mlocationClient) {
                    // Stopping after the first good fix means branches load once per activation,
                    // not on every update.
                    mlocationClient.stopLocation();
                }
                loadNearbyBranches();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtils.e("AmapErr------amapfragment-----" + errText);
                ToastUtils.showToast(this, "定位失败，请重新定位");
                // A failed fix shows a toast and restarts the client to try again.
                mlocationClient.startLocation();

            }
        }
    }

    /**
     * Inflates a fresh marker layout on each call and puts the given image on its drawee view, for
     * use with BitmapDescriptorFactory.fromView.
     */
    private View getMarkerView(int id) {
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        sdvMapMarker.setImageResource(id);
        return view;
    }

    /**
     * Slides the view vertically from 20% of its own height below its place to toYDelta of its
     * height. Example: a 500 px panel with -0.030f moves from 100 px down to 15 px up over 800 ms.
     * setFillAfter keeps it at the end position.
     */
    private void initAnimation(View targetView, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.20f,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta
        );
        animation.setDuration(800);
        animation.setFillAfter(true);
        targetView.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view must receive the activity's lifecycle calls; onSaveInstanceState, onResume
        // and onPause forward them as well.
        mapView.onDestroy();
        // After onPause the client is normally already null through deactivate; this covers one
        // that is still set.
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
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops whenever the screen pauses, because deactivate stops and releases the
        // client.
        deactivate();
    }
}
