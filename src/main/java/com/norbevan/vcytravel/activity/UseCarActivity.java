/*
 * Shows the cars available at a branch or map point on an AMap map with a swipeable card pager,
 * and takes a logged-in user from choosing a car to an order. initData reads the intent extras,
 * sets up the map and calls getData, which picks one of three loaders by isNear. Each loader's
 * success replaces mCarList, rebuilds the map markers in the same order and asks for a walking
 * route from mStartLatlng to the shown car. Swiping the pager and tapping a marker stay in step
 * through the shared index of mCarList and mMarkerList and through selectedCarIndex. Tapping
 * bt_by_car runs the user, deposit and accident-deposit checks. It then either opens
 * OrderSubmitActivity or, for rentType 0, 1 or 2 with isRrepay 0, chains vehicle detail, times,
 * price and order creation here.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.overlay.WalkRouteOverlay;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.UseCarAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.api.ServerApi.Api;
import com.norbevan.vcytravel.net.request.CreateOrderRequest;
import com.norbevan.vcytravel.net.request.GetCarDetails;
import com.norbevan.vcytravel.net.request.GetCarDetails2;
import com.norbevan.vcytravel.net.request.GetNearVehListRequest;
import com.norbevan.vcytravel.net.request.GetRentMoneyRequest;
import com.norbevan.vcytravel.net.request.GetRentMoneyRequest2;
import com.norbevan.vcytravel.net.request.NoCarRequest;
import com.norbevan.vcytravel.net.request.NoticeUserRequest;
import com.norbevan.vcytravel.net.request.UseCarRequest;
import com.norbevan.vcytravel.net.request.UsecarByClickRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.UserStatus;
import com.norbevan.vcytravel.net.result.BranchBean;
import com.norbevan.vcytravel.net.result.CheckAccidentBean;
import com.norbevan.vcytravel.net.result.FindNearVehBean;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.RentalMoney;
import com.norbevan.vcytravel.net.result.UseCar;
import com.norbevan.vcytravel.net.result.VehDetail;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.AdaptViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.feezu.liuli.timeselector.Utils.DateUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 马上用车 也就是站内用车
 */

public class UseCarActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener {

    /**
     * The view fields down to rentDeal are package-private so that UseCarActivity$$ViewBinder can
     * assign them during ButterKnife.bind in initView. They stay null before that, and its
     * unbinder sets them back to null.
     */
    TextureMapView mMapView;
    LinearLayout ll_image_back;
    TextView tv_take_car;
    TextView tv_return_car;
    Button bt_by_car;
    AdaptViewPager vpUserCar;
    ImageView mLeft;
    ImageView mRight;
    LinearLayout ll_no_car;
    TextView mTextHintText;
    RelativeLayout rl_get_car_list;
    LinearLayout mLayoutHourHasCarHint;
    TextView mTextBtnHasCarHint;


    TextView mTextShortAddress;
    TextView mTextLongAddress;
    TextView mTextDistance;
    TextView mTextParkNum;
    TextView mTextChargeNum;
    LinearLayout mLayoutBtnPointInfo;
    CheckBox checkAgree;
    TextView tvReminder;
    TextView rentDeal;
    /**
     * Price response from the last getRentMoney call. submitOrder reads the insurance, service
     * charge, time and mileage amounts from it, so it must be set before an order is built.
     */
    private RentalMoney rentalMoney;
    /**
     * Pick-up and return display texts from the intent. They are shown only when both are
     * non-empty, and are forwarded unchanged to the order screen.
     */
    private String takeCar, returnCar;
    /**
     * Starts as the branch from the intent and is used by the loaders, getPointData and the notify
     * request. goToUseCar then replaces it, and retBranchId, with the chosen car's pick-up and
     * return branch ids.
     */
    private String branchId;
    private String retBranchId;
    /**
     * Replaced, not appended to, by each loader's success. For rentType 0, 1 or 2, item i is pager
     * page i and has its marker at mMarkerList index i, which onPageSelected and onMarkerClick
     * rely on.
     */
    private List<UseCar.DataBean> mCarList = new ArrayList<>();
    /**
     * Both hold "yyyy-MM-dd HH:mm" text set by initTime; requests append ":00" for the seconds.
     */
    private String beginTime, endTime;
    /**
     * This is the current pager position. goToUseCar, getCarDetailData, getRentMoney and
     * submitOrder all read the car at this index.
     */
    private int selectedCarIndex = 0;
    /**
     * Car positions built in mCarList order by the loaders and consumed by setCarMarkerList. The
     * list is cleared together with the map on each load.
     */
    private List<LatLng> mLatLngList = new ArrayList<>();
    private AMap aMap;
    /**
     * Markers in car order, appended by setCarMarker. This list must be emptied whenever
     * aMap.clear() runs, so that its indices keep matching mCarList.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    private String branchLng;
    private String branchLat;
    private UseCarAdapter useCarAdapter;
    /**
     * Set by UseCarByClick's loop and by goToUseCar. The value from goToUseCar belongs to the
     * selected car and is what CarControllerActivity receives after an order.
     */
    private int publishVehId;
    private int mDeposit = 0;
    /**
     * True after a load that returned cars, false after an empty or failed one. While it is false,
     * bt_by_car and HandleUsecarOperate close the activity instead of continuing toward an order.
     */
    private boolean isAvaliable = true;
    /**
     * The highlighted car marker. setCarMarkerList starts it at the first marker, and
     * onPageSelected and onMarkerClick restore its small icon before moving the highlight.
     */
    private Marker marker;
    /**
     * Branch longitude and latitude joined by a comma, sent by UseCarImmediately and getPointData.
     */
    private String myLocation;
    /**
     * Set true by goToUseCar for rentType 0, 1 or 2 and never reset. Together with isRrepay it
     * decides between creating the order here and opening OrderSubmitActivity.
     */
    private boolean isFenshi = false;
    /**
     * Copied from mapSelector in initData. Values 0, 1 and 2 get map markers, the walking route
     * and in-place ordering; any other value uses the LONG_USERCAR, GetCarDetails2 and
     * GetRentMoneyRequest2 paths.
     */
    private String rentType;
    /**
     * Parsed from the intent's clickLat and clickLng strings and combined into latLng, where
     * setUpMap first centres the camera.
     */
    private double clickLng;
    private double clickLat;
    /**
     * From the intent extra isNear, -1 if absent. 1 selects FindNearCar, 2 selects UseCarByClick,
     * and anything else selects UseCarImmediately.
     */
    private int isNear;
    private List<FindNearVehBean.DataBean> nearCarList;
    /**
     * The walking route drawn on the map. onWalkRouteSearched removes the previous one before
     * adding a new one.
     */
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Created in initView with this activity as listener, so every walking route result comes back
     * through onWalkRouteSearched.
     */
    private RouteSearch mRouteSearch;
    /**
     * Read in useCarConfirm from the preferences key isRrepay, default 0. Only 0 lets a rentType
     * 0, 1 or 2 order be created here.
     */
    private int isRrepay;
    /**
     * Vehicle detail from getCarDetailData. submitOrder refuses to run without it, and reads the
     * company, shop and company type ids and getHourRentPrepay from it.
     */
    private VehDetail mVehDatails;
    /**
     * Sum of insurance, rent and service charge from the last price response. It is sent as the
     * order amount and as payMoney to PayActivity.
     */
    private double mTotalcharge;
    /**
     * bjmpEvent sets it from "cb_bjmp" events and copies it into the car named by a
     * "bjmp_position" event; submitOrder sends it as "1" or "0".
     */
    private boolean isChecked = true; //是否勾选保价免赔险
    /**
     * Walking route start, set in initData only when both branch coordinates are present. Without
     * it, searchRouteResult shows a toast and sends nothing.
     */
    private LatLonPoint mStartLatlng;
    /**
     * Walking route end: the first car after a load, then the car of each selected page.
     */
    private LatLonPoint mEndLatLng;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Car index from the last "bjmp_position" event.
     */
    private int mBjmpCheckPotion = 0;
    private MapSelector mapSelector;
    private LatLng latLng;
    /**
     * Mirrors checkAgree. It stays false until the user ticks the box, which bt_by_car requires.
     */
    private boolean isAgreementChecked = false;
    /**
     * These three come from CheckUseCarStatus. dialogToJump passes wishPayPrompt and isClickWish
     * to DepositChargeActivity and isVerfied to AuthenticationNewActivity.
     */
    private String wishPayPrompt;
    private int isClickWish;
    private int isVerfied;
    /**
     * Not bound by UseCarActivity$$ViewBinder; initListener looks it up. initListener has to run
     * before initData, which sets its visibility by rentType.
     */
    private LinearLayout ll_station;

    /**
     * The layout must be set before ButterKnife.bind, and binding must finish before initListener,
     * which attaches listeners to the bound views. The RouteSearch is created here so that
     * searchRouteResult, called from the loaders, has its listener in place before any request is
     * sent.
     */
    @Override
    protected void initView() {
        setStatusBarFull(this, 66, null);
        setContentView(R.layout.activity_usecar);
        ButterKnife.bind(this);
        initListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Makes this activity the click listener of the back button, arrows, agreement links, notify
     * button and bt_by_car, so onClick handles them all by view id. It also looks up ll_station
     * and installs the checkbox and pager listeners.
     */
    private void initListener() {
        ll_station = findViewById(R.id.ll_station);
        mTextBtnHasCarHint.setOnClickListener(this);
        ll_image_back.setVisibility(View.VISIBLE);
        ll_image_back.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        tvReminder.setOnClickListener(this);
        rentDeal.setOnClickListener(this);
        // This keeps isAgreementChecked in step with the checkbox, so the box must be ticked before bt_by_car
        // proceeds.
        checkAgree.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parameter isChecked shadows the field of the same name. This listener
                // changes only isAgreementChecked, never the insurance flag.
                if (isChecked) {
                    isAgreementChecked = true;
                } else {
                    isAgreementChecked = false;
                }
            }
        });
        bt_by_car.setOnClickListener(this);
        // Runs on every page change, whether from a swipe, an arrow tap or onMarkerClick. It keeps
        // the map highlight, walking route, arrows and selectedCarIndex in step with the shown
        // car.
        vpUserCar.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //选中车辆后高亮对应的地图标记并规划步行路线
                if (mCarList != null && mCarList.size() > 0 && ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType))) {
                    UseCar.DataBean dataBean = mCarList.get(position);
                    LogUtils.e("车牌：" + dataBean.getVehNo() + "    " + dataBean.isCheckBjmp());
                    String latitude = dataBean.getLatitude();
                    String longitude = dataBean.getLongitude();
                    LatLng latLng;
                    // Both coordinates must be non-empty for the highlight, route and camera move.
                    // If either is missing, only the index and arrows below change.
                    if (!TextUtils.isEmpty(latitude)) {
                        if (!TextUtils.isEmpty(longitude)) {
                            latLng = new LatLng(StringUtils.doubleParse(latitude), StringUtils.doubleParse(longitude));
                            mEndLatLng = new LatLonPoint(StringUtils.doubleParse(latitude),
                                    StringUtils.doubleParse(longitude));
                            // The route request is asynchronous; onWalkRouteSearched draws the
                            // result later and replaces the previous route.
                            searchRouteResult();
                            // The old highlight goes back to its small icon, chosen from its tag:
                            // "0" gives the plain car icon, anything else the red one.
                            if (marker != null) {
                                if (getIsRedDetails(marker).equals("0")) {
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car));
                                } else {
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red));
                                }
                            }
                            // mMarkerList.get(position) is this car's marker only because
                            // setCarMarkerList added the markers in mCarList order.
                            if (mCarList.get(position).getIsRedBag() == 0) {
                                mMarkerList.get(position).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_checked));
                            } else {
                                mMarkerList.get(position).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red_big));
                            }
                            mMarkerList.get(position).setToTop();
                            marker = mMarkerList.get(position);
                            // Zoom level 16 matches the level used when the cars were first shown.
                            aMap.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(latLng,
                                            16));
                        }
                    }


                }
                // Recorded for every rentType, since goToUseCar and the order chain read the car
                // at this index.
                selectedCarIndex = position;
                // Arrow rules, with three cars as an example: page 2 shows only the left arrow,
                // page 0 only the right, and page 1 both.
                if (position == mCarList.size() - 1) {
                    mLeft.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    mLeft.setVisibility(View.INVISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                } else {
                    mLeft.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                }
                LogUtils.e("viewpager变化：");
                useCarAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * This returns the second comma-separated part of the marker's tag. setCarMarker tags markers
     * as "car,<isRedBag>". A tag that is missing, not a String, or has no comma throws.
     */
    private String getIsRedDetails(Marker mNeedMarker) {
        Object object = mNeedMarker.getObject();
        String isRed = (String) object;
        return isRed.split(",")[1];
    }

    /**
     * Starts an asynchronous walking-route query from mStartLatlng to mEndLatLng in
     * RouteSearch.WalkDefault mode; the answer arrives in onWalkRouteSearched. Without a start
     * point it shows a toast and sends nothing.
     */
    public void searchRouteResult() {
        if (mStartLatlng == null) {
            ToastUtils.showToast(UseCarActivity.this,   "起点未设置");
            return;
        }
        if (mEndLatLng == null) {
            ToastUtils.showToast(UseCarActivity.this, "终点未设置");
        }

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartLatlng, mEndLatLng);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
        mRouteSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Requires an intent whose extras include a mapSelector parcelable, since both are used
     * without null checks. The map must be set up before getData, because the loaders' callbacks
     * move the camera and add markers on aMap.
     */
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        takeCar = extras.getString("takeCar");
        returnCar = extras.getString("returnCar");
        branchId = extras.getString("branchId");
        retBranchId = extras.getString("retBranchId");
        mapSelector = extras.getParcelable("mapSelector");
        branchLng = extras.getString("branchLng");
        branchLat = extras.getString("branchLat");
        // The walking route start is set only when both coordinates are present. They go through
        // Double.parseDouble, so they must be numeric text.
        if (!TextUtils.isEmpty(branchLng) && !TextUtils.isEmpty(branchLat)) {
            mStartLatlng = new LatLonPoint(Double.parseDouble(branchLat),
                    Double.parseDouble(branchLng));
        }
        // -1 is the fallback when the extra is missing, which getData treats like any other value
        // besides 1 or 2.
        isNear = extras.getInt("isNear", -1);
        rentType = mapSelector.getRentType();
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            ll_station.setVisibility(View.GONE);
        } else {
            ll_station.setVisibility(View.VISIBLE);
        }
        clickLat = StringUtils.doubleParse(extras.getString("clickLat"));
        clickLng = StringUtils.doubleParse(extras.getString("clickLng"));
        // Longitude comes before latitude: branchLng "10.5" and branchLat "20.25" give
        // "10.5,20.25".
        myLocation = extras.getString("branchLng") + "," + extras.getString("branchLat");
        latLng = new LatLng(clickLat, clickLng);

        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        getData();
        // The labels keep their layout text unless both strings are present.
        if (!TextUtils.isEmpty(takeCar) && !TextUtils.isEmpty(returnCar)) {
            tv_return_car.setText(returnCar);
            tv_take_car.setText(takeCar);
        }

    }

    /**
     * Hides the zoom, my-location and scale controls, turns off rotation, and sends marker taps to
     * onMarkerClick. It then centres the camera on the clicked point without changing the zoom,
     * and styles the location dot.
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        //设置默认定位按钮是否显示
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        View inflate = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = inflate.findViewById(R.id.sdv_map_marker);
        sdvMapMarker.setImageResource(R.mipmap.ic_car_checked);
        initLocationStyle();

    }

    /**
     * Handles a tap on a car marker by moving the highlight to it, zooming in and showing that car
     * in the pager. When the page changes, onPageSelected then requests the route to it.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        // Markers without a tag were not made by setCarMarker; returning false leaves them to the
        // map's default handling.
        if (object == null) {
            return false;

        }
        // The previously highlighted marker gets its small icon back before the tapped one is
        // enlarged and raised.
        if (getIsRedDetails(this.marker).equals("0")) {
            this.marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car));
        } else {
            this.marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red));
        }
        if (getIsRedDetails(marker).equals("0")) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_checked));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red_big));
        }
        marker.setToTop();
        this.marker = marker;
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(marker.getPosition(),
                        16));
        // indexOf gives -1 for a marker that is not in the list, and this maps it to page 0.
        // Smooth scrolling is off, so the card changes at once.
        vpUserCar.setCurrentItem(mMarkerList.indexOf(marker) > 0
                ? mMarkerList.indexOf(marker) : 0,
                false);
        // Returning true marks the tap as handled, so the map does not run its own marker
        // handling.
        return true;
    }

    /**
     * 设置自定义定位蓝点
     */
    private void initLocationStyle() {
        // Uses a centred arrow icon and a transparent accuracy circle. The location type rotates
        // the arrow with the device without recentring the camera, so location updates do not pull
        // the view away from the cars.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 设置地图上的车marker的显示
     *
     * @param mCarList
     * @param latLngList
     */
    private void setCarMarkerList(List<UseCar.DataBean> mCarList, List<LatLng> latLngList) {
        // Places one marker per position, reading mCarList at the same index for the red-bag flag,
        // so mCarList must be at least as long as latLngList.
        for (int i = 0; i < latLngList.size(); i++) {
            setCarMarker(mCarList.get(i).getIsRedBag(), latLngList.get(i), i);
        }
        // For a non-empty list, the camera zooms to the first car at level 16 and its marker is
        // raised and recorded as the highlight, matching pager page 0. For an empty list nothing
        // is centred or highlighted.
        if (latLngList.size() > 0) {
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(latLngList.get(0),
                            16));
            mMarkerList.get(0).setToTop();
            marker = mMarkerList.get(0);
        }

    }

    /**
     * Creates one centred car marker. Index 0 gets the large icon (checked, or red-big when
     * isRedBag is non-zero) and is raised; other indices get the small plain or red icon.
     */
    private void setCarMarker(int isRedBag, LatLng latLng, int i) {
        Marker addMarker = null;
        View inflate = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = inflate.findViewById(R.id.sdv_map_marker);
        if (i == 0) {
            if (isRedBag == 0) {
                sdvMapMarker.setImageResource(R.mipmap.ic_car_checked);
                addMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_checked)));
            } else {
                sdvMapMarker.setImageResource(R.mipmap.ic_car_red_big);
                addMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red_big)));
            }
            addMarker.setToTop();
        } else {
            if (isRedBag == 0) {
                sdvMapMarker.setImageResource(R.mipmap.ic_car);
                addMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car)));
            } else {
                sdvMapMarker.setImageResource(R.mipmap.ic_car_red);
                addMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_red)));
            }
        }
        // The "car,<isRedBag>" tag is what onMarkerClick uses to tell car markers from other markers,
        // and it is what getIsRedDetails splits.
        addMarker.setObject("car," + isRedBag);
        // Markers are appended in call order, which is what ties index i to car i.
        mMarkerList.add(addMarker);
    }

    /**
     * 根据入口类型加载车辆列表
     */
    private void getData() {
        // isNear 1 loads nearby cars and 2 loads cars for a clicked point. Any other value,
        // including the -1 default, loads the branch's cars with the map filters.
        LoadingUtils.getInstance().showLoading(this);
        if (isNear == 1) {
            FindNearCar();
        } else if (isNear == 2) {
            UseCarByClick();
        } else {
            UseCarImmediately();
        }
    }

    /**
     * 点击图标，解析车辆详情数据
     */
    private void UseCarByClick() {
        // Loads cars for the clicked point, sending the branch id and coordinates. rentType 0, 1
        // or 2 uses GET_CAR_OUT_AREA; other types use LONG_USERCAR.
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        ServerApi.Api api;
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            api = ServerApi.Api.GET_CAR_OUT_AREA;
        } else {//长租
            api = ServerApi.Api.LONG_USERCAR;
        }
        UsecarByClickRequest param = new UsecarByClickRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                branchLat,
                branchLng,
                branchId, ServerApi.TRACKID, rentType);
        mNetManager.getData(api,
                param, new JsonCallback<UseCar>(UseCar.class) {
                    @Override
                    public void onSuccess(UseCar useCar,
                                          Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        // A null body, null data or an empty list all count as no cars.
                        if (useCar != null
                                && useCar.getData() != null && useCar.getData().size() > 0) {

                            ll_no_car.setVisibility(View.GONE);
                            rl_get_car_list.setVisibility(View.VISIBLE);
                            mCarList = useCar.getData();
                            setAdapter(mCarList);
                            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                                // aMap.clear() removes every marker and the old route overlay, so
                                // mMarkerList is emptied at the same time to keep its indices
                                // matching the new mCarList.
                                mLatLngList.clear();
                                mMarkerList.clear();
                                aMap.clear();
                                for (int i = 0; i < mCarList.size(); i++) {

                                    LatLng latLng = new LatLng(StringUtils
                                            .doubleParse(mCarList.get(i).getLatitude()),
                                            StringUtils.doubleParse(mCarList.get(i).getLongitude()));
                                    mLatLngList.add(latLng);
                                    // After the loop, publishVehId holds the last car's id;
                                    // goToUseCar later replaces it with the selected car's.
                                    publishVehId = mCarList.get(i).getPublishVehId();

                                }
                                // The first route targets car 0, which is the page the new adapter
                                // shows first.
                                mEndLatLng = new LatLonPoint(StringUtils
                                        .doubleParse(mCarList.get(0).getLatitude()),
                                        StringUtils.doubleParse(mCarList.get(0).getLongitude()));
                                searchRouteResult();

                                setCarMarkerList(mCarList, mLatLngList);
                            }
                            isAvaliable = true;
                        } else {
                            // With no cars, the camera centres on the branch at zoom 16.
                            LatLng latLng = new LatLng(StringUtils
                                    .doubleParse(branchLat),
                                    StringUtils.doubleParse(branchLng));
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(latLng,
                                            16));
                            // For rentType 0, 1 or 2 the notify layout replaces bt_by_car. Other
                            // types show the no-car panel and turn bt_by_car into a change-branch
                            // button; since isAvaliable becomes false, tapping it with the
                            // agreement ticked closes the activity.
                            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                                mLayoutHourHasCarHint.setVisibility(View.VISIBLE);
                                bt_by_car.setVisibility(View.GONE);
                            } else {
                                ll_no_car.setVisibility(View.VISIBLE);
                                rl_get_car_list.setVisibility(View.GONE);
                                bt_by_car.setText("更换网点");
                            }
                            isAvaliable = false;
                        }
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        // An error is treated like an empty result: the branch is centred, the
                        // message appears in a toast and in the no-car panel, and ordering is
                        // disabled through isAvaliable.
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        ToastUtils.showToast(UseCarActivity.this, message);
                        LatLng latLng = new LatLng(StringUtils
                                .doubleParse(branchLat),
                                StringUtils.doubleParse(branchLng));
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(latLng,
                                        16));
                        ll_no_car.setVisibility(View.VISIBLE);
                        mTextHintText.setText(message);
                        bt_by_car.setText(getString(R.string.uc_bt_changebranch));
                        rl_get_car_list.setVisibility(View.GONE);
                        isAvaliable = false;
                    }

                    @Override
                    public void onFailed9001(String msg) {
                        // The dialog is built inside runOnUiThread, so it is created on the main
                        // thread whatever thread this callback runs on.
                        super.onFailed9001(msg);
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                                dialog9001(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Loads cars near the branch coordinates; unlike UseCarByClick, it sends no branch id.
     * rentType 0, 1 or 2 uses GET_NEAEVEH_LIST; other types use LONG_USERCAR.
     */
    private void FindNearCar() {
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        ServerApi.Api api;
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            api = ServerApi.Api.GET_NEAEVEH_LIST;
        } else {//长租
            api = ServerApi.Api.LONG_USERCAR;
        }
        GetNearVehListRequest param = new GetNearVehListRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                branchLat,
                branchLng, ServerApi.TRACKID, rentType);
        mNetManager.getData(
                api
                , param, new JsonCallback<UseCar>(UseCar.class) {
                    @Override
                    public void onSuccess(UseCar useCar,
                                          Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        if (useCar != null
                                && useCar.getData() != null && useCar.getData().size() > 0) {
                            ll_no_car.setVisibility(View.GONE);
                            rl_get_car_list.setVisibility(View.VISIBLE);
                            mCarList = useCar.getData();
                            setAdapter(mCarList);
                            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                                mLatLngList.clear();
                                mMarkerList.clear();
                                aMap.clear();
                                for (int i = 0; i < mCarList.size(); i++) {

                                    LatLng latLng = new LatLng(StringUtils
                                            .doubleParse(mCarList.get(i).getLatitude()),
                                            StringUtils.doubleParse(mCarList.get(i).getLongitude()));
                                    mLatLngList.add(latLng);
                                }
                                mEndLatLng = new LatLonPoint(StringUtils
                                        .doubleParse(mCarList.get(0).getLatitude()),
                                        StringUtils.doubleParse(mCarList.get(0).getLongitude()));
                                searchRouteResult();
                                setCarMarkerList(mCarList, mLatLngList);
                            }
                            isAvaliable = true;
                        } else {
                            // This loader runs only when isNear is 1, so the test reduces to
                            // rentType: branch info is fetched for every rentType except "0".
                            if (!rentType.equals("0") || isNear != 1) {
                                getPointData();
                            }

                            LatLng latLng = new LatLng(StringUtils
                                    .doubleParse(branchLat),
                                    StringUtils.doubleParse(branchLng));
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(latLng,
                                            16));
                            //立即使用提示按钮
                            if ((rentType.equals("0") && isNear != 1)
                                    || rentType.equals("1") || rentType.equals("2")) {
                                // Since isNear is 1 here, the rentType "0" clause above never
                                // holds, so this layout appears only for rentType 1 and 2.
                                mLayoutHourHasCarHint.setVisibility(View.VISIBLE);
                                bt_by_car.setVisibility(View.GONE);
                            } else {
                                // rentType 0 and all types other than 1 and 2 end up here, with
                                // the no-car panel and the change-branch text.
                                ll_no_car.setVisibility(View.VISIBLE);
                                bt_by_car.setText("更换网点");
                            }
                            rl_get_car_list.setVisibility(View.GONE);
                            isAvaliable = false;
                        }
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        // Errors fall back to the same no-car state as the other loaders' errors.
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        LatLng latLng = new LatLng(StringUtils
                                .doubleParse(branchLat),
                                StringUtils.doubleParse(branchLng));
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(latLng,
                                        16));
                        ll_no_car.setVisibility(View.VISIBLE);
                        mTextHintText.setText(message);
                        bt_by_car.setText(getString(R.string.uc_bt_changebranch));
                        rl_get_car_list.setVisibility(View.GONE);
                        isAvaliable = false;
                        ToastUtils.showToast(UseCarActivity.this, message);

                    }

                    @Override
                    public void onFailed9001(String msg) {
                        super.onFailed9001(msg);
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                                dialog9001(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 进入页面，直接获取可用车辆（马上用车或者长租车）
     */
    private void UseCarImmediately() {
        // Loads the branch's cars filtered by the mapSelector values (rent type, price range, gear
        // box and vehicle type), plus the return branch and myLocation. rentType 0, 1 or 2 uses
        // IMMEDIATELY_USE; other types use LONG_USERCAR.
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        ServerApi.Api api;
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            api = ServerApi.Api.IMMEDIATELY_USE;
        } else {//长租
            api = ServerApi.Api.LONG_USERCAR;
        }
        UseCarRequest param = new UseCarRequest(
                mapSelector.getRentType(),
                retBranchId,
                branchId,
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                mapSelector.getPriceStart(),
                mapSelector.getPriceEnd(),
                mapSelector.getGearBox(),
                mapSelector.getVehType(),
                myLocation, ServerApi.TRACKID);
        mNetManager.getData(api
                , param, new JsonCallback<UseCar>(UseCar.class) {
                    @Override
                    public void onSuccess(UseCar useCar,
                                          Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        if (useCar != null
                                && useCar.getData() != null && useCar.getData().size() > 0) {

                            ll_no_car.setVisibility(View.GONE);
                            rl_get_car_list.setVisibility(View.VISIBLE);
                            mCarList = useCar.getData();
                            setAdapter(mCarList);


                            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                                mLatLngList.clear();
                                mMarkerList.clear();
                                aMap.clear();
                                for (int i = 0; i < mCarList.size(); i++) {

                                    LatLng latLng = new LatLng(StringUtils
                                            .doubleParse(mCarList.get(i).getLatitude()),
                                            StringUtils.doubleParse(mCarList.get(i).getLongitude()));
                                    mLatLngList.add(latLng);

                                }
                                mEndLatLng = new LatLonPoint(StringUtils
                                        .doubleParse(mCarList.get(0).getLatitude()),
                                        StringUtils.doubleParse(mCarList.get(0).getLongitude()));
                                searchRouteResult();
                                setCarMarkerList(mCarList, mLatLngList);
                            }
                            isAvaliable = true;
                        } else {
                            // On an empty result, branch info is fetched for every rentType to
                            // fill the branch card.
                            getPointData();

                            LatLng latLng = new LatLng(StringUtils
                                    .doubleParse(branchLat),
                                    StringUtils.doubleParse(branchLng));
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(latLng,
                                            16));

                            //立即使用提示按钮
                            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                                mLayoutHourHasCarHint.setVisibility(View.VISIBLE);
                                bt_by_car.setVisibility(View.GONE);
                            } else {
                                ll_no_car.setVisibility(View.VISIBLE);
                                bt_by_car.setText("更换网点");
                            }
                            rl_get_car_list.setVisibility(View.GONE);
                            isAvaliable = false;
                        }
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {

                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        ToastUtils.showToast(UseCarActivity.this, message);
                        LatLng latLng = new LatLng(StringUtils
                                .doubleParse(branchLat),
                                StringUtils.doubleParse(branchLng));
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(latLng,
                                        16));
                        ll_no_car.setVisibility(View.VISIBLE);
                        mTextHintText.setText(message);
                        bt_by_car.setText(getString(R.string.uc_bt_changebranch));
                        rl_get_car_list.setVisibility(View.GONE);
                        isAvaliable = false;

                    }

                    @Override
                    public void onFailed9001(String msg) {
                        super.onFailed9001(msg);
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                                dialog9001(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 获取网点信息
     */
    private void getPointData() {
        // Fetches the branch's details and fills the branch card: name, address, distance, parking
        // and charging counts. It also sets a tap handler that opens BranchDetalsActivity.
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        NoCarRequest param = new NoCarRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                branchId,
                myLocation
        );
        mNetManager.getData(Api.GET_BRANCH_INFO
                , param, new JsonCallback<BranchBean>(BranchBean.class) {
                    @Override
                    public void onSuccess(BranchBean bean,
                                          Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        // A null body leaves the card as it was; the loading indicator has already
                        // been stopped above.
                        if (bean != null) {
                            String latitude = bean.getLatitude();
                            String longitude = bean.getLongitude();
                            LatLng latLng = new LatLng(StringUtils
                                    .doubleParse(latitude), StringUtils.doubleParse(longitude));
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(latLng,
                                            16));
                            mTextShortAddress.setText(bean.getVehBrandName());
                            mTextLongAddress.setText(bean.getAddress());
                            String distance = bean.getDistance();
                            // The distance arrives as whole metres in text: "5200" shows "距离>5千米"
                            // and "800" shows "800米". Integer.valueOf needs integer text here.
                            if (distance != null && Integer.valueOf(distance) > 5000) {
                                mTextDistance.setText("距离>5千米");
                            } else {
                                mTextDistance.setText(bean.getDistance() + "米");
                            }
                            mTextParkNum.setText(String.valueOf(bean.getBranchParkingNo()));
                            mTextChargeNum.setText(String.valueOf(bean.getChargingPileNum()));
                            // The lambda reads branchId at tap time, so it sends whatever the
                            // field holds then, which goToUseCar may have changed.
                            mLayoutBtnPointInfo.setOnClickListener(view -> {
                                Intent intent = new Intent(UseCarActivity.this, BranchDetalsActivity.class);
                                intent.putExtra("pickBranchId", branchId);
                                intent.putExtra("routeType", 3);
                                startActivity(intent);
                            });
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        ToastUtils.showToast(UseCarActivity.this, message);
                    }
                });

    }

    /**
     * Asks the user to confirm before ordering. OK continues with useCarConfirm; cancel stops the
     * loading indicator and makes bt_by_car tappable again.
     */
    private void dialog(String message) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set on the dialog window after show(), once the dialog has created
        // its window content, so it replaces the default content.
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useCarConfirm();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingUtils.getInstance().stopLoading();
                bt_by_car.setClickable(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Installs a new UseCarAdapter for carList and sets the arrows and the button text. With no
     * cars both arrows are hidden and the button shows the change-branch text. With one car both
     * arrows are hidden; with more than one only the right arrow shows, since page 0 comes first.
     */
    private void setAdapter(List<UseCar.DataBean> carList) {
        if (carList.size() == 0) {
            bt_by_car.setText(R.string.uc_bt_changebranch);
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        } else {
            bt_by_car.setText(R.string.uc_bt_determineuse);
            if (carList.size() > 1) {
                mLeft.setVisibility(View.INVISIBLE);
                mRight.setVisibility(View.VISIBLE);
            } else {
                mLeft.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
            }

        }
        useCarAdapter = new UseCarAdapter(UseCarActivity.this, carList, rentType);
        vpUserCar.setAdapter(useCarAdapter);
        // An offscreen limit equal to the page count keeps every card page alive, so swiping never
        // recreates a card.
        vpUserCar.setOffscreenPageLimit(useCarAdapter.getCount());
        useCarAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; the switch then handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.bt_by_car:
                // The agreement box gates everything else on this button.
                if (!isAgreementChecked) {
                    ToastUtils.showToast(this, "请勾选示例用车《用户协议》和《租车协议》");
                } else {
                    // After an empty or failed load the button acts as change branch, so it just
                    // closes the screen.
                    if (!isAvaliable) {
                        finish();
                    } else if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("remindUser", true);
                        edit.putBoolean("isMapFindCar", false);
                        edit.putString("pickupBranchid", branchId);
                        EditorUtils.fastCommit(edit);
                        startActivity(LoginActivity.class);
                    } else {
                        CheckUseCarStatus();
                    }
                }
                break;
            case R.id.sdv_left:
                // Arrow taps only move the pager within 0 to mCarList.size() - 1; onPageSelected
                // then does the rest.
                int before = vpUserCar.getCurrentItem() - 1;
                if (before >= 0) {
                    vpUserCar.setCurrentItem(before);
                }
                break;
            case R.id.sdv_right:
                int next = vpUserCar.getCurrentItem() + 1;
                if (next <= mCarList.size() - 1) {
                    vpUserCar.setCurrentItem(next);
                }
                break;
            case R.id.text_btn_has_car_hint:
                // This is the same login redirect as for bt_by_car. Logged-in users confirm a
                // message read from the key youchetixing, which is empty if unset.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("remindUser", true);
                    edit.putBoolean("isMapFindCar", false);
                    edit.putString("pickupBranchid", branchId);
                    EditorUtils.fastCommit(edit);
                    startActivity(LoginActivity.class);
                } else {
                    String message = (String) SharedPreferencesUtils.get(this, "youchetixing", "");
                    NoticeUser(message);
                }
                break;
            // Both agreement links open their page in a web view and log an event through
            // CommonUtils.
            case R.id.tv_reminder:
                startWebViewActivity("http://api.rental-service.example//userprotocol.html", "用户协议", false);
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement",
                        "tag", "userprotocol");
                break;
            case R.id.rent_deal:
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement",
                        "tag", "rentprotocol");
                startWebViewActivity("http://api.rental-service.example//rentprotocol.html", "租车协议", false);
                break;
            default:
                break;
        }
    }

    /**
     * 根据用户状态弹窗，并跳转到对应页面
     */
    private void dialogToJump(String message, int type, String extra) {
        // Shows the status message with an OK that opens the screen matching type. Type 0 opens
        // AuthenticationNewActivity with extra as the verify message, 1 opens
        // DepositChargeActivity with extra as the amount, and 2 opens NewRechargePayActivity with
        // extra as the order number. Any other type just closes the dialog.
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //做出不同跳转
                Bundle bundle = new Bundle();
                switch (type) {
                    case 0:
                        //审核验证，
                        bundle.putString("verifiedMessage", extra);
                        // isVerfied is the value saved from the last CheckUseCarStatus response.
                        bundle.putInt("isVerfied", isVerfied);
                        bundle.putString("turnTag", "UseCarActivity");
                        startActivity(AuthenticationNewActivity.class, bundle);
                        break;
                    case 1:
                        //充值押金跳转
                        bundle.putString("tag", "deposit_charge");
                        bundle.putString("money", extra);
                        bundle.putString("wishPayPrompt", wishPayPrompt);
                        bundle.putInt("isClickWish", isClickWish);
                        startActivity(DepositChargeActivity.class, bundle);
                        break;
                    case 2:
                        //支付欠费
                        bundle.putString("orderNo", extra);
                        bundle.putString("castType", "3");
                        bundle.putString("use_type", "A");
                        startActivity(NewRechargePayActivity.class, bundle);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断当前用户，身份验证等信息
     */
    private void CheckUseCarStatus() {
        // First step after bt_by_car for a logged-in user. The checks run in a fixed order and
        // stop at the first that applies. isVerfied 0, 1 or 3 asks for verification; a positive
        // deposit asks for a deposit; getQianfei() equal to 1 asks to pay the given order.
        // Otherwise checkAccidentDeposit continues the chain.
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        UserRequest param = new UserRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN
        );
        mNetManager.getData(Api.CHECK_USER_CAN_USE_CAR
                , param, new JsonCallback<UserStatus>(UserStatus.class) {
                    @Override
                    public void onSuccess(UserStatus status,
                                          Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        // These values are stored before branching, because dialogToJump reads
                        // them from the fields when OK is tapped.
                        isVerfied = status.getStatus();
                        wishPayPrompt = status.getWishPayPrompt();
                        isClickWish = status.getIsClickWish();
                        if (isVerfied == 0
                                || isVerfied == 1
                                || isVerfied == 3) {
                            //审核验证，
                            dialogToJump(status.getStatusTip(), 0, status.getExamineTip());

                        } else {//审核通过，进行相应验证 欠费，押金， 责任试金
                            // For example, getDeposit() returning 300 passes extra "300" to the
                            // deposit screen.
                            if (status.getDeposit() > 0) {
                                //充值押金
                                dialogToJump(status.getDepositTip(), 1, "" + status.getDeposit());
                            } else {
                                if (status.getQianfei() == 1) {
                                    //支付欠费
                                    dialogToJump(status.getQianfeiTip(), 2, status.getOrderNo());
                                } else {
                                    checkAccidentDeposit();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        ToastUtils.showToast(UseCarActivity.this, message);
                    }
                });
    }

    /**
     * Last gate before ordering. rentType 0, 1 or 2 first shows the message stored under the key
     * jifei (empty if unset) and orders only if the user taps OK. Other types go straight to
     * useCarConfirm.
     */
    private void HandleUsecarOperate() {
        if (!isAvaliable) {
            finish();
        } else if (TextUtils.isEmpty(ServerApi.USER_ID)) {
            startActivity(LoginActivity.class);
        } else {
            if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
                String message = (String) SharedPreferencesUtils.get(this, "jifei", "");
                dialog(message);
            } else {
                useCarConfirm();
            }
        }
    }

    /**
     * 判断是否需要补缴责任试金
     */
    private void checkAccidentDeposit() {
        // Asks whether an accident deposit must be topped up. isChong 0 continues with
        // HandleUsecarOperate; any other value shows dialogToRecharge.
        LoadingUtils.getInstance().showLoading(this);
        UserRequest param = new UserRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN
        );
        mNetManager.getData(Api.CHECK_MORE_DEPOSIT, param,
                new JsonCallback<CheckAccidentBean>(CheckAccidentBean.class) {
                    @Override
                    public void onSuccess(CheckAccidentBean checkAccidentBean, Call call,
                                          Response response) {
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        int isChong = checkAccidentBean.getIsChong();
                        if (isChong == 0) {
                            //不需要补缴责任试金
                            HandleUsecarOperate();
                        } else {
                            //需要补缴责任试金
                            dialogToRecharge(checkAccidentBean);
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        // Errors only stop the loading indicator after super's handling, and the
                        // chain ends here.
                        super.onErrors(errorCode, message);
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                    }
                });
    }

    /**
     * OK opens DepositChargeActivity with tag ACCIDENT_RECHARGE, isChong as chargeType and the
     * price as money, both turned to text. Cancel only dismisses.
     */
    private void dialogToRecharge(CheckAccidentBean checkAccidentBean) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText(checkAccidentBean.getDepositTishi());
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入补缴责任试金
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ACCIDENT_RECHARGE");
                bundle.putString("chargeType", checkAccidentBean.getIsChong() + "");
                bundle.putString("money", checkAccidentBean.getPrice() + "");
                startActivity(DepositChargeActivity.class, bundle);
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * 用户通知功能
     */
    private void hasCarHint() {
        // Sends a notify request for branchId. Both success and error close this activity after
        // their toast.
        NoticeUserRequest param = new NoticeUserRequest(ServerApi.USER_ID,
                ServerApi.TOKEN,
                branchId);
        mNetManager.getData(Api.HAS_CAR_HINT,
                param, new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        ToastUtils.showToast(UseCarActivity.this, "设置成功");
                        LoadingUtils.getInstance().stopLoading();
                        ActivityManagerUtils.getInstance().killActivity(UseCarActivity.this);

                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        ToastUtils.showToast(UseCarActivity.this, message);
                        ActivityManagerUtils.getInstance().killActivity(UseCarActivity.this);
                        LoadingUtils.getInstance().stopLoading();
                    }

                    @Override
                    public void onFailed9001(String msg) {
                        // Only the loading indicator is stopped here, on the main thread; super
                        // handles the rest.
                        super.onFailed9001(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtils.getInstance().stopLoading();
                            }
                        });
                    }
                });
    }

    /**
     * Shows message with OK and cancel buttons; OK sends the notify request through hasCarHint.
     */
    private void NoticeUser(String message) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasCarHint();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * 去用车页面
     */
    private void useCarConfirm() {
        // bt_by_car is first made tappable, then disabled only when a car is present and
        // goToUseCar will run. This stops a second tap from starting a second order while the
        // chain is busy; the failure paths and onResume enable the button again. isRrepay is read
        // fresh from preferences each time.
        bt_by_car.setClickable(true);
        LoadingUtils.getInstance().showLoading(this);
        isRrepay = (int) SharedPreferencesUtils.get(this, "isRrepay", 0);
        if (mCarList == null || mCarList.size() == 0) {
            bt_by_car.setClickable(true);
            finish();
        } else {
            bt_by_car.setClickable(false);
            goToUseCar();
        }
    }

    /**
     * 下一步 去下订单界面
     */
    private void goToUseCar() {
        // This uses the car at selectedCarIndex. branchId and retBranchId are overwritten with that car's
        // branches, and submitOrder sends these values.
        Bundle bundle = new Bundle();
        bundle.putString("takeCar", takeCar);
        bundle.putString("returnCar", returnCar);
        // The original branchId goes into the bundle before it is replaced below, so takeBranchId
        // carries the branch the screen was opened for.
        bundle.putString("takeBranchId", branchId);
        branchId = String.valueOf(mCarList.get(selectedCarIndex).getPickupBranchId());
        retBranchId = String.valueOf(mCarList.get(selectedCarIndex).getReturnBranchId());
        publishVehId = mCarList.get(selectedCarIndex).getPublishVehId();
        bundle.putString("retBranchId", retBranchId);
        // Cars of rentType 0, 1 or 2 are identified by vehId and publishVehId; other types by
        // company type, company and pick-up branch ids.
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            bundle.putInt("vehId", mCarList.get(selectedCarIndex).getVehId());
            bundle.putInt("publishVehId", publishVehId);
        } else {
            bundle.putInt("companyVehTypeId", mCarList.get(selectedCarIndex).getCompanyTypeId());
            bundle.putInt("companyId", mCarList.get(selectedCarIndex).getCompanyId());
            bundle.putInt("shopId", mCarList.get(selectedCarIndex).getPickupBranchId());
        }
        bundle.putString("rentType", rentType);
        //这里判断一下，是分时还是长租，分时用车时直接生成订单，长租进入下单界面
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            isFenshi = true;
        }
        // Without a user id no order is attempted, and login opens instead.
        if (TextUtils.isEmpty(ServerApi.USER_ID)) {
            startActivity(LoginActivity.class);
        } else {
            // The order is created here only for rentType 0, 1 or 2 with isRrepay 0; every other
            // case hands the bundle to OrderSubmitActivity.
            if (isFenshi && isRrepay == 0) {
                CreateOrderForAfterPay();
            } else {
                startActivity(OrderSubmitActivity.class, bundle);
            }
        }
    }

    /**
     * Order creation runs as a chain: vehicle detail, then initTime, then getRentMoney, then
     * submitOrder.
     */
    private void CreateOrderForAfterPay() {
        //第一步获取费用明细
        getCarDetailData();

    }

    /**
     * This sets mVehDatails, which submitOrder needs; without it the order is refused with a
     * toast.
     */
    private void getCarDetailData() {
        // rentType 0, 1 or 2 asks GET_VEHDETAIL for the selected car by vehId and publishVehId.
        // Other types ask LONG_GETRENTDETAIL by the car's company type, company and pick-up
        // branch.
        LoadingUtils.getInstance().showLoading(this);
        Object param;
        Api api;
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            param = new GetCarDetails("" + mCarList.get(selectedCarIndex).getVehId(),
                    mCarList.get(selectedCarIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN
            );
            api = Api.GET_VEHDETAIL;
        } else {
            param = new GetCarDetails2("" + mCarList.get(selectedCarIndex).getCompanyTypeId(),
                    mCarList.get(selectedCarIndex).getCompanyId() + "",
                    mCarList.get(selectedCarIndex).getPickupBranchId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            api = ServerApi.Api.LONG_GETRENTDETAIL;

        }
        mNetManager.getData(api, param, new JsonCallback<VehDetail>(VehDetail.class) {
            @Override
            public void onSuccess(VehDetail vehDatails, Call call, Response response) {
                // A response body is needed to go on to initTime; a null body ends the chain with
                // a toast and a tappable button.
                if (vehDatails != null) {
                    mVehDatails = vehDatails;
                    initTime();
                } else {
                    bt_by_car.setClickable(true);
                    ToastUtils.showToast(UseCarActivity.this, "获取车辆详情数据失败");
                }
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(UseCarActivity.this, "获取车辆详情数据失败:" + message);
                bt_by_car.setClickable(true);
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onFailed9001(String msg) {
                super.onFailed9001(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog9001(msg);
                        bt_by_car.setClickable(true);
                        LoadingUtils.getInstance().stopLoading();
                    }
                });
            }
        });
    }

    /**
     * Used by each onFailed9001 callback except hasCarHint's. OK opens RechargePayActivity with
     * tag WalletActivity and closes this screen; cancel only dismisses.
     */
    private void dialog9001(String message) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //充值
                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);
                LoadingUtils.getInstance().stopLoading();
                ActivityManagerUtils.getInstance().killActivity(UseCarActivity.this);
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取租赁费用
     */
    private void getRentMoney() {
        // Chooses request and endpoint by rentType. 0 uses GET_RENT_MONEY, 1 GET_RENT_MONEY_DAY
        // and 2 GET_RENT_MONEY_MONTH, all keyed by the selected car's publishVehId. Other types
        // send GetRentMoneyRequest2, keyed by company type id, to GET_RENT_MONEY. Times gain
        // seconds, so "09:00" at the end becomes "09:00:00".
        Object param;
        Api api;
        if ("0".equals(rentType)) {
            param = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00",
                    mCarList.get(selectedCarIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY;
        } else if ("1".equals(rentType)) {
            param = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00",
                    mCarList.get(selectedCarIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            api = Api.GET_RENT_MONEY_DAY;
        } else if ("2".equals(rentType)) {
            param = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00",
                    mCarList.get(selectedCarIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            api = Api.GET_RENT_MONEY_MONTH;
        } else {
            param = new GetRentMoneyRequest2(beginTime + ":00", endTime + ":00",
                    mCarList.get(selectedCarIndex).getCompanyTypeId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY;
        }
        mNetManager.getData(api,
                param, new JsonCallback<RentalMoney>(RentalMoney.class) {
                    @Override
                    public void onSuccess(RentalMoney money, Call call, Response response) {
                        // rentalMoney is stored even when null, but submitOrder runs only for a
                        // non-null body.
                        rentalMoney = money;
                        if (money != null) {
                            // The three amounts arrive as text and must parse as numbers:
                            // insurance "5", rent "20" and service charge "1.5" give 26.5, later
                            // sent as "26.5".
                            mTotalcharge = 0 + Double.valueOf(money.getInsurance())
                                    + Double.valueOf(money.getRent())
                                    + Double.valueOf(money.getServiceCharge());
                            submitOrder();
                        } else {
                            bt_by_car.setClickable(true);
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        ToastUtils.showToast(UseCarActivity.this, "获取订单租金数据失败:" + message);
                        bt_by_car.setClickable(true);
                    }
                });
    }

    /**
     * 创建订单
     */
    private void submitOrder() {
        // Last step of the order chain. It needs mVehDatails, rentalMoney, beginTime and endTime
        // from the earlier steps, and sends branchId and retBranchId as set by goToUseCar.
        if (mVehDatails == null) {
            ToastUtils.showToast(this, "当前车辆已出租，请选择其他车辆");
            bt_by_car.setClickable(true);
            return;
        }
        LoadingUtils.getInstance().showLoading(UseCarActivity.this);
        String takeTime = beginTime + ":00";
        String returnTime = endTime + ":00";
        // vehicleId stays null for types other than 0, 1 and 2.
        String vehicleId = null;
        if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
            vehicleId = mCarList.get(selectedCarIndex).getPublishVehId() + "";
        }
        CreateOrderRequest param;
        // Arguments are positional and must follow CreateOrderRequest's constructor order; the
        // literal "0", "1", "" and "AA" values are passed as they stand. The coordinates come from
        // the preferences keys map_lng and map_lat, which are empty if unset.
        param = new CreateOrderRequest(takeTime,
                returnTime,
                vehicleId,
                rentType,
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                mTotalcharge + "",
                branchId,
                retBranchId,
                "0", "",
                "0",
                "0", "",
                "0",
                isChecked ? "1" : "0",
                mCarList.get(selectedCarIndex).getBjmp() + "",
                "1",
                "0",
                rentalMoney.getInsurance(),
                rentalMoney.getServiceCharge(),
                rentalMoney.getTimeRentMoney() + "",
                rentalMoney.getMileageMoney() + "",
                mVehDatails.getCompanyId() + "", mVehDatails.getShopId() + "",
                mVehDatails.getCompanyTypeId() + "",
                "AA", sp.getString("map_lng", ""),
                sp.getString("map_lat", ""), ServerApi.TRACKID, "");
        mNetManager.getData(Api.INSERT_ORDER,
                param, new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onFailed9001(String msg) {
                        super.onFailed9001(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                                dialog9001(msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object bean, Call call, Response response) {
                        try {
                            LoadingUtils.getInstance().stopLoading();
                            // A non-zero getHourRentPrepay sends the user to PayActivity with the
                            // total and the order id, taken from the response body as a String.
                            // Zero broadcasts a home refresh and opens CarControllerActivity for
                            // publishVehId. Both branches then close this screen and
                            // OrderSubmitActivity.
                            if (mVehDatails.getHourRentPrepay() != 0) {
                                String orderId = (String) bean;
                                Bundle bundle = new Bundle();
                                bundle.putString("payMoney", mTotalcharge + "");
                                bundle.putString("orderId", orderId);
                                bundle.putString("orderType", rentType);
                                LogUtils.e("----OrderSubmitActivity--bundle" + mTotalcharge
                                        + "--orderId--" + orderId + "--orderType--rentType");
                                startActivity(PayActivity.class, bundle);
                                ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                                ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Constant.BROADCAST_ACTION_Login);
                                intent.putExtra("refreshHome", true);
                                sendBroadcast(intent);
                                // Integer.valueOf needs rentType to be numeric text, which holds
                                // for the 0, 1 and 2 cases that reach this point.
                                CarControllerActivity.actionStart(UseCarActivity.this,
                                        publishVehId, (String) bean,
                                        Integer.valueOf(rentType),
                                        1, 0);
                                ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                                ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String message) {
                        LoadingUtils.getInstance().stopLoading();
                        ToastUtils.showToast(UseCarActivity.this, message);
                        bt_by_car.setClickable(true);
                    }

                    @Override
                    public void onMessage(String code, String message) {
                        super.onMessage(code, message);
                        LoadingUtils.getInstance().stopLoading(UseCarActivity.this);
                        ToastUtils.showToast(UseCarActivity.this, message);
                    }
                });
    }

    /**
     * Builds the rental window starting now, formatted to the minute, then asks for the price.
     * Worked examples from 09:00: rentType 0 ends at 09:30 the same day, 1 ends at 09:10 the next
     * day, and 2 ends at 09:10 thirty days later. Other types set no end time and request no
     * price.
     */
    private void initTime() {
        long nowMillis = System.currentTimeMillis();
        beginTime = DateUtil.format(new Date(nowMillis), "yyyy-MM-dd HH:mm");
        if ("0".equals(rentType)) {
            long endMillis = nowMillis + 30 * 60 * 1000;
            endTime = DateUtil.format(new Date(endMillis), "yyyy-MM-dd HH:mm");
            getRentMoney();
        } else if ("1".equals(rentType)) {
            long endMillis = nowMillis + 10 * 60 * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(endMillis));
            // The deprecated Date constructor takes the year minus 1900 and rolls an overflowing
            // day into the next month, so day 31 plus 1 becomes the 1st of the following month.
            // Seconds are dropped.
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900,
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) + 1,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            getRentMoney();
        } else if ("2".equals(rentType)) {
            long endMillis = nowMillis + 10 * 60 * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(endMillis));
            // Same construction as above, with 30 days added instead of one.
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900,
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) + 30,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            getRentMoney();
        }
        initListener();
    }

    /**
     * mMapView must already be bound when super.onCreate returns, since the map view needs its
     * onCreate call here with the saved state. Registering makes bjmpEvent receive events until
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering mirrors the register call in onCreate, so the bus no longer holds this
        // activity.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Coming back to this screen, for example from login or a dialog's target screen, makes
        // bt_by_car tappable again even if an order chain left it disabled.
        bt_by_car.setClickable(true);
    }

    @Override
    protected void onPause() {
        // The map view needs each activity lifecycle step forwarded to it, as onResume, onDestroy
        // and onSaveInstanceState do too.
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved map state is what mMapView.onCreate receives back in onCreate.
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Receives events on the main thread. "cb_bjmp" carries a boolean that is stored in isChecked.
     * "bjmp_position" carries a car index, and that car gets the current isChecked, so the flag
     * event must come first for a car to receive its new value. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bjmpEvent(MessageEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "cb_bjmp":
                isChecked = (boolean) event.getT();
                LogUtils.e("是否勾选：" + isChecked);
                break;
            case "bjmp_position":
                mBjmpCheckPotion = (int) event.getT();
                // The index must lie within mCarList.
                mCarList.get(mBjmpCheckPotion).setCheckBjmp(isChecked);
                useCarAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Only walking routes are requested, so the bus, drive and ride callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * Draws the first path of a walking result. rCode 1000 with at least one path draws it, 3003
     * gets a too-far toast, and any other code gets a route-failure toast.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    if (mWalkRouteOverlay != null) {
                        // The previous overlay is removed first, so only the latest route stays on
                        // the map.
                        mWalkRouteOverlay.removeFromMap();
                    }
                    mWalkRouteOverlay = null;

                    mWalkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    mWalkRouteOverlay.addToMap();
                    // Hides the step node icons of the route just drawn.
                    mWalkRouteOverlay.setNodeIconVisibility(false);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showToast(this, R.string.no_result);
                }
            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else if (rCode == 3003) {
            ToastUtils.showToast(this, "距离太远，不建议步行");
        } else {
            ToastUtils.showToast(this, "步行路线规划失败");
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
