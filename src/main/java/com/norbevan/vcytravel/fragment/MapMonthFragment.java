/*
 * Shows rental branches and vehicles on an AMap map and lets the user pick take and return
 * branches before starting a rental. initData builds a MapSelector filter from stored preferences,
 * sets up the map once and recentres it. getMapData fetches branches into mapList, and
 * addMarkersToMap draws them only after onMapLoaded has set isLoadSuccess, so whichever of the two
 * finishes last triggers the drawing. Branch choices come back through onActivityResult, and a
 * marker tap or the use-car button leads to UseCarActivity through goToUseCar. EventBus messages
 * carrying the page index, refresh requests and location changes call reset and initCarKey, which
 * clear state and reload, while the map view's lifecycle is forwarded by hand from the fragment's
 * callbacks.
 */
package com.norbevan.vcytravel.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.garsanex.utils.EditorUtils;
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
import com.norbevan.vcytravel.net.result.MapData;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.MessageEvent;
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

public class MapMonthFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {

    @BindView(R.id.iv_warn)
    ImageView ivWarn;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.bt_use_car)
    Button mBtUseCar;
    @BindView(R.id.cb_same)
    CheckBox mCbSame;
    @BindView(R.id.tv_take_car)
    TextView mTvTakeCar;
    @BindView(R.id.tv_return_car)
    TextView mTvReturnCar;
    @BindView(R.id.ll_return_car)
    LinearLayout mLlReturnCar;
    @BindView(R.id.ll_check_location)
    LinearLayout mLlCheckLocation;
    @BindView(R.id.sdv_map_location)
    SimpleDraweeView mSdvMapLocation;
    @BindView(R.id.ll_take_car)
    LinearLayout mLlTakeCar;
    @BindView(R.id.rl_refresh)
    RelativeLayout mRlRefresh;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.btn_to_car)
    Button mBtnToCar;

    /**
     * Obtained once from mMapView in initData, and every map call below assumes initData has
     * already run.
     */
    private AMap aMap;
    /**
     * Coordinates of the last take branch chosen in the branch finder, passed on to
     * UseCarActivity; both stay empty until a choice is made.
     */
    private String clickLat = "";
    private String clickLng = "";
    private Marker marker;
    /**
     * "-1" means no branch is chosen, for both ids. reset puts them back to it, and the check-box
     * listener skips the redraw while the take id is still "-1".
     */
    private String retBranchId = "-1";
    private String takeBranchId = "-1";
    /**
     * The return-branch entry added to mapList by the return picker, kept so that reset can take
     * it out again.
     */
    private MapData.DataBean objRet;
    /**
     * Branches to draw. Each successful getMapData replaces the list wholesale, and
     * onActivityResult extends it with picked branches.
     */
    private List<MapData.DataBean> mapList = new ArrayList<>();
    /**
     * Only queried with contains here: a picked branch whose id is found in it is not added to
     * mapList again.
     */
    private List<String> mBranchIdList = new ArrayList<>();
    /**
     * Becomes true in onMapLoaded; until then fetched data is only stored and is drawn later.
     */
    private boolean isLoadSuccess = false;
    /**
     * Markers added by the last addMarkersToMap, destroyed before each redraw so they are not
     * stacked twice.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private String mReturnBranchName = "";
    private String mTakeBranchName = "";


    /**
     * Filter for the branch request and the use-car screen; its city is updated on location-change
     * events.
     */
    private MapSelector mapSelector;

    private String newBranchId;
    /**
     * Passed to UseCarActivity: 0 for the use-car button or a branch marker, 2 for a marker of
     * type "0", and -1 before either has happened.
     */
    private int isNear = -1;
    /**
     * Index of the page currently shown, received through the page_index event; several toasts,
     * recentring and reloads happen only when it is 2, or 0 for the empty-result toast.
     */
    private int pageIndex;
    /**
     * Branch id of the last tapped marker, sent as both take and return branch; it stays null
     * until a marker is tapped.
     */
    private String pickBranchId;


    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_map_month;
    }


    @Override
    protected void initData() {

        // The filter's centre is "lng,lat" built from preferences, so with nothing stored it is
        // just a comma, and the city falls back to -1. Example: map_lng 121.4 and map_lat 31.2
        // give the centre "121.4,31.2".
        mapSelector = new MapSelector("2", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), sp.getInt(Constant.CITY_AREA_ID, -1) + "", "ECON", "AUTO");

        // Map setup runs only while aMap is unset, so a repeated initData on the same instance
        // does not register the listeners twice.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // initListener and mapAnim use the bound views and aMap, so they must follow the setup
        // above.
        initListener();
        mapAnim();

    }


    @Override
    protected void initView() {
        super.initView();
        // This registration is matched by the unregister in onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this);

        mTvScan.setVisibility(View.GONE);

    }

    /**
     * 初始化地图
     */
    private void setUpMap() {
        // The fragment itself handles marker taps and the map-loaded callback that unlocks marker
        // drawing.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);

        UiSettings settings = aMap.getUiSettings();
        //设置缩放按钮
        settings.setZoomControlsEnabled(false);
        //是否显示定位按钮，参数false表示隐藏定位按钮
        settings.setMyLocationButtonEnabled(false);
        //比例尺
        settings.setScaleControlsEnabled(false);

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    /**
     * 初始化定位蓝点样式
     */
    private void initLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        // Centres the arrow icon on the location fix, so it rotates about its middle.
        locationStyle.anchor(0.5f, 0.5f);
        // Colour 0 is fully transparent ARGB, so together with the zero stroke width no accuracy
        // circle is drawn around the arrow.
        locationStyle.strokeColor(0);
        locationStyle.radiusFillColor(0);
        locationStyle.strokeWidth(0.0f);
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(locationStyle);
        // Location display is switched on only after the custom style is in place.
        aMap.setMyLocationEnabled(true);
    }


    private void initListener() {
        ivWarn.setOnClickListener(this);
        mBtnToCar.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mLlReturnCar.setOnClickListener(this);
        mCbSame.setText(R.string.map_cb_samebranch);
        mCbSame.setFocusable(true);
        mCbSame.setClickable(true);
        mBtUseCar.setOnClickListener(this);
        mSdvMapLocation.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);
        mLlTakeCar.setOnClickListener(this);
        // Checking copies the take branch into the return branch. Unchecking clears only the shown
        // text and leaves retBranchId unchanged.
        mCbSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.d("--------------------ischecked----------------");
                    mTvReturnCar.setText(mTvTakeCar.getText().toString().trim());
                    retBranchId = takeBranchId;
                    // Markers are redrawn only once a take branch exists; with "-1" there is
                    // nothing new to show.
                    if (!"-1".equals(retBranchId))
                        addMarkersToMap(mapList);
                } else {
                    mTvReturnCar.setText("");
                }
            }
        });
        mTvTakeCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the return text in step with later changes to the take text while the box
                // stays checked, which the check listener alone would miss.
                if (mCbSame.isChecked()) {
                    mTvReturnCar.setText(s.toString());
                    retBranchId = takeBranchId;
                }
            }
        });

    }


    private void mapAnim() {
        // Compares the selected city name with the stored map city name. Both default to the same
        // string, so when neither is stored the stored-coordinates branch is taken.
        if (!sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity)))) {
            //根据城市名称获取经纬度
            PoiSearchUtils.getInstance().getCityLat(getActivity(), sp.getString(Constant.CITY_NAME, activity.getString(R.string.map_sp_defaultcity)), new GetCenterPointListener() {
                @Override
                public void onGetPointListener(LatLonPoint latLonPoint) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 16));
                }
            });
        } else {
            // Otherwise the camera moves to the stored coordinates at zoom 16, posted 500 ms later
            // on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")), StringUtils.doubleParse(sp.getString("map_lng", ""))), 16));
                }
            }, 500);
        }
    }

    /**
     * 判断是否有小时钥匙
     */
    private void initCarKey() {

        LogUtils.e("----MapHourFragment---sp.getInt(Constant.HOUR_TO_KEY, 0)---" + sp.getInt("MONTH_TO_KEY", 0));
        mTvScan.setVisibility(View.GONE);

        // With the stored key flag at 1, the map shows only fences and the to-car button. Any
        // other value hides the button and loads branches instead.
        if (sp.getInt("HOUR_TO_KEY", 0) == 1) {
            mBtnToCar.setVisibility(View.VISIBLE);

            mTvScan.setVisibility(View.GONE);

            // clear(true) removes overlays but keeps the location marker; the tracked markers are
            // then removed and the list emptied.
            aMap.clear(true);

            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();

            // Fences are drawn again after the clear, and no branch request is made in this case.
            CommonUtils.setFenceList(mNetManager, sp, aMap);

        } else {
            mBtnToCar.setVisibility(View.GONE);

            mTvScan.setVisibility(View.GONE);

            // Markers come from the response callback, not from this call.
            getMapData();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_warn:
                // An empty user id means no one is logged in, so the login screen opens instead of
                // the fault report.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "breakdown");
                    startActivity(MalfunctionActivity.class);
                }
                break;
            case R.id.ll_return_car:
                // A return branch can be chosen only after a take branch. The take branch id goes
                // to the finder, and the result comes back under request code 103.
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
                CommonUtils.UmengMap(getActivity(), "findVeh", "type", "month");
                // The button always opens the use-car screen as a non-marker start, with whatever
                // pickBranchId the last marker tap left, possibly null.
                isNear = 0;
                goToUseCar();
                break;
            case R.id.sdv_map_location:
                // Recentres on the stored coordinates only while this page is the active one.
                if (pageIndex == 2) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")), StringUtils.doubleParse(sp.getString("map_lng", ""))), 16));
                }
                break;
            case R.id.rl_refresh:
                // The spin runs alongside reset, which clears the choices and reloads the map.
                startRefreshAnimation();
                reset();
                break;
            case R.id.ll_take_car:
                Bundle bundle = new Bundle();
                bundle.putString("vehBranchId", "");
                bundle.putString("branchLat", sp.getString("map_lat", ""));
                bundle.putString("branchLng", sp.getString("map_lng", ""));
                bundle.putString("branchType", "1");
                // Unlike the filter, which falls back to -1, the finder here gets city id 3 when
                // none is stored.
                bundle.putString("branchCityId", sp.getInt(Constant.CITY_AREA_ID, 3) + "");

                bundle.putString("publishVehId", "");
                // onActivityResult handles the result under this same request code.
                startActivityForResult(FindBranchActivity.class, bundle, Constant.REQUEST_CODE_FIND_BRANCH_TAKE);
                break;
            case R.id.btn_to_car:
                // The car controller opens only when the key flag is set, with its order data read
                // from preferences.
                if (sp.getInt("HOUR_TO_KEY", 0) != 0) {

                CarControllerActivity.actionStart(getActivity(), sp.getInt("publishHourVehId", 0), sp.getString("hourOrderNo", ""), 0, sp.getInt("hourStatus", 0), sp.getInt("isComeTakeCar", 0));
                }
                break;
            case R.id.tv_scan:
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    // Scanning needs the camera permission; when the permission has to be
                    // requested, the permission callbacks finish the launch.
                    checkPermissionCamera();

                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a two-button dialog with the given message. OK opens the recharge screen with tag
     * WalletActivity, and both buttons stop the shared loading indicator before closing.
     */
    private void dialog9001(String messageStr) {
        RelativeLayout customDialog = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The custom layout is set after show because AlertDialog installs its own content while
        // being shown and would replace a layout set earlier.
        dialog.getWindow().setContentView(customDialog);

        TextView message = (TextView) customDialog.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) customDialog.findViewById(R.id.dialog_cancel);
        Button ok = (Button) customDialog.findViewById(R.id.dialog_ok);
        ok.setBackgroundResource(R.color.assist_color);
        message.setText(messageStr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);


                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }


    /**
     * Spins the refresh icon a full turn in 500 ms and repeats once, so it turns twice over about
     * 1000 ms at constant speed.
     */
    private void startRefreshAnimation() {
        mRlRefresh.setVisibility(View.VISIBLE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360f);
        rotation.setDuration(500);
        rotation.setRepeatCount(1);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopRefreshAnimation();

            }
        });
        rotation.start();
    }

    /**
     * Runs from the spin's end listener.
     */
    private void stopRefreshAnimation() {
        mIvRefresh.clearAnimation();
    }

    /**
     * Clears both branch choices and names, rechecks the same-branch box and reloads the map
     * through initCarKey.
     */
    private void reset() {
        retBranchId = "-1";
        takeBranchId = "-1";
        mReturnBranchName = "";
        mTakeBranchName = "";
        // Checking fires the box listener, which copies the take text into the return field and
        // sets retBranchId to the just-cleared "-1", so no redraw happens there. If the box was
        // already checked, no listener runs.
        mCbSame.setChecked(true);
        // Removes the picked return-branch entry from mapList unless "-1" is listed in
        // mBranchIdList.
        if (!mBranchIdList.contains(retBranchId)) {
            if (objRet != null) {
                mapList.remove(objRet);
            }
        }
        // The reload comes last, so it sees the cleared state.
        initCarKey();
    }

    /**
     * Asks the server for the user's verification status and opens the use-car screen only for
     * status 2, with the same extras as goToUseCar.
     */
    private void isVerified() {
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, userRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                try {
                    // The cast expects a Double; any other value throws ClassCastException, which
                    // the catch below logs.
                    double status = (double) object;
                    LogUtils.d("**************是否认证**************" + status);
                    if (status == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isNear", isNear);
                        bundle.putString("branchId", pickBranchId);
                        bundle.putString("retBranchId", pickBranchId);
                        bundle.putParcelable("mapSelector", mapSelector);
                        bundle.putString("clickLat", clickLat);
                        bundle.putString("clickLng", clickLng);
                        bundle.putString("branchLat", sp.getString("map_lat", ""));
                        bundle.putString("branchLng", sp.getString("map_lng", ""));
                        startActivity(UseCarActivity.class, bundle);
                    } else {
                        // An unverified user gets the hint only while this page is shown.
                        if (pageIndex == 2) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.map_text_realname));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // With no logged-in user on this page, the take choice is cleared and the
                // isMapFindCar flag is stored before the login screen opens.
                if (pageIndex == 2 && TextUtils.isEmpty(ServerApi.USER_ID)) {
                    takeBranchId = "-1";
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isMapFindCar", true);
                    EditorUtils.fastCommit(edit);
                    startActivity(LoginActivity.class);
                }
            }
        });

    }

    /**
     * 获取地图信息
     */
    public void getMapData() {

        // Every filter value comes from mapSelector, and the first argument is fixed at "2".
        HourRentRequest request = new HourRentRequest("2", mapSelector.getPriceStart(),
                mapSelector.getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector.getVehType());
        mNetManager.getData(ServerApi.Api.GET_BRANCH_LIST, request, new JsonCallback<MapData>(MapData.class) {
            @Override
            public void onSuccess(MapData mapData, Call call, Response response) {
                LogUtils.e("---MapHourFragment---地图数据：" + response.body().toString());
                // The old list is emptied before the reference is replaced with the response list,
                // so entries added from the branch pickers are dropped on every reload.
                mapList.clear();
                mapList = mapData.getData();
                // The empty-result toast shows only when the page index is 0.
                if (mapList.size() == 0 && pageIndex == 0) {
                    ToastUtils.showToast(getActivity(), getActivity().getString(R.string.map_text_nodata));
                }
                // Before the map has loaded, the list is only kept, and onMapLoaded draws it
                // later.
                if (isLoadSuccess) {
                    addMarkersToMap(mapList);
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // Errors are shown only while this page is active.
                if (pageIndex == 2) {
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Whichever comes later, the branch response or this callback, performs the first draw; an
        // empty list draws only fences.
        isLoadSuccess = true;
        addMarkersToMap(mapList);
    }

    /**
     * 添加网点覆盖物到地图
     *
     * @param markerList
     */
    private void addMarkersToMap(List<MapData.DataBean> markerList) {
        // Rebuilds the overlay from markerList. It clears everything except the location marker,
        // destroys the previous markers and redraws the fences. It then adds one marker per
        // non-null bean, with icon, anchor and z-index chosen by branch type and vehicle count.
        LogUtils.e("---MapHourFragment--addMarkersToMap---markerList" + markerList.size() + "--take:" + takeBranchId + "---return:" + retBranchId);
        aMap.clear(true);
        //避免重复添加覆盖物
        for (Marker marker : mMarkerList) {
            marker.destroy();
        }
        mMarkerList.clear();
        CommonUtils.setFenceList(mNetManager, sp, aMap);

        for (MapData.DataBean bean : markerList) {

            if (bean == null) {
                continue;
            }

            // Type "0" is a vehicle marker: a car icon centred on the point, with the count label
            // hidden.
            if (bean.getBranchType().equals("0")) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_car, bean.getVehCount(), bean.getBranchType()));
                marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                        .icon(bitmap)
                );
                marker.setZIndex(-1);
            } else if (bean.getBranchType().equals("BRAN")) {
                // An empty branch, with count "0", gets a grey pin one z-level lower, so pins with
                // vehicles are drawn over it. Example: type "BRAN" with count "3" gives a blue pin
                // labelled 3 at z-index -1.
                if (bean.getVehCount().equals("0")) {

                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.location_gray, bean.getVehCount(), bean.getBranchType()));
                    // Anchor 0.9 ties the coordinate to a point near the bottom of the pin image
                    // rather than its centre.
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.9f)
                            .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                            .icon(bitmap)
                    );
                    marker.setZIndex(-2);
                } else {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.location_blue, bean.getVehCount(), bean.getBranchType()));
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.9f)
                            .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                            .icon(bitmap)
                    );
                    marker.setZIndex(-1);

                }
            } else if (bean.getBranchType().equals("ELEC")) {

                // Charging points follow the same count rule with their own icons, anchored at the
                // bottom edge.
                if (bean.getVehCount().equals("0")) {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.image_charge_file_empty, bean.getVehCount(), bean.getBranchType()));
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1.0f)
                            .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                            .icon(bitmap)
                    );
                    marker.setZIndex(-2);
                } else {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.image_charge_file, bean.getVehCount(), bean.getBranchType()));
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1.0f)
                            .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                            .icon(bitmap)
                    );
                    marker.setZIndex(-1);
                }
            } else {
                // Any other type, such as a picked branch added without one, gets a plain point.
                marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())))
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point)))
                );
            }
            // The fields are joined with commas and no escaping: name,id,type,address,lat,lng,id.
            // onMarkerClick reads the last field as the id and the field after its first copy as
            // the type, so a comma inside the name or address shifts neither.
            marker.setObject(bean.getBranchName() + "," + bean.getBranchId() + "," + bean.getBranchType() + "," + bean.getBranchAddress() + "," + bean.getLat() + "," + bean.getLng() + "," + bean.getBranchId());
            // The shared marker field ends up holding the last marker added.
            mMarkerList.add(marker);
        }
    }


    /**
     * Icon-only marker view used for branches of any other type; the count label keeps the
     * layout's default state.
     */
    private View getMarkerView(int drawableId) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView mapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        mapMarker.setImageResource(drawableId);
        return view;
    }

    /**
     * Marker view whose count label is always shown. It holds the given count in the main colour,
     * or "0" in the empty colour when the count is empty or "0"; a drawableId of 0 keeps the
     * layout's image.
     */
    private View getMarkerView(int drawableId, String capacity) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView mapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setVisibility(View.VISIBLE);


        if (drawableId != 0) {
            mapMarker.setImageResource(drawableId);
        }
        if (!TextUtils.isEmpty(capacity) && !capacity.equals("0")) {
            tvNum.setText(capacity);
            tvNum.setTextColor(getResources().getColor(R.color.master_color));
        } else {
            tvNum.setText("0");
            tvNum.setTextColor(getResources().getColor(R.color.text_map_point_not_exist_color));
        }
        return view;
    }

    /**
     * Same as the two-argument form, except that type "0" hides the label entirely. Example: count
     * "" with type "ELEC" shows "0" in the empty colour.
     */
    private View getMarkerView(int drawableId, String capacity, String branType) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView mapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setVisibility(View.VISIBLE);
        if (drawableId != 0) {
            mapMarker.setImageResource(drawableId);
        }
        if (branType.equals("0")) {
            tvNum.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(capacity) && !capacity.equals("0")) {
                tvNum.setText(capacity);
                tvNum.setTextColor(getResources().getColor(R.color.master_color));
            } else {
                tvNum.setText("0");
                tvNum.setTextColor(getResources().getColor(R.color.text_map_point_not_exist_color));
            }
        }
        return view;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for a marker without data leaves the tap to the map's default handling;
        // returning true below consumes the tap.
        if (marker.getObject() == null) return false;
        String str = (String) marker.getObject();
        if (!TextUtils.isEmpty(str)) {
            String[] infos = str.split(",");
            // The branch id is the last comma-separated field. Example: "Depot,17,BRAN,Main
            // Rd,31.2,121.4,17" gives pickBranchId "17".
            pickBranchId = infos[infos.length - 1];
            String branType = CommonUtils.markerBranchType(str);
            if (marker != null) {
                // Vehicle markers, type "0", start the use-car screen with isNear 2, and branch
                // markers start it with 0.
                if (branType.equals("0")) {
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
     * Opens UseCarActivity without a verification check. It sends the picked branch as both take
     * and return branch, along with the filter, the take-branch coordinates and the stored map
     * coordinates.
     */
    private void goToUseCar() {
        Bundle bundle = new Bundle();
        bundle.putInt("isNear", isNear);
        bundle.putString("branchId", pickBranchId);
        bundle.putString("retBranchId", pickBranchId);
        bundle.putParcelable("mapSelector", mapSelector);
        bundle.putString("clickLat", clickLat);
        bundle.putString("clickLng", clickLng);
        bundle.putString("branchLat", sp.getString("map_lat", ""));
        bundle.putString("branchLng", sp.getString("map_lng", ""));
        startActivity(UseCarActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are read, and data is then assumed non-null; both pickers return
        // branchLat and branchLng.
        if (resultCode == Activity.RESULT_OK) {
            String lat = data.getStringExtra("branchLat");
            String lng = data.getStringExtra("branchLng");
            if (requestCode == Constant.REQUEST_CODE_FIND_BRANCH_TAKE) {
                takeBranchId = data.getStringExtra("branchId");
                retBranchId = takeBranchId;
                // Checking before setting the take text matters. The box listener copies the old
                // text, then the text watcher sees the box checked and copies the new name into
                // the return field.
                mCbSame.setChecked(true);
                mTakeBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                mTvTakeCar.setText(mTakeBranchName);

                clickLat = lat;
                clickLng = lng;
                // The picked branch is appended to mapList so it shows as a marker even if the
                // branch response lacked it; a later getMapData drops it again.
                if (!mBranchIdList.contains(takeBranchId)) {
                    mapList.add(new MapData.DataBean(takeBranchId, mTakeBranchName, lat, lng, "", "", mTakeBranchName));
                }
                if (isLoadSuccess) {
                    addMarkersToMap(mapList);
                }
            } else if (requestCode == 103) {
                retBranchId = data.getStringExtra("branchId");
                mReturnBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                // Unchecking clears the return text through the box listener, but only if the box
                // was checked; the picked name is kept in mReturnBranchName.
                mCbSame.setChecked(false);
                // The entry is added without a redraw, so it appears at the next addMarkersToMap;
                // reset removes it again through objRet.
                if (!"-1".equals(retBranchId) && !mBranchIdList.contains(retBranchId)) {
                    objRet = new MapData.DataBean(retBranchId, mReturnBranchName, lat, lng, "", "", mReturnBranchName);
                    mapList.add(objRet);
                }
            }
        }
    }

    /**
     * Events arrive on the main thread, so views and the map can be touched directly; tags not
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent messageEvent) {
        String tag = messageEvent.getTag();
        switch (tag) {
            // A refresh request reloads only while this page is shown.
            case "EVENT_BUS_MAP_REFRESH":
                if (pageIndex == 2) {
                    initCarKey();
                }
                break;
            // After the car is returned, the to-car button is hidden and the location check row is
            // shown.
            case "CarControllerActivity_return_car":
                mBtnToCar.setVisibility(View.GONE);
                mLlCheckLocation.setVisibility(View.VISIBLE);

                mTvScan.setVisibility(View.GONE);
                break;

            case "NewMainActivity_location_change":
                // The payload is expected to be a String, and "1" means the city changed. The
                // filter city is then updated, the camera recentres and reset reloads the
                // branches.
                String isLocationChange = (String) messageEvent.getT();
                if ("1".equals(isLocationChange)) {

                    mapSelector.setCity(sp.getInt(Constant.CITY_AREA_ID, -1) + "");

                    mapAnim();

                    reset();
                }
                break;

            case "page_index":
                // The payload is unboxed to int, and any page other than 2 resets the choices and
                // reloads. Example: index 1 triggers reset.
                pageIndex = (int) messageEvent.getT();
                if (pageIndex != 2) {
                    reset();
                }
                break;

        }
    }

    private void checkPermissionCamera() {

        // Request code 0 ties this request to the two permission callbacks below.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            startActivity(ScanActivity.class);
        } else {
            EasyPermissions.requestPermissions(MapMonthFragment.this,
                    getString(R.string.request_camera_pession1), 0, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            // The scan screen opens 300 ms after the grant rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(ScanActivity.class);
                }
            }, 300);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            // A denial leads to the settings dialog only when some permission is permanently
            // denied; otherwise nothing happens.
            deniedDialog(perms, getString(R.string.request_camera_pession1));
        }
    }

    /**
     * 显示是否去设置界面
     */
    public void deniedDialog(List<String> perms, String rationale) {
        // EasyPermissions' settings dialog sends the user to the app's system settings on the
        // positive button, and the negative button only closes it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view works only with the host's lifecycle calls forwarded to it, and onCreate
        // here passes on any saved map state.
        mMapView.onCreate(savedInstanceState);
        LogUtils.d("---MapHourFragment------onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover callbacks that arrive before the views are bound.
        if (mMapView != null) {
            mMapView.onResume();
            LogUtils.d("---MapHourFragment------onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            LogUtils.d("---MapMonthFragment------onPause");
        }
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed and EventBus is unregistered here rather than in
        // onDestroyView, so both last as long as the fragment instance.
        super.onDestroy();

        if (mMapView != null) {
            mMapView.onDestroy();
            LogUtils.d("---MapMonthFragment------onDestroy");
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map view's state in the bundle that is later handed back to mMapView.onCreate
        // in onViewCreated.
        mMapView.onSaveInstanceState(outState);
        LogUtils.d("---MapMonthFragment------onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
