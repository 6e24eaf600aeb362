/*
 * Shows the day-rental map: it loads branch and car points from the server, draws them as markers
 * over the city fence, and hands the chosen take and return branches to the use-car screen.
 * onCreateView binds the views, and initData then sets up the AMap instance, the click listeners
 * and the first camera move. getMapData fills mapList and onMapLoaded sets isLoadSuccess;
 * whichever finishes last triggers addMarkersToMap. Picks come back from FindBranchActivity
 * through onActivityResult into takeBranchId and retBranchId, where "-1" means none, and the
 * same-branch checkbox keeps the return side in step with the take side. EventBus messages for
 * page switches, city changes and refreshes mostly end in reset and initCarKey, which either shows
 * the go-to-car button for a running rental or fetches branches again.
 */
package com.norbevan.vcytravel.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.norbevan.vcytravel.activity.FindBranchActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.MalfunctionActivity;
import com.norbevan.vcytravel.activity.RechargePayActivity;
import com.norbevan.vcytravel.activity.ScanActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HourRentRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.UserStatus;
import com.norbevan.vcytravel.net.result.MapData;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.StatusBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *      共享产品：日租
 */
public class MapDayFragment extends BaseFragment implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener {


    /**
     * The fields from mMapView through llBottom are filled by MapDayFragment$$ViewBinder during
     * onCreateView. Unbind sets them back to null in onDestroyView, so they are null after the
     * view is gone.
     */
    TextureMapView mMapView;
    Unbinder unbinder;
    Button mBtUseCar;
    CheckBox mCbSame;
    TextView mTvTakeCar;
    TextView mTvReturnCar;
    LinearLayout mLlReturnCar;
    LinearLayout mLlCheckLocation;
    SimpleDraweeView mSdvMapLocation;
    LinearLayout mLlTakeCar;
    RelativeLayout mRlRefresh;
    ImageView mIvRefresh;
    TextView mTvScan;
    Button mBtnToCar;
    ImageView ivWarn;
    LinearLayout llBottom;

    /**
     * Set only by the "page_index" event. A value of 1 enables the locate button, the refresh
     * event and error toasts. A value of 0 enables the no-data toast after a fetch.
     */
    private int pageIndex;
    private AMap aMap;
    private List<StatusBean.ReturnLocsBean> fencList;
    /**
     * Coordinates of the last take branch returned by FindBranchActivity, passed on to
     * UseCarActivity. Both stay empty until a take branch is picked.
     */
    private String clickLat = "";
    private String clickLng = "";
    /**
     * "-1" marks that no branch is picked. reset puts both ids back to it. goToUseCar and the
     * checkbox listener both test for it before using an id.
     */
    private String retBranchId = "-1";
    private String takeBranchId = "-1";
    /**
     * Id of the last tapped marker, taken from the last field of its object string. It is null
     * until a marker is tapped.
     */
    private String pickBranchId;//提车网点id
    private String newBranchId;
    /**
     * The points drawn by addMarkersToMap: the server list from getMapData, plus any branches
     * appended in onActivityResult.
     */
    private List<MapData.DataBean> mapList = new ArrayList<>();
    private List<String> mBranchIdList = new ArrayList<>();
    /**
     * Becomes true once the map reports loaded. Drawing waits on it, so getMapData and onMapLoaded
     * can finish in either order and the markers still appear.
     */
    private boolean isLoadSuccess = false;
    /**
     * Markers added by the last addMarkersToMap pass. They are destroyed before the next pass
     * redraws.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private String mReturnBranchName = "";
    private String mTakeBranchName = "";
    /**
     * The filter sent with each branch request. initData builds it; the page and city events later
     * change its rent type and city.
     */
    private MapSelector mapSelector;
    /**
     * Return branch appended to mapList by the last return pick, kept so that reset can take it
     * out again.
     */
    private MapData.DataBean objRet;
    /**
     * Scratch reference that each pass of addMarkersToMap's loop reuses.
     */
    private Marker marker;

    /**
     * Sent to UseCarActivity: 2 after a car point is tapped, 0 after a branch or the use-car
     * button, and -1 before either.
     */
    private int isNear = -1;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_map_day;
    }

    @Override
    protected void initData() {
        // The center string is built longitude first. Saved lng "113.3" and lat "23.1" give
        // "113.3,23.1"; with neither saved it is just ",". A missing city id is sent as "-1". The
        // views must already be bound, because the lines below read mMapView.
        mapSelector = new MapSelector("1", "0", "500",
                sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                String.valueOf(sp.getInt(Constant.CITY_AREA_ID, -1)), "ECON", "AUTO");
        // The map is only set up while aMap is still null, so running initData again reuses the
        // existing instance and its listeners.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        initListener();

        mapAnim();
    }

    @Override
    protected void initView() {
        super.initView();

        // Pairs with the unregister in onDestroy. locationChange receives the posted MessageEvents
        // on the main thread.
        EventBus.getDefault().register(this);

    }

    private void setUpMap() {
        // Marker taps go to onMarkerClick, and the load signal goes to onMapLoaded, which sets
        // isLoadSuccess.
        aMap.setOnMarkerClickListener(this);// 监听地图上的mark
        aMap.setOnMapLoadedListener(this);// 监听地图加载完成

        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in zoom, locate and scale controls are hidden. The layout's own location view
        // recenters the camera through onClick instead.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);//不显示比例尺
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        // A transparent stroke and fill with zero width hide the accuracy circle around the arrow.
        // The anchor at 0.5, 0.5 centers the arrow on the position.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        // In this mode the arrow turns with the device heading, but the camera does not follow the
        // user. mapAnim and the locate button are what move the view.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 监听
     */
    private void initListener() {
        // Each view set below sends its clicks to this fragment's onClick, which switches on the
        // view id.
        ivWarn.setOnClickListener(this);//故障事件
        mBtnToCar.setOnClickListener(this);
        mTvScan.setOnClickListener(this);//扫一扫
        mLlReturnCar.setOnClickListener(this);
        mCbSame.setText(R.string.map_cb_samebranch);
        mCbSame.setFocusable(true);
        mCbSame.setClickable(true);
        mBtUseCar.setOnClickListener(this);
        mSdvMapLocation.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);
        mLlTakeCar.setOnClickListener(this);
        // Checking the box copies the take branch's label and id to the return side, and redraws
        // the markers once a take branch exists. Unchecking only clears the return label and
        // leaves retBranchId as it was.
        mCbSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    LogUtils.d("--------------------ischecked----------------");
                    //如果还车点与提车点一致
                    mTvReturnCar.setText(mTvTakeCar.getText().toString().trim());
                    retBranchId = takeBranchId;
                    if (!"-1".equals(retBranchId))
                        addMarkersToMap(mapList);
                } else {
                    mTvReturnCar.setText("");
                }
            }
        });

        // While the box is checked, every change to the take label is mirrored onto the return
        // label together with the take id. A new take pick therefore moves the return side as
        // well.
        mTvTakeCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mCbSame.isChecked()) {
                    mTvReturnCar.setText(editable.toString());
                    retBranchId = takeBranchId;
                }
            }
        });


    }

    /**
     * 通过sp中的信息确定地图中心点
     */
    private void mapAnim() {
        // Both lookups fall back to the same default string, so with no city saved at all the
        // first branch runs. When the chosen city equals the saved map city, the camera flies to
        // the saved coordinates at zoom 11 after 500 ms. Otherwise the city name is looked up
        // through PoiSearchUtils, and the camera moves to its center when the listener answers.
        if (sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(
                sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity)))) {
            //处理普通的地图动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")),
                                    StringUtils.doubleParse(sp.getString("map_lng", ""))),
                            11));
                }
            }, 500);
        } else {
            //根据name获取城市的经纬度
            PoiSearchUtils.getInstance().getCityLat(getActivity(),
                    sp.getString(Constant.CITY_NAME, activity.getString(R.string.map_sp_defaultcity))
                    , new GetCenterPointListener() {
                        @Override
                        public void onGetPointListener(LatLonPoint centerPoint) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude())
                                    , 11));
                        }
                    });
        }

    }

    /**
     * 有进行中的用车时显示去车辆按钮，否则请求网点数据
     */
    private void initCarKey() {
        mTvScan.setVisibility(View.GONE);//隐藏扫一扫

        LogUtils.e("----MapHourFragment---sp.getInt(Constant.HOUR_TO_KEY, 0)---" + sp.getInt("DAY_TO_KEY", 0));


        // A HOUR_TO_KEY value of 1 means a rental is running. The go-to-car button then replaces
        // the branch markers and only the fence is drawn. Any other value hides the button and
        // fetches branches.
        if (sp.getInt("HOUR_TO_KEY", 0) == 1) {
            mBtnToCar.setVisibility(View.VISIBLE);
            mTvScan.setVisibility(View.GONE);
            //清除所有的已存在网点
            aMap.clear(true);
            // The old markers are removed and the list emptied, so a later addMarkersToMap does
            // not act on markers that are already gone.
            for (Marker removeMarker : mMarkerList) {
                removeMarker.remove();
            }
            mMarkerList.clear();
            //重新绘制围栏
            CommonUtils.setFenceList(mNetManager, sp, aMap);
        } else {
            mBtnToCar.setVisibility(View.GONE);
            getMapData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_warn://故障事件
                // Reporting a fault needs a logged-in user. An empty user id opens the login
                // screen and ends the handler.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "breakdown");
                startActivity(MalfunctionActivity.class);
                break;
            case R.id.btn_to_car:
                //点车引导
                if (sp.getInt("HOUR_TO_KEY", 0) != 0) {
                    CarControllerActivity.actionStart(getActivity(),
                            sp.getInt("publishHourVehId", 0), sp.getString("hourOrderNo", ""),
                            0, sp.getInt("hourStatus", 0), sp.getInt("isComeTakeCar", 0));
                }
                break;
            case R.id.tv_scan:
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                    return;
                }
                checkPermissionCamera();
                break;
            case R.id.ll_return_car:
                // A return branch can only be chosen after a take branch. The search is sent with
                // the take branch id and branch type "2". Request code 103 is the code that
                // onActivityResult treats as a return pick.
                if (TextUtils.isEmpty(mTvTakeCar.getText().toString().trim())) {
                    ToastUtils.showToast(getActivity(), activity.getString(R.string.map_text_firsttake));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vehBranchId", takeBranchId);
                    bundle.putString("branchLat", sp.getString("map_lat", ""));
                    bundle.putString("branchLng", sp.getString("map_lng", ""));
                    bundle.putString("branchType", "2");
                    bundle.putString("branchCityId", "");
                    bundle.putString("publishVehId", "");
                    startActivityForResult(FindBranchActivity.class, bundle, 103);
                }
                break;
            case R.id.bt_use_car:
                CommonUtils.UmengMap(getActivity(), "findVeh", "type", "day");
                // The use-car button always sends isNear 0, whatever the last marker tap stored.
                isNear = 0;
                goToUseCar();
                break;
            case R.id.sdv_map_location:
                CommonUtils.UmengMap(getActivity(), "location", "userid", ServerApi.USER_ID);
                // Recentering on the saved coordinates at zoom 16 only happens while pageIndex is
                // 1.
                if (pageIndex == 1) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")),
                                    StringUtils.doubleParse(sp.getString("map_lng", ""))),
                            16));
                }
                break;
            case R.id.ll_take_car:
                Bundle bundle = new Bundle();
                bundle.putString("vehBranchId", "");
                bundle.putString("branchLat", sp.getString("map_lat", ""));
                bundle.putString("branchLng", sp.getString("map_lng", ""));
                bundle.putString("branchType", "1");
                // Take branches are searched with type "1" in the saved city. The city id defaults
                // to 3 when none is saved.
                bundle.putString("branchCityId", String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 3)));
                bundle.putString("publishVehId", "");
                startActivityForResult(FindBranchActivity.class, bundle, Constant.REQUEST_CODE_FIND_BRANCH_TAKE);
                break;
            case R.id.rl_refresh://整体刷新信息
                MobclickAgent.onEvent(getActivity(), "refresh");
                // The spin and reset start together. reset clears the picks and then refetches or
                // clears the map through initCarKey.
                startRefreshAnimation();
                reset();
                break;
        }
    }

    /**
     * 定义dialog
     */
    private void dialog9001(String depositTip) {
        RelativeLayout relativeLayout = (RelativeLayout)
                LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        TextView tv = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button cancelButton = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button confmButton = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        confmButton.setBackgroundResource(R.color.assist_color);

        tv.setText(depositTip);

        confmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);

                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    private void goToUseCar() {
        // branchId carries the last tapped branch id; retBranchId carries the chosen return branch,
        // or the tapped one while the same-branch box is checked or none is chosen. clickLat and
        // clickLng come from the last take branch picked.
        Bundle bundle = new Bundle();
        bundle.putInt("isNear", isNear);
        bundle.putString("branchId", pickBranchId);
        bundle.putString("retBranchId", mCbSame.isChecked() || "-1".equals(retBranchId) ? pickBranchId : retBranchId);
        //地图筛选条件
        bundle.putParcelable("mapSelector", mapSelector);
        bundle.putString("clickLat", clickLat);
        bundle.putString("clickLng", clickLng);
        // branchLat and branchLng are the saved map coordinates, sent alongside the take branch's
        // own clickLat and clickLng.
        bundle.putString("branchLat", sp.getString("map_lat", ""));
        bundle.putString("branchLng", sp.getString("map_lng", ""));
        startActivity(UseCarActivity.class, bundle);
    }


    /**
     * 启动刷新按钮旋转动画
     */
    private void startRefreshAnimation() {
        mRlRefresh.setVisibility(View.VISIBLE);
        // One repeat gives two full turns of 500 ms each, so the spin lasts about one second
        // before the end listener runs.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0, 360);
        rotationY.setDuration(500);//动画转的时间
        rotationY.setRepeatCount(1);//动画的重复次数
        rotationY.setInterpolator(new LinearInterpolator());
        rotationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopRefreshAnimation();
            }
        });
        rotationY.start();
    }

    /**
     * 停止刷新动画
     */
    private void stopRefreshAnimation() {
        mIvRefresh.clearAnimation();
    }

    /**
     * 请求网点数据
     *
     */
    public void getMapData() {
        HourRentRequest selector = new HourRentRequest("1", mapSelector.getPriceStart(), mapSelector.getPriceEnd(),
                mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(),
                mapSelector.getVehType());
        mNetManager.getData(ServerApi.Api.GET_BRANCH_LIST, selector, new JsonCallback<MapData>(MapData.class) {
            @Override
            public void onSuccess(MapData result, Call call, Response response) {
                LogUtils.e("---MapHourFragment---地图数据：" + response.body().toString());
                if (result != null) {
                    // A response without a data list returns early, leaving mapList and the drawn
                    // markers unchanged.
                    if (null == result.getData()) return;
                    // The old list is emptied and then replaced by the server's list. Branches
                    // appended by onActivityResult are therefore gone after each fetch, until they
                    // are picked again.
                    mapList.clear();
                    mapList = result.getData();
                    /**
                     * 当地图加载成功是筛选出来的数据为空时
                     */
                    if (mapList.size() == 0 && pageIndex == 0)
                        ToastUtils.showToast(getActivity(), getActivity().
                                getString(R.string.map_text_nodata));
                    //地图内已存在marker，重新设值
                    if (isLoadSuccess) {//地图加载成功在进行网点显示
                        addMarkersToMap(mapList);
                    }
                }
            }

            @Override
            public void onErrors(String error, String result) {
                // Error text is only shown while pageIndex is 1; otherwise it is dropped.
                if (pageIndex == 1)
                    ToastUtils.showToast(getActivity(), result);
            }
        });
    }

    /**
     * 地图加载成功的回调函数
     */
    @Override
    public void onMapLoaded() {
        // Draws whatever mapList holds at this moment. An empty list still clears the map and
        // draws the fence.
        isLoadSuccess = true;
        addMarkersToMap(mapList);
    }

    /**
     * 地图返回网点数据后
     *
     * @param markerList
     */
    private void addMarkersToMap(List<MapData.DataBean> markerList) {
        LogUtils.e("---MapHourFragment--addMarkersToMap---markerList" + markerList.size() + "--take:" + takeBranchId + "---return:" + retBranchId);
        //清除所有网点
        aMap.clear(true);
        //清除所有的已存在网点
        for (Marker removeMarker : mMarkerList) {
            removeMarker.destroy();
        }
        mMarkerList.clear();
        //绘制围栏
        CommonUtils.setFenceList(mNetManager, sp, aMap);

        //遍历刷新网点信息，遍历网点图标
        BitmapDescriptor markerIcon;
        for (MapData.DataBean ret : markerList) {
            // Reset on every pass, so a null entry adds nothing instead of re-adding the previous
            // pass's marker.
            marker = null;
            BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point));
            //车辆/网点
            if (null != ret) {
                // Type "0" is a car point centered on its position. "BRAN" and "ELEC" are pins
                // whose icon depends on whether the vehicle count is exactly "0". Any other type
                // gets a plain dot. A null type or count throws here, and coordinates that are not
                // numbers make Double.valueOf throw NumberFormatException.
                if ((ret.getBranchType()).equals("0")) {
                    //车点
                    markerIcon =
                            BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_car,
                                    ret.getVehCount(), ret.getBranchType()));
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(new LatLng(Double.valueOf(ret.getLat()),
                                    Double.valueOf(ret.getLng()))).icon(markerIcon));
                    // Points with cars get z-index -1 and empty ones get -2, so where they overlap
                    // the empty pins sit underneath the stocked ones.
                    marker.setZIndex(-1);
                } else if ((ret.getBranchType()).equals("BRAN")) {
                    //网点
                    if (ret.getVehCount().equals("0")) {
                        //无车点
                        markerIcon =
                                BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.location_gray, ret.getVehCount(), ret.getBranchType()));
                        // Anchor y 0.9 places the coordinate near the bottom of the pin image. The
                        // ELEC icons use 1, their very bottom edge.
                        marker = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.9f)
                                .position(new LatLng(Double.valueOf(ret.getLat()),
                                        Double.valueOf(ret.getLng()))).icon(markerIcon));
                        marker.setZIndex(-2);
                    } else {
                        //有车点
                        markerIcon = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.location_blue,
                                ret.getVehCount(), ret.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.9f)
                                .position(new LatLng(Double.valueOf(ret.getLat()),
                                        Double.valueOf(ret.getLng())))
                                .icon(markerIcon));
                        marker.setZIndex(-1);
                    }

                } else if ((ret.getBranchType()).equals("ELEC")) {
                    //电停点
                    if (ret.getVehCount().equals("0")) {
                        //无车点
                        markerIcon =
                                BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.image_charge_file_empty, ret.getVehCount(), ret.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 1f)
                                .position(new LatLng(Double.valueOf(ret.getLat()),
                                        Double.valueOf(ret.getLng())))
                                .icon(markerIcon));
                        marker.setZIndex(-2);
                    } else {
                        //有车点
                        markerIcon = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.image_charge_file,
                                ret.getVehCount(), ret.getBranchType()));
                        marker = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 1f)
                                .position(new LatLng(Double.valueOf(ret.getLat()),
                                        Double.valueOf(ret.getLng())))
                                .icon(markerIcon));
                        marker.setZIndex(-1);

                    }
                } else {
                    // Any other type, such as a picked branch added without one, gets a plain
                    // point.
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(new LatLng(Double.valueOf(ret.getLat()),
                                    Double.valueOf(ret.getLng())))
                            .icon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point))));
                }
            }
            // Only markers that were actually added are tracked, so the next call destroys exactly
            // these. The branch id is written both second and last.
            if (marker != null) {
                // 设置自定义对象
                marker.setObject(ret.getBranchName() + "," + ret.getBranchId() +
                        "," + ret.getBranchType() + "," + ret.getBranchAddress() +
                        "," + ret.getLat() + "," + ret.getLng() + "," + ret.getBranchId());
                //向全局变量中添加现有的网点
                mMarkerList.add(marker);
            }
        }
    }

    /**
     * Inflates a fresh marker layout on each call and sets only the image; the count label keeps
     * its layout default. fromView at the call site turns this view into the bitmap icon.
     */
    private View getMarkerView(int id) {
        //生成需要的图标
        View inflate = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdv_map_marker = (SimpleDraweeView) inflate
                .findViewById(R.id.sdv_map_marker);
        sdv_map_marker.setImageResource(id);
        return inflate;
    }

    private View getMarkerView(int id, String num) {
        //生成需要的图标
        View inflate = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdv_map_marker = (SimpleDraweeView) inflate
                .findViewById(R.id.sdv_map_marker);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        if (id != 0) {
            sdv_map_marker.setImageResource(id);
        }
        if (TextUtils.isEmpty(num) || num.equals("0")) {
            tv_num.setText("0");
            tv_num.setTextColor(getResources().getColor(R.color.text_map_point_not_exist_color));
        } else {
            tv_num.setText(num);
            tv_num.setTextColor(getResources().getColor(R.color.master_color));
        }

        return inflate;
    }

    /**
     * Car points (type "0") hide the count. Other types show it: a null, empty or "0" count is
     * drawn as "0" in the empty color, and any other count, such as "3", is drawn as is in the
     * main color. An id of 0 keeps the layout's own image.
     */
    private View getMarkerView(int id, String num, String branchType) {
        //生成需要的图标
        View inflate = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdv_map_marker = (SimpleDraweeView) inflate
                .findViewById(R.id.sdv_map_marker);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        if (id != 0) {
            sdv_map_marker.setImageResource(id);
        }
        if (branchType.equals("0")) {
            tv_num.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(num) || num.equals("0")) {
                tv_num.setText("0");
                tv_num.setTextColor(getResources().getColor(R.color.text_map_point_not_exist_color));
            } else {
                tv_num.setText(num);
                tv_num.setTextColor(getResources().getColor(R.color.master_color));
            }
        }

        return inflate;
    }

    /**
     * 地图上的图标被点击
     *
     * @param marker 点击的网点
     * @return 是否处理了点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for a marker with no object leaves the tap to the map's default
        // handling. Every other tap returns true and is consumed, even when the object string is
        // empty.
        if (marker.getObject() == null) {
            return false;
        }
        String obj = (String) marker.getObject();
        if (!TextUtils.isEmpty(obj)) {
            // The object is "name,id,type,address,lat,lng,id". The last field is the branch id and
            // the type follows its first copy, so commas in the name or address do not matter.
            String[] split = obj.split(",");
            //提车使用该网点id
            pickBranchId = split[split.length - 1];
            //网点类型，车点为0
            String branchType = CommonUtils.markerBranchType(obj);
            if (marker != null) {
                // A car point sends isNear 2 and a branch sends 0. Both open UseCarActivity at
                // once, with this marker as the take branch.
                if (branchType.equals("0")) {
                    //车点
                    isNear = 2;
                } else {
                    isNear = 0;
                }
                goToUseCar();
            }
        }
        return true;
    }

    /**
     * 检验用户是否可以用车，可以用车时进入用车页面
     *
     * @param marker
     */
    private void checkUserStatus(final Marker marker) {
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.CHECK_USER_CAN_USE_CAR, userRequest,
                new JsonCallback<UserStatus>(UserStatus.class) {
                    @Override
                    public void onSuccess(UserStatus result, Call call, Response response) {
                        int isPass = 0;
                        if (result.getStatus() == 2) {
                            if (result.getQianfei() == 0) {
                                //未欠费时检查押金
                                if (result.getDeposit() > 0) {
                                    dialog9001(result.getDepositTip());
                                } else {
                                    isPass = 1;
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), getString(R.string.toast_arrears_text));
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), getString(R.string.cl_text_verified));
                        }
                        if (isPass != 0) {
                            checkToUseCar(marker);
                        }
                    }

                    @Override
                    public void onErrors(String error, String result) {

                    }

                });
    }

    /**
     * 根据点击的网点进入用车页面
     *
     * @param marker
     */
    private void checkToUseCar(Marker marker) {
        String[] splitIdNear = ((String) marker.getObject()).split(",");
        //提车使用该网点id
        pickBranchId = splitIdNear[1];
        //网点类型，车点为0
        String branchType = splitIdNear[2];
        if (marker != null) {
            if (branchType.equals("0")) {
                //车点
                isNear = 2;
            } else {
                isNear = 0;
            }

            goToUseCar();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the picks unchanged. The two coordinates
        // are those of the branch this result carries, for take picks and return picks alike.
        if (activity.RESULT_OK == resultCode) {
            String takeBranchLat = data.getStringExtra("branchLat");
            String takeBranchLng = data.getStringExtra("branchLng");

            if (requestCode == Constant.REQUEST_CODE_FIND_BRANCH_TAKE) {
                //取车
                retBranchId = takeBranchId = data.getStringExtra("branchId");

                // The box must be checked before the take label is set, so that the text watcher
                // sees it checked and copies the new name to the return label. If the box was
                // unchecked, its listener also redraws the markers here with the new id, before
                // the new branch is appended.
                mCbSame.setChecked(true);
                mTakeBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                mTvTakeCar.setText(mTakeBranchName);
                clickLat = takeBranchLat;
                clickLng = takeBranchLng;
                // The picked branch is appended so that it shows as a marker even when the server
                // list lacks it. The redraw waits until the map has loaded.
                if (!mBranchIdList.contains(takeBranchId)) {
                    mapList.add(new MapData.DataBean(takeBranchId, mTakeBranchName,
                            takeBranchLat, takeBranchLng, "", "", mTakeBranchName));
                }
                if (isLoadSuccess) {
                    addMarkersToMap(mapList);
                }
            } else if (requestCode == 103) {
                // The id is stored before the box is unchecked. The listener that unchecking fires
                // then clears the return label and keeps this id.
                retBranchId = data.getStringExtra("branchId");
                mReturnBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                mCbSame.setChecked(false);
                //还车
                if (!"-1".equals(retBranchId)) {
                    // The return branch is appended to mapList and kept in objRet so that reset
                    // can remove it. Nothing is redrawn here, so it appears at the next
                    // addMarkersToMap.
                    if (!mBranchIdList.contains(retBranchId)) {
                        objRet = new MapData.DataBean(retBranchId, mReturnBranchName,
                                takeBranchLat, takeBranchLng, "", "", mReturnBranchName);
                        mapList.add(objRet);
                    }
                }
            }
        }
    }


    private void reset() {
        // Restores the no-pick state: both ids "-1", both names empty and the box checked. If the
        // box was unchecked, checking it fires the listener, which copies "-1" to retBranchId and
        // skips the redraw.
        retBranchId = "-1";
        takeBranchId = "-1";
        mReturnBranchName = "";
        mTakeBranchName = "";
        mCbSame.setChecked(true);
        // The return branch from the last return pick leaves mapList before initCarKey refetches
        // the points or clears the map.
        if (!mBranchIdList.contains(retBranchId)) {
            if (objRet != null) {
                mapList.remove(objRet);
            }

        }
        initCarKey();
    }

    /**
     * 切换城市事件，消息总线事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        switch (event.getTag()) {
            // A refresh request only acts while pageIndex is 1.
            case "EVENT_BUS_MAP_REFRESH":
                if (pageIndex == 1) {
                    initCarKey();
                }
                break;
            case "page_index":
                //切换页面
                pageIndex = (int) event.getT();
                // Leaving page 1 sets the filter's rent type back to "1" and clears the picks.
                if (pageIndex != 1) {
                    mapSelector.setRentType("1");
                    reset();
                }
                break;
            case "NewMainActivity_location_change":
                // Only a payload of "1" acts. The city id saved under CITY_AREA_ID goes into the
                // filter, the camera moves to the new city, and the picks are reset.
                if ("1".equals((String) event.getT())) {
                    mapSelector.setCity(String.valueOf(sp.getInt(Constant.CITY_AREA_ID, -1)));
                    mapAnim();
                    reset();
                }

                break;

            case "CarControllerActivity_return_car":
                //还车成功后恢复
                mBtnToCar.setVisibility(View.GONE);
                mLlCheckLocation.setVisibility(View.VISIBLE);
                mTvScan.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 检测相机权限
     */
    private void checkPermissionCamera() {
        String[] CAMERA = {Manifest.permission.CAMERA};
        // Request code 0 is the code that onPermissionsGranted and onPermissionsDenied switch on.
        if (EasyPermissions.hasPermissions(activity, CAMERA)) {
            // 已经赋予了权限，那么接下来处理相关的操作
            startActivity(ScanActivity.class);
        } else {
            // 未获取到相机权限，请求权限
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_camera_pession1), 0, CAMERA);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                // Once permission is granted, the scanner opens after a 300 ms delay instead of at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(ScanActivity.class);
                    }
                }, 300);
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                deniedDialog(perms, getString(R.string.request_camera_pession1));
                break;
        }
    }

    /**
     * 拒绝获取权限后提示将用户引导至手动设置页面
     */
    public void deniedDialog(List<String> perms, String desc) {
        // Only a permanently denied permission gets the dialog that leads to the app settings. A
        // plain denial shows nothing, and the next scan tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, desc)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view receives onCreate with the saved state here, and the overrides below
        // forward resume, pause, save and destroy to it in step with the fragment.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        LogUtils.d("---MapDAYFragment------onViewCreated");

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            LogUtils.d("---MapDAYFragment------onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            LogUtils.d("---MapDAYFragment------onPause");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onDestroyView has already run, unbind has nulled mMapView, so this branch is skipped
        // and the map view is not destroyed a second time.
        if (mMapView != null) {
            mMapView.onDestroy();
            LogUtils.d("---MapDAYFragment------onDestroy");
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        LogUtils.d("---MapDAYFragment------onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the view fields that initData and the listeners use. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, onCreateView);
        return onCreateView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            // The map view is destroyed together with the fragment's view, before unbind nulls the
            // field on the next line.
            mMapView.onDestroy();
        }
        unbinder.unbind();
    }

}
