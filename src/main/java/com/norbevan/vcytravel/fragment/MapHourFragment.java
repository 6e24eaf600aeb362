/*
 * Runs the hourly-rental map screen. It sets up an AMap view, asks the server for nearby branches
 * and draws a marker for each one. A marker tap or the use-car button then opens UseCarActivity
 * with the chosen branch. Shared fields link these steps: mapSelector supplies the request
 * parameters, mapList and mMarkerList hold the last branch list and its markers, and isLoadSuccess
 * decides whether markers are drawn at once or later in onMapLoaded. The stored HOUR_TO_KEY flag
 * switches between browsing branches and a mode that shows only the to-car button, and EventBus
 * messages re-run that switch when the page or city changes. The map view needs its lifecycle
 * calls forwarded from onCreateView through onDestroy.
 */
package com.norbevan.vcytravel.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CarControllerActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.MalfunctionActivity;
import com.norbevan.vcytravel.activity.MyTripActivity;
import com.norbevan.vcytravel.activity.RechargePayActivity;
import com.norbevan.vcytravel.activity.ScanActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HourRentRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.UserStatus;
import com.norbevan.vcytravel.net.result.MapDataNew;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.StatusBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own marker-click, map-loaded and info-window listener, so all map callbacks
 * share the fields below.
 */
public class MapHourFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    TextureMapView mMapView;
    TextView mTvScan;

    private AMap aMap;
    /**
     * The current page, as reported by "page_index" events. Recentring, error toasts and refresh
     * events run only while it is 0.
     */
    private int pageIndex;
    /**
     * Becomes true when onMapLoaded fires. Until then getMapData only stores the list and does not
     * draw it.
     */
    private boolean isLoadSuccess = false;
    /**
     * Holds whichever marker was added last, by showWindowInfo or addMarkersToMap.
     */
    private Marker marker;
    Unbinder unbinder;
    TextView tvReturnArea;
    LinearLayout llReturnArea;
    ImageView ivWarn;
    ImageView ivRefresh;
    RelativeLayout rlRefresh;
    SimpleDraweeView sdvMapLocation;
    TextView tvTakeCar;
    LinearLayout llTakeCar;
    TextView tvReturnCar;
    LinearLayout llReturnCar;
    CheckBox cbSame;
    LinearLayout llBottom;
    Button btUseCar;
    LinearLayout llCheckLocation;
    Button mBtnToCar;
    ImageView mImageBtnPersonService;

    private String pickBranchId;
    /**
     * The markers drawn for the current branch list. The list is emptied whenever the branch list
     * is replaced or key mode starts.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    /**
     * The last branch list from the server. onMapLoaded draws whatever this holds at that moment.
     */
    private List<MapDataNew.MapDataLisBean.BranchBean> mapList = new ArrayList<>();
    /**
     * Set by mapAnim, either from the geocoded city or from the stored location. showWindowInfo
     * places its centre marker here.
     */
    private LatLng mapCenter;
    private boolean isInSameCity;
    private String clickLat = "";
    private String clickLng = "";
    /**
     * Request parameters used by getMapData and requestIsOpen, and passed whole to UseCarActivity.
     * After creation only the city changes, on a location-change event.
     */
    private MapSelector mapSelector;

    /**
     * Stays -1 until a tap sets it: 1 from the use-car button, 2 from a marker whose type resolves
     * to "0", and 0 from any other tagged marker.
     */
    private int isNear = -1;
    private List<StatusBean.ReturnLocsBean> fencList;
    /**
     * Server flag taken from the branch request. A value of 0 makes showWindowInfo open the
     * apply-for-open window.
     */
    private int isOpen;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_map_hour;
    }

    @Override
    protected void initData() {
        // The centre is built as "lng,lat" from the stored strings. The city falls back to area id
        // 1503 when none is stored. The other arguments are fixed.
        mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng",
                "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 1503)), "ECON", "AUTO");

        // aMap is fetched and configured only once per fragment instance. initListener must run
        // after this, because it installs the info-window adapter on aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
            aMap.setOnMarkerClickListener(this);
        }

        initListener();
        mapAnim();

        getMapData();
    }

    private void initListener() {
        mBtnToCar.setOnClickListener(this);
        ivWarn.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
        sdvMapLocation.setOnClickListener(this);
        btUseCar.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mImageBtnPersonService.setOnClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_use_car:
                CommonUtils.UmengMap(getActivity(), "findVeh", "type", "hour");
                isNear = 1;
                goToUseCar();
                break;
            case R.id.btn_to_car:
                // The button opens car control only when a non-zero key flag is stored. It passes
                // the vehicle id, order number, status and take-car flag saved earlier. Otherwise
                // the tap does nothing.
                if (sp.getInt("HOUR_TO_KEY", 0) != 0) {
                    CarControllerActivity.actionStart(getActivity(), sp.getInt("publishHourVehId", 0), sp.getString
                            ("hourOrderNo", ""), 0, sp.getInt("hourStatus", 0), sp.getInt("isComeTakeCar", 0));
                }
                break;
            case R.id.iv_person_service:
                if (!TextUtils.isEmpty(ServerApi.SERVICE_PHONE_NUM)) {
                    callDialog();
                }
                break;
            case R.id.iv_warn:
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "breakdown");
                    startActivity(MalfunctionActivity.class);
                }
                break;
            case R.id.rl_refresh:
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    // MainActivity.mDiscountStr is read as a static. Until it is filled, a wait
                    // message appears instead of the trip screen.
                    if (TextUtils.isEmpty(MainActivity.mDiscountStr)) {
                        ToastUtils.showToast(getActivity(), "正在获取数据，请稍后~");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("cancelRemind", MainActivity.mDiscountStr);
                        startActivity(MyTripActivity.class, bundle);
                    }
                }
                break;
            case R.id.sdv_map_location:
                CommonUtils.UmengMap(getActivity(), "location", "userid", ServerApi.USER_ID);
                // The camera recentres on the stored location at zoom 16, but only while this is
                // page 0.
                if (pageIndex == 0) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(sp
                            .getString("map_lat", "")), StringUtils.doubleParse(sp.getString("map_lng", ""))), 16));
                }
                break;
            case R.id.tv_scan:
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    // A logged-out user goes to login first. Otherwise the camera permission
                    // decides whether the scanner opens.
                    checkPermissionCamera();
                }
                break;
        }
    }

    private void callDialog() {
        RelativeLayout layoutMsg = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog,
                null);
        final android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The custom layout replaces the window content only after show(), once the dialog window
        // exists. The buttons are then looked up from that layout.
        dialog.show();
        dialog.getWindow().setContentView(layoutMsg);
        TextView tvContent = (TextView) layoutMsg.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) layoutMsg.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) layoutMsg.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) layoutMsg.findViewById(R.id.iv_dialog_title);
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);

        tvContent.setText(getString(R.string.str_check_ok) + ServerApi.SERVICE_PHONE_NUM);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK goes through checkPermission, so the call starts only if CALL_PHONE is
                // already granted at the time of the tap.
                checkPermission();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void checkPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // If CALL_PHONE is held, the call starts at once. Otherwise a permission request is made
        // with request code 0, the same code the camera request uses, and no call is placed from
        // this method.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            startCallActivity();
        } else {
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0,
                    perms);
        }
    }

    private void startCallActivity() {
        // ACTION_CALL dials the number directly instead of opening the dialer, which is why the
        // CALL_PHONE check comes first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ServerApi.SERVICE_PHONE_NUM));
        startActivity(intent);
    }


    private void checkUserStatus() {
        final UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        // Asks the server whether the user may rent. An arrears value of 0 leads straight to
        // goToUseCar, any other value shows the arrears toast, and errors are ignored.
        mNetManager.getData(ServerApi.Api.CHECK_USER_CAN_USE_CAR, request, new JsonCallback<UserStatus>(UserStatus
                .class) {
            @Override
            public void onSuccess(UserStatus data, Call call, Response response) {
                boolean isCanUse = false;
                if (data.getQianfei() == 0) {//判断是否查出欠费
                    isCanUse = true;
                } else {
                    isCanUse = false;
                    ToastUtils.showToast(getActivity(), getString(R.string.toast_arrears_text));
                }
                if (isCanUse) {//可以借车
                    goToUseCar();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
            }
        });
    }

    private void goToUseCar() {
        Bundle bundle = new Bundle();
        bundle.putInt("isNear", isNear);
        // Both the pick-up and the return branch get pickBranchId. From the button this is the
        // last tapped marker's branch, or null if no marker was tapped.
        bundle.putString("branchId", pickBranchId);//取车门店id
        bundle.putString("retBranchId", pickBranchId);//还车门店id
        bundle.putParcelable("mapSelector", mapSelector);
        bundle.putString("clickLat", clickLat);
        bundle.putString("clickLng", clickLng);
        // The branch coordinates sent here are the stored user location, not the tapped branch's
        // position.
        bundle.putString("branchLat", sp.getString("map_lat", ""));
        bundle.putString("branchLng", sp.getString("map_lng", ""));
        startActivity(UseCarActivity.class, bundle);
    }

    //检查相机权限
    private void checkPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            startActivity(ScanActivity.class);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_pession1), 0, perms);
        }
    }

    private void getMapData() {
        // The first argument is fixed at "0" and the rest come from mapSelector. requestIsOpen
        // sends the same request.
        final HourRentRequest request = new HourRentRequest("0", mapSelector.getPriceStart(), mapSelector
                .getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector
                .getVehType());

        mNetManager.getData(ServerApi.Api.GET_BRANCH_LIST_NEW, request, new JsonCallback<MapDataNew
                .MapDataLisBean>(MapDataNew.MapDataLisBean.class) {
            @Override
            public void onSuccess(MapDataNew.MapDataLisBean data, Call call, Response response) {
                LogUtils.e("---MapHourFragment---地图数据：" + response.body().toString());
                if (data == null)
                    return;

                MapHourFragment.this.isOpen = data.getIsOpen();
                // showWindowInfo adds its centre marker 500 ms later. The aMap.clear below runs
                // first, so it does not remove that marker.
                showWindowInfo();

                if (data.getBranchList() != null) {
                    // clear(true) removes all overlays but keeps the my-location dot. The old
                    // markers are then destroyed and forgotten before the new list takes their
                    // place. If the response has no branch list, the previous markers and mapList
                    // stay as they are.
                    aMap.clear(true);
                    for (Marker marker : mMarkerList) {
                        marker.destroy();
                    }
                    mMarkerList.clear();
                    mapList.clear();
                    mapList = data.getBranchList();
                    // If the map has not finished loading, onMapLoaded draws mapList instead.
                    if (isLoadSuccess) {
                        addMarkersToMap(mapList);
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                // Errors appear only while this is page 0, so a refresh on another page stays
                // silent.
                if (pageIndex == 0) {
                    ToastUtils.showToast(getActivity(), errorMessage);
                }
            }

        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Every marker gets the same apply-for-open view, but only showWindowInfo's centre marker
        // opens it. Tapping the window sends a logged-out user to login and otherwise files the
        // request for the current city.
        View view = View.inflate(getActivity(), R.layout.layout_apply_for_open, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_notice);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    //点击登记，申请开通对应城市的时租服务
                    ApplyForOpen();
                }
            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window.
        return null;
    }

    private void showWindowInfo() {
        // After 500 ms, a transparent-icon marker is added at mapCenter. If isOpen is 0, this
        // adapter is reinstalled and the marker's window is shown. Otherwise the adapter is
        // removed and the window is hidden. The marker goes into the marker field but not into
        // mMarkerList, and it carries no object, so onMarkerClick ignores taps on it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MapHourFragment.this.isOpen == 0) {
                    marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap
                            .bg_trasn)).position(mapCenter));
                    aMap.setInfoWindowAdapter(MapHourFragment.this);
                    marker.showInfoWindow();
                } else {
                    aMap.setInfoWindowAdapter(null);
                    marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap
                            .bg_trasn)).position(mapCenter));
                    marker.hideInfoWindow();
                }
            }
        }, 500);

    }

    private void addMarkersToMap(List<MapDataNew.MapDataLisBean.BranchBean> list) {
        LogUtils.e("是否是相同城市" + isInSameCity);
        // While a key is held (HOUR_TO_KEY is 1), no branch markers are drawn at all.
        if (sp.getInt("HOUR_TO_KEY", 0) == 1) {
            return;
        }
        for (MapDataNew.MapDataLisBean.BranchBean branch : list) {
            // previous records the marker field before this branch. A null branch, or a type other
            // than "0", "BRAN" or "ELEC", adds no marker. The check below then skips tagging and
            // re-listing the older marker.
            Marker previous = marker;
            if (branch != null) {
                if (branch.getBranchType().equals("0")) {
                    // Type "0" markers are centred on their point and use the red icon when
                    // getIsRedBag is non-zero.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(branch.getIsRedBag() == 0 ?
                            getMarkerView(R.mipmap.ic_car, branch.getVehCount(), branch.getBranchType())
                            : getMarkerView(R.mipmap.ic_car_red, branch.getVehCount(), branch.getBranchType()));
                    // A latitude or longitude that is not a number makes Double.valueOf throw,
                    // which ends the loop.
                    marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Double
                            .valueOf(branch.getLat()), Double.valueOf(branch.getLng()))).icon(bitmapDescriptor));
                    marker.setZIndex(-1);
                } else if (branch.getBranchType().equals("BRAN")) {
                    // Branch markers sit near their bottom edge (anchor 0.9). A vehicle count of
                    // "0" gives the grey icon at z-index -2, so empty branches draw beneath
                    // stocked ones at -1.
                    if (branch.getVehCount().equals("0")) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap
                                .location_gray, branch.getVehCount(), branch.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.9f).position(new LatLng(Double
                                .valueOf(branch.getLat()), Double.valueOf(branch.getLng()))).icon(bitmapDescriptor));
                        marker.setZIndex(-2);
                    } else {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap
                                .location_blue, branch.getVehCount(), branch.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.9f).position(new LatLng(Double
                                .valueOf(branch.getLat()), Double.valueOf(branch.getLng()))).icon(bitmapDescriptor));
                        marker.setZIndex(-1);
                    }
                } else if (branch.getBranchType().equals("ELEC")) {
                    // Charging points use their own icons anchored at the very bottom. The
                    // empty/stocked split and z-index rule are the same as for branches.
                    if (branch.getVehCount().equals("0")) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap
                                .image_charge_file_empty, branch.getVehCount(), branch.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(new LatLng(Double
                                .valueOf(branch.getLat()), Double.valueOf(branch.getLng()))).icon(bitmapDescriptor));
                        marker.setZIndex(-2);
                    } else {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap
                                .image_charge_file, branch.getVehCount(), branch.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(new LatLng(Double
                                .valueOf(branch.getLat()), Double.valueOf(branch.getLng()))).icon(bitmapDescriptor));
                        marker.setZIndex(-1);
                    }
                }
            }
            // onMarkerClick reads the last field as the branch id and the field after its first copy
            // as the type, so the order must stay. Example: "Central,17,BRAN,Main St,31.2,121.4,17".
            if (marker != previous) {
                marker.setObject(branch.getBranchName() + "," + branch.getBranchId() + ","
                        + branch.getBranchType() + "," + branch.getBranchAddress() + ","
                        + branch.getLat() + "," + branch.getLng() + "," + branch.getBranchId());
                mMarkerList.add(marker);
            }
            LogUtils.e("地图标志图");
        }
    }

    /**
     * 开始刷新动画
     */
    private void startRefreshAnimation() {
        // Rotates rlRefresh a full turn in 500 ms. A repeat count of 1 plays the turn twice, so
        // the spin lasts about a second before the end listener runs.
        rlRefresh.setVisibility(View.VISIBLE);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rlRefresh, "rotation", 0f, 360f);
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(1);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopRefreshAnimation();
            }
        });
        rotationAnimator.start();
    }

    /**
     * 暂停刷新动画
     */
    private void stopRefreshAnimation() {
        ivRefresh.clearAnimation();
    }

    private View getMarkerView(int ids) {
        View markerView = View.inflate(activity, R.layout.layout_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) markerView.findViewById(R.id.sdv_map_marker);//标志图标
        return markerView;
    }

    /**
     * Builds the icon view that BitmapDescriptorFactory.fromView turns into a marker bitmap. An
     * ids of 0 keeps the layout's own image. Type "0" hides the count. For other types, a
     * non-empty count other than "0" shows in the main colour, while a null, empty or "0" count
     * shows "0" in the not-available colour. For example, "5" shows 5 in the main colour and ""
     * shows 0 in that colour.
     */
    private View getMarkerView(int ids, String vehCount, String branchType) {
        View markerView = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) markerView.findViewById(R.id.sdv_map_marker);//标志图标
        TextView tvMapMarker = (TextView) markerView.findViewById(R.id.tv_num);//标志图标内的文字
        tvMapMarker.setVisibility(View.VISIBLE);
        if (ids != 0) {
            sdvMapMarker.setImageResource(ids);
        }
        if (branchType.equals("0")) {
            tvMapMarker.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(vehCount) && !vehCount.equals("0")) {
                tvMapMarker.setText(vehCount);
                tvMapMarker.setTextColor(getResources().getColor(R.color.master_color));
            } else {
                tvMapMarker.setText("0");
                tvMapMarker.setTextColor(getResources().getColor(R.color.text_map_point_not_exist_color));
            }
        }

        return markerView;
    }

    /**
     * 地图动画
     */
    private void mapAnim() {
        // Both names default to the same string resource, so with nothing stored the cities count
        // as equal and the same-city branch runs.
        String currentCity = sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity));
        String mapCityName = sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity));
        if (!currentCity.equals(mapCityName)) {
            //不同城市，获取新的城市中心点
            PoiSearchUtils.getInstance().getCityLat(getActivity(), sp.getString(Constant.CITY_NAME, activity
                            .getString(R.string.map_sp_defaultcity)),
                    new GetCenterPointListener() {
                        @Override
                        public void onGetPointListener(LatLonPoint latLonPoint) {
                            isInSameCity = false;//不同城市
                            mapCenter = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),
                                    latLonPoint.getLongitude()), 14));
                        }
                    });
        } else {
            //同城，拿手机定位的经纬度即可
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isInSameCity = true;
                    double currentLatitude = StringUtils.doubleParse(sp.getString("map_lat", ""));
                    double currentLongitude = StringUtils.doubleParse(sp.getString("map_lng", ""));
                    mapCenter = new LatLng(currentLatitude, currentLongitude);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 14));
                }
            }, 500);
        }
    }

    private void setUpMap() {
        // The custom style is enabled before the style file path is handed to the map.
        aMap.setMapCustomEnable(true);//开启自定义地图样式
        setMapCustomStyleFile(getActivity());

        //地图maker click监听
        aMap.setOnMarkerClickListener(this);
        //        map地图完全加载完成的回调接口
        aMap.setOnMapLoadedListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in zoom, location, scale and rotate controls are turned off. The fragment's
        // own sdvMapLocation button does the recentring.
        uiSettings.setZoomControlsEnabled(false);//设置缩放按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false);//显示默认的定位按钮
        uiSettings.setScaleControlsEnabled(false);//控制比例尺控件是否显示
        uiSettings.setRotateGesturesEnabled(false);//旋转
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        initLocationStyle();

    }

    private void setMapCustomStyleFile(Context context) {
        String styleName = "style.data";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            // Copies the style asset into the app's files directory, replacing any earlier copy,
            // because the map is given the style as a file path. The buffer is sized by
            // available() and filled by a single read.
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists())
                file.delete();
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is handed to the map even if copying failed. The streams have been closed in
        // the finally block before this line.
        aMap.setCustomMapStylePath(filePath + "/" + styleName);
    }

    /**
     * 初始化小蓝点样式
     */
    private void initLocationStyle() {
        // 设置小蓝点的图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);
        // This type keeps locating and turns the arrow with the device heading, but does not move
        // the camera to the user. Camera moves are left to mapAnim and the location button.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);

        // The dot is switched on only after its style is set, so it first appears with the arrow
        // icon and clear circle.
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void initView() {
        super.initView();

        // This registration is undone only in onDestroy, so events can still arrive after
        // onDestroyView has unbound the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView produces the view. Binding must come before mMapView.onCreate,
        // because the bind is what fills mMapView.
        unbinder = ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // unbind nulls every bound field, so onDestroy's null check then skips a second map
        // destroy. Calling unbind a second time would throw.
        unbinder.unbind();
    }


    private void ApplyForOpen() {
        // Sends the user id, token and stored city area id (-1 if none). Both outcomes stop the
        // loading indicator and show the server's message.
        LoadingUtils.getInstance().showLoading(getActivity());
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN, sp.getInt(Constant.CITY_AREA_ID, -1));
        mNetManager.getData(ServerApi.Api.APPLY_FOR_OPEN_SERVICE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                ToastUtils.showToast(getActivity(), getMessage());
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                super.onErrors(errorCode, errorMessage);
                LoadingUtils.getInstance().stopLoading(getActivity());
                ToastUtils.showToast(getActivity(), errorMessage);
            }
        });
    }

    /**
     * 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        switch (event.getTag()) {
            case "EVENT_BUS_MAP_REFRESH":
                // A refresh event reloads only while this is page 0.
                if (pageIndex == 0) {
                    initCarKey();
                }
                break;
            case "page_index":
                // The payload is cast to int, so this tag must carry an Integer. Coming back to
                // page 0 re-runs initCarKey.
                int currentPage = (int) event.getT();
                pageIndex = currentPage;
                if (currentPage == 0) {
                    initCarKey();
                }
                break;
            case "NewMainActivity_location_change":
                String isResume = (String) event.getT();
                // Only payload "1" acts. It updates the request city from the stored area id
                // (default -1), moves the camera and reloads. The selector's centre keeps its
                // initial value.
                if ("1".equals(isResume)) {
                    mapSelector.setCity(String.valueOf(sp.getInt(Constant.CITY_AREA_ID, -1)));
                    mapAnim();
                    initCarKey();
                }
                break;
            case "CarControllerActivity_return_car":
                // Views may already be unbound while the subscription is still live. unbind nulls
                // all bound fields together, so a null mBtnToCar means the others are null too.
                if (mBtnToCar == null) {
                    break;
                }
                mBtnToCar.setVisibility(View.GONE);
                llCheckLocation.setVisibility(View.VISIBLE);
                mTvScan.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // The flag is set before drawing, so a later getMapData response draws straight away. If
        // no data has arrived yet, mapList is empty and the response does the drawing later.
        isLoadSuccess = true;
        addMarkersToMap(mapList);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without an object, such as the centre marker, return false so the map handles
        // the tap itself.
        if (marker.getObject() == null) {
            return false;
        }
        String result = (String) marker.getObject();

        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(",");
            // The last field is the branch id and the type follows its first copy, in the order
            // written by addMarkersToMap, so commas in the name or address do not matter.
            pickBranchId = split[split.length - 1];
            String branchType = CommonUtils.markerBranchType(result);
            if (marker != null) {
                // A type of "0" sets isNear to 2 and any other type sets it to 0, before the
                // use-car screen opens.
                if (branchType.equals("0")) {
                    isNear = 2;
                } else {
                    isNear = 0;
                }
                goToUseCar();
            }
        }
        // Returning true consumes taps on tagged markers.
        return true;
    }

    private void dialog9001(String info) {
        RelativeLayout layoutMsg = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog,
                null);
        // Uses the support-library AlertDialog. OK opens the recharge screen with tag
        // "WalletActivity", and either button stops the loading indicator before dismissing.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .create();
        dialog.show();
        dialog.getWindow().setContentView(layoutMsg);
        TextView tvContent = (TextView) layoutMsg.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) layoutMsg.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) layoutMsg.findViewById(R.id.dialog_ok);

        btnOk.setBackgroundResource(R.color.assist_color);

        tvContent.setText(info);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    private void initCarKey() {
        // Key mode shows the to-car button, hides use-car and scan, wipes all markers and only
        // re-asks for isOpen. Otherwise the use-car button comes back and branches reload. The
        // scan button is hidden in both modes.
        if (sp.getInt("HOUR_TO_KEY", 0) == 1) {
            mBtnToCar.setVisibility(View.VISIBLE);
            btUseCar.setVisibility(View.GONE);
            mTvScan.setVisibility(View.GONE);
            aMap.clear(true);
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
            // Only the centre marker returns here. No branch markers are drawn, which matches
            // addMarkersToMap's own early return for this flag.
            requestIsOpen();
        } else {
            mTvScan.setVisibility(View.GONE);
            mBtnToCar.setVisibility(View.GONE);
            btUseCar.setVisibility(View.VISIBLE);
            getMapData();

        }
    }

    /**
     * Sends the same request as getMapData but only uses isOpen, adding back the centre marker that
     * initCarKey cleared.
     */
    private void requestIsOpen() {
        final HourRentRequest request = new HourRentRequest("0", mapSelector.getPriceStart(), mapSelector
                .getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector
                .getVehType());

        mNetManager.getData(ServerApi.Api.GET_BRANCH_LIST_NEW, request, new JsonCallback<MapDataNew
                .MapDataLisBean>(MapDataNew.MapDataLisBean.class) {
            @Override
            public void onSuccess(MapDataNew.MapDataLisBean data, Call call, Response response) {
                if (data == null)
                    return;

                // The branch list in this response is ignored; only isOpen and the centre marker
                // are updated.
                MapHourFragment.this.isOpen = data.getIsOpen();
                showWindowInfo();
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                if (pageIndex == 0) {
                    ToastUtils.showToast(getActivity(), errorMessage);
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The map view gets each lifecycle call. The null check covers the time after the views
        // are unbound.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            // Lets the map save its own state into the same bundle the fragment saves.
            mMapView.onSaveInstanceState(outState);
        }
        LogUtils.d("---MapHourFragment------onDestroy");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Pairs with the registration in initView, ending event delivery to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
