/*
 * Shows charge stations as markers on an AMap map and lets the user inspect one station and
 * navigate to it. initView registers for EventBus events, configures the map, moves the camera and
 * requests the station list for the stored map coordinates. The response becomes markers that each
 * carry their station bean. Tapping a marker highlights it, slides up the mLlChargeStation panel
 * and fetches details; those details fill the panel and set the destination used by the navigation
 * chooser. Location and page-index events re-run the camera move and the list request, and errors
 * and empty results are toasted only while pageIndex is 4.
 */
package com.norbevan.vcytravel.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.MapUtil;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.ChargeRuleActivity;
import com.norbevan.vcytravel.activity.ChargeStakeListActivity;
import com.norbevan.vcytravel.activity.ChargeStationDetailActivity;
import com.norbevan.vcytravel.activity.GPSNavActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChargeStationDetailRequest;
import com.norbevan.vcytravel.net.request.ChargeStationListRequest;
import com.norbevan.vcytravel.net.result.ChargeStationBean;
import com.norbevan.vcytravel.net.result.ChargeStationListBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图
 */
public class NewChargeStationFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener {
    @BindView(R.id.map)
    TextureMapView mMapView; //地图view
    @BindView(R.id.iv_relocate)
    ImageView mIvRelocate; //重新定位

    @BindView(R.id.tv_charge_station_name)
    TextView mTvChargeStationName; //充电站名

    @BindView(R.id.tv_charging_rule)
    TextView mTvChargingRule; //充电规则

    @BindView(R.id.tv_open_status)
    TextView mTvOpenStatus; //开放状态

    @BindView(R.id.tv_location)
    TextView mTvLocation; //地址

    @BindView(R.id.tv_distance)
    TextView mTvDistance; //距离
    @BindView(R.id.tv_fast_charge_num)
    TextView mTvFastChargeNum; //快充
    @BindView(R.id.tv_fast_charge_free_num)
    TextView mTvFastChargeFreeNum; //空闲
    @BindView(R.id.tv_slow_charge_num)
    TextView mTvSlowChargeNum; //慢充
    @BindView(R.id.tv_slow_charge_free_num)
    TextView mTvSlowChargeFreeNum; //空闲

    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime; //开放时间
    @BindView(R.id.tv_park)
    TextView mTvPark; //停车位

    @BindView(R.id.ll_to_here)
    LinearLayout mLlToHere; //去这里

    @BindView(R.id.ll_charge_station_status)
    LinearLayout mLlChargeStationStatus; //电桩状态


    @BindView(R.id.ll_charge_station_detail)
    LinearLayout mLlChargeStationDetail; //充电站详情


    @BindView(R.id.ll_charge_station)
    LinearLayout mLlChargeStation; //充电站详情

    /**
     * Navigation start point. selectMap re-reads it from preferences each time it opens the
     * chooser, and the navigation helpers use these values.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mAddress = "";
    /**
     * The destination is written only by a successful detail response. Until one arrives both
     * values stay 0, and a later marker tap replaces them only once its own detail request
     * succeeds.
     */
    private double mEndLat = 0; //选择目标终点纬度 （维度）
    private double mEndLng = 0; //选择目标终点经度 （经度）
    /**
     * The station code from the last detail response, sent to the rule screen and the stake-list
     * screen. It is null until a detail response has arrived.
     */
    private String mStationcode;

    /**
     * Set by onMarkerClick and cleared by onMapClick, so a map tap hides the panel only when a
     * marker was tapped first.
     */
    private boolean isClickMarker; //是否点击了marker

    private LatLng mStartLatlng;
    private ChargeStationBean mClickChargeStationBean; //点击的marker充电站对象
    private List<ChargeStationBean> mChargeStationList; //充电站列表
    /**
     * Holds every marker this fragment added, so a new list response can remove them before adding
     * the replacement set.
     */
    private List<Marker> mMarkerList = new ArrayList<>(); //地图上已添加的充电站marker

    AMap aMap;
    /**
     * The currently highlighted marker. Its icon goes back to the normal one when another marker
     * is selected or the panel is dismissed; the field is null when nothing is highlighted.
     */
    private Marker marker;
    /**
     * The last value received from a page_index event. It starts at 0, so toasts and the relocate
     * button stay inactive until an event sets it to 4.
     */
    private int pageIndex;

    public NewChargeStationFragment() {
    }

    public static Fragment newInstance() {
        return new NewChargeStationFragment();
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_charge_station;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // aMap is obtained and configured before mapAnim and the list request because the
        // callbacks of both use it. The null check keeps setUpMap from running again while aMap is
        // already set.
        super.initView();
        // Paired with unregister in onDestroy. locationChange receives events only between these
        // two calls.
        EventBus.getDefault().register(this);
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        initListener();
        mapAnim();
        // The stored coordinates default to empty strings, and the request receives them
        // unchanged.
        getChargeStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
    }

    private void mapAnim() {
        // Compares the city saved under Constant.CITY_NAME with the one saved under map_city_name.
        // Both fall back to the same default string, so two missing values count as equal. When
        // the cities differ, the stored coordinates are ignored: the city's center is looked up
        // asynchronously and the camera flies there at zoom 11.
        if (!sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity))
                .equals(sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity)))) {
            PoiSearchUtils.getInstance().getCityLat(getActivity(), sp.getString(Constant.CITY_NAME,
                    activity.getString(R.string.map_sp_defaultcity)),
                    new GetCenterPointListener() {
                        @Override
                        public void onGetPointListener(LatLonPoint latLonPoint) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 11));
                        }
                    });
        } else {
            // When the cities match, the camera moves to the stored coordinates after 500 ms. The
            // Handler is bound to the calling thread's looper, so the Runnable runs on that same
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            StringUtils.doubleParse(sp.getString("map_lat", "")),
                            StringUtils.doubleParse(sp.getString("map_lng", ""))), 11));
                }
            }, 500);
        }
    }

    private void initListener() {
        // All five views route to onClick below, which dispatches on the view id.
        mIvRelocate.setOnClickListener(this);
        mTvChargingRule.setOnClickListener(this);
        mLlToHere.setOnClickListener(this);
        mLlChargeStationStatus.setOnClickListener(this);
        mLlChargeStationDetail.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_relocate: //重新定位
                // Relocation acts only while pageIndex is 4. It recenters on the stored
                // coordinates at zoom 11 and does not re-request the station list.
                if (pageIndex == 4) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    StringUtils.doubleParse(sp.getString("map_lat", "")),
                                    StringUtils.doubleParse(sp.getString("map_lng", ""))),
                            11));
                }
                break;
            case R.id.tv_charging_rule: //充电规则
                Bundle ruleBundle = new Bundle();
                // mStationcode comes from the last detail response. If the user taps before that
                // response arrives, the extra is null.
                ruleBundle.putString("chargeStationCode", mStationcode);
                startActivity(ChargeRuleActivity.class, ruleBundle);
                break;
            case R.id.ll_to_here: //去这里
                mStartLatlng = new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "0")),
                        StringUtils.doubleParse(sp.getString("map_lng", "0")));
                // selectMap re-reads the same preference values into mLatitude and mLongitude, and
                // those are the values the navigation helpers use.
                selectMap();
                break;
            case R.id.ll_charge_station_status:  //电桩状态
                Bundle bundle = new Bundle();
                bundle.putString("chargeStationCode", mStationcode);
                startActivity(ChargeStakeListActivity.class, bundle);
                break;
            case R.id.ll_charge_station_detail:  //充电站详情
                Bundle bundle1 = new Bundle();
                // Passes the last detail response, not the lighter list entry stored on the
                // marker.
                bundle1.putParcelable("chargeStationBean", mClickChargeStationBean);
                startActivity(ChargeStationDetailActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * 获取城市所有充电站列表
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void getChargeStationList(String lat, String lng) {
        // The area id falls back to 3 when none is stored.
        ChargeStationListRequest chargeStationListRequest = new ChargeStationListRequest(lat, lng, sp
                .getInt(Constant.CITY_AREA_ID, 3));
        activity.mNetManager.getData(ServerApi.Api.GET_CHARGE_STATION_LIST, chargeStationListRequest,
                new JsonCallback<ChargeStationListBean>(ChargeStationListBean.class) {
                    @Override
                    public void onSuccess(ChargeStationListBean response, Call call, Response responseBase) {
                        // A null response leaves the markers unchanged. An empty data list removes
                        // every existing marker, so stations from an earlier location do not
                        // linger; the toast appears only on page 4.
                        if (response != null) {
                            mChargeStationList = response.getData();
                            if (mChargeStationList.size() == 0) {
                                if (pageIndex == 4) {
                                    ToastUtils.showToast(activity, "充电站陆续添加中，敬请期待");
                                }
                                for (Marker marker : mMarkerList) {
                                    marker.remove();
                                }
                                mMarkerList.clear();
                            } else {
                                // A non-empty list replaces the markers wholesale, because
                                // addMarkersToMap removes the old ones itself.
                                addMarkersToMap(mChargeStationList);
                            }
                        }
                    }

                    @Override
                    public void onErrors(String code, String errorMsg) {
                        LogUtils.d("=getChargeStationList==erro===" + errorMsg);
                        // Errors are always logged but shown to the user only on page 4, so a
                        // refresh on another page fails without a toast.
                        if (pageIndex == 4) {
                            ToastUtils.showToast(activity, errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取充电站详情
     *
     * @param chargeStationId 充电站id
     */
    private void getChargeStationDetail(int chargeStationId) {
        ChargeStationDetailRequest chargeStationDetailRequest = new ChargeStationDetailRequest(chargeStationId);
        activity.mNetManager.getData(ServerApi.Api.GET_CHARGE_STATION_DETAIL, chargeStationDetailRequest,
                new JsonCallback<ChargeStationBean>(ChargeStationBean.class) {
                    @Override
                    public void onSuccess(ChargeStationBean response, Call call, Response responseBase) {
                        // On success this detail feeds every action in the panel. The rule and
                        // stake screens use the code, the detail screen uses the bean, and
                        // navigation uses the end coordinates. A null response leaves the previous
                        // station's values in place.
                        if (response != null) {
                            mClickChargeStationBean = response;
                            mStationcode = response.getStationcode();
                            mEndLat = StringUtils.doubleParse(response.getLatitude());
                            mEndLng = StringUtils.doubleParse(response.getLongitude());
                            initChargeStation(response); //初始化充电站
                        }
                    }

                    @Override
                    public void onErrors(String code, String errorMsg) {
                        LogUtils.d("=getChargeStationList==erro===" + errorMsg);
                        if (pageIndex == 4) {
                            ToastUtils.showToast(activity, errorMsg);
                        }
                    }
                });
    }

    /**
     * 添加标记
     *
     * @param list 充电站列表
     */
    private void addMarkersToMap(List<ChargeStationBean> list) {
        // A single ScaleAnimation, set to grow from half size to full over 300 ms, is shared by
        // all markers in this batch.
        Animation markAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        markAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        markAnimation.setDuration(300);

        // Removing the old markers before adding new ones keeps repeated refreshes from stacking
        // duplicate markers.
        for (Marker marker : mMarkerList) { //移除所有标记
            marker.remove();
        }
        mMarkerList.clear();
        for (ChargeStationBean bean : list) {
            // A new marker view is inflated for each station and rendered into a bitmap by
            // fromView.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_stakestation));
            // The anchor centers the icon on the station's point. Double.valueOf throws on a
            // malformed coordinate string, which stops the loop with only the earlier stations
            // added.
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .draggable(true)
                    .position(new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude())))
                    .icon(icon);
            Marker addMarker = aMap.addMarker(markerOptions);
            addMarker.setAnimation(markAnimation);

            // onMarkerClick casts this object back from getObject, so every marker added to this
            // map must carry a ChargeStationBean.
            addMarker.setObject(bean);
            mMarkerList.add(addMarker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Name and distance come straight from the list entry. The remaining fields wait for the
        // detail request started below, so until it succeeds the panel still shows the previous
        // station's details.
        isClickMarker = true;
        ChargeStationBean chargeStationBean = (ChargeStationBean) marker.getObject();
        mTvChargeStationName.setText(chargeStationBean.getName()); //标题充电站名
        mTvDistance.setText(StringUtils.mToKm(chargeStationBean.getDistance()));  //距离
        getChargeStationDetail(chargeStationBean.getId());

        // The panel slides from an offset equal to its height up to zero, even if it is already
        // showing.
        initAnimation(mLlChargeStation, true);
        // Only one marker is highlighted at a time. The previous marker gets the normal icon back,
        // then the tapped marker gets the selected icon and is raised above any overlapping
        // markers.
        if (this.marker != null) {
            this.marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_stakestation))); //恢复
        }
        marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_stakestation_sel))); //选中
        marker.setToTop();
        this.marker = marker;
        // Returning true marks the click as handled, so the map skips its default marker-click
        // behaviour.
        return true;
    }

    /**
     * 初始化充电站详情页
     *
     * @param chargeStationBean 充电站详情
     */
    private void initChargeStation(ChargeStationBean chargeStationBean) {
        // Only getOpen() == 0 is shown as not open; any other value is shown as open.
        mTvOpenStatus.setText(chargeStationBean.getOpen() == 0 ? "不对外开放" : "对外开放"); //开放状态
        // City, county and road are joined without separators.
        mTvLocation.setText(chargeStationBean.getCity() + chargeStationBean.getCounty() + chargeStationBean
                .getRoad()); //地址
        mTvOpenTime.setText("开放时间 " + chargeStationBean.getOpenTime()); //开放时间
        mTvPark.setText(chargeStationBean.getParking()); //停车位

        // Each count gets a trailing space before it is passed as the value, and setRichText
        // colors only that value part.
        setRichText("快充 ", chargeStationBean.getFastTotal() + " ", mTvFastChargeNum);
        setRichText("空闲 ", chargeStationBean.getFastFreeNum() + " ", mTvFastChargeFreeNum);
        setRichText("慢充 ", chargeStationBean.getSlowTotal() + " ", mTvSlowChargeNum);
        setRichText("空闲 ", chargeStationBean.getSlowFreeNum() + " ", mTvSlowChargeFreeNum);
    }

    private void setRichText(String lable, String value, TextView textView) {
        // Only the value is colored. For example, with the label "空闲 " (3 chars) and the value "12
        // " (3 chars), the span covers indices 3 to 6 of the 6-char text, and the label keeps the
        // view's default color. EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text
        // inserted at either edge.
        SpannableStringBuilder builder = new SpannableStringBuilder(lable + value);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_color)),
                lable.length(), lable.length() + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap with no prior marker selection does nothing, so stray taps do not animate the
        // panel.
        if (isClickMarker) {
            initAnimation(mLlChargeStation, false);
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_stakestation))); //恢复
                // Clearing the reference means the next marker tap has no previous icon to
                // restore.
                marker = null;
            }
            isClickMarker = false;
        }
    }



    @Override
    public void onMapLoaded() {
    }

    private void selectMap() {
        // The start coordinates are re-read here with "0" as the fallback, so every navigation
        // option uses the latest stored position.
        mLatitude = StringUtils.doubleParse(sp.getString("map_lat", "0"));
        mLongitude = StringUtils.doubleParse(sp.getString("map_lng", "0"));

        ArrayList<String> list = new ArrayList<>();
        // The options list holds only the installed external apps, followed by the built-in entry,
        // which is always last. It therefore has one to three entries.
        if (MapUtil.isInstallAMap()) {
            list.add("高德地图");
        }
        if (MapUtil.isInstallBaiduMap()) {
            list.add("百度地图");
        }
        list.add("内置地图");
        String[] array = new String[list.size()];
        array = list.toArray(array);

        final ActionSheetDialog dialog = new ActionSheetDialog(activity, array, null);
        dialog.title("请选择导航种类")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16)
                .layoutAnimation(null).cancelText("取消").show();

        dialog.setCanceledOnTouchOutside(true); //设置点击外部隐藏
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the filtered list, so case 0 repeats the same install checks to
                // find the first entry: AMap if installed, otherwise the app checked by
                // isInstallBaiduMap, otherwise the built-in map.
                switch (position) {
                    case 0:
                        if (MapUtil.isInstallAMap()) {
                            guideAMap();//高德
                        } else if (MapUtil.isInstallBaiduMap()) {
                            baiduDirect();//百度地图
                        } else {
                            locateMap();
                        }
                        dialog.superDismiss();
                        break;
                    case 1:
                        dialog.superDismiss();
                        if (MapUtil.isInstallBaiduMap()) {
                            baiduDirect();//百度地图
                        } else {
                            locateMap();
                        }
                        break;
                    case 2:
                        // Position 2 exists only when both external apps are installed, and in
                        // that case it is the built-in entry.
                        dialog.superDismiss();
                        locateMap();
                        break;
                }
            }
        });
    }


    //高德
    private void guideAMap() {
        // Hands the route to the external app through MapUtil, with the app name, start point and
        // destination all passed as strings. mEndLat and mEndLng are still 0 if no detail response
        // has arrived.
        MapUtil.routeAMap(activity, this.getResources().getString(R.string.app_name), "" + mLatitude, "" + mLongitude, mAddress, "" + mEndLat, "" + mEndLng,
                "", "2");
    }

    /**
     * 百度地图，起终点由高德坐标转换为百度坐标
     */
    private void baiduDirect() {
        // Each converted result is used as a pair, index 0 then index 1, in the same order as the
        // inputs.
        double[] start = MapUtil.gdToBd(mLatitude, mLongitude);
        double[] end = MapUtil.gdToBd(mEndLat, mEndLng);
        MapUtil.routeBaiduMap(activity, "" + start[0], "" + start[1], "" + end[0], "" + end[1], "driving");
    }

    /**
     * 功能：内置地图导航
     */
    private void locateMap() {
        // These keys must match the ones the built-in navigation screen reads; the start point
        // comes from the latest selectMap call.
        Bundle bundle = new Bundle();
        bundle.putDouble("mStartLat", mLatitude);
        bundle.putDouble("mStartLng", mLongitude);
        bundle.putDouble("mEndLat", mEndLat);
        bundle.putDouble("mEndLng", mEndLng);
        bundle.putInt("mode", 0);
        LogUtils.d("----POI--mStartLat>" + mLatitude + "---" + mLongitude);
        LogUtils.d("----POI--mEndLat>" + mEndLat + "---" + mEndLng);
        startActivity(GPSNavActivity.class, bundle);
    }


    public void initAnimation(View view, boolean isDialog) {
        // Records the requested state in isDialogShow for getIsDialog. Showing animates
        // translationY from the view's height to 0. Hiding animates from 0 to the height, which
        // pushes the panel down by its own height while it stays VISIBLE. If the view has not been
        // laid out yet, getHeight is 0 and no movement is visible.
        isDialogShow = isDialog;
        ObjectAnimator animator;
        if (isDialog) {
            animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        }
        animator.setDuration(500);
        animator.setRepeatCount(0);
        // Visibility is forced on both paths, which undoes the GONE that locationChange sets when
        // leaving page 4.
        mLlChargeStation.setVisibility(View.VISIBLE);
        animator.start();
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this fragment sends marker taps to onMarkerClick and other map taps to
        // onMapClick.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);

        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false); //移除缩放按钮
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
        mUiSettings.setScaleControlsEnabled(false); //隐藏比例尺
        // 自定义系统定位小蓝点
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Uses a custom arrow icon centered on the location fix. The accuracy circle is fully
        // transparent with zero width, so only the arrow is drawn.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);
        // This location type rotates the icon with the device heading but does not move the camera
        // to the fix, which leaves camera control to mapAnim and the relocate button.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示系统定位按钮显示并响应点击，false表示隐藏，默认是false
    }

    //自定义Markerview
    private View getMarkerView(int mResource) {
        // Each call inflates a new view with no parent and sets only the main image. Callers
        // render it into a bitmap through fromView.
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdvMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvMarker = (TextView) view.findViewById(R.id.tv_num);
        sdvMarker.setImageResource(mResource);
        return view;
    }

    private View getMarkerView(int mResource, int poiResource) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdvMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        SimpleDraweeView sdvMarkerPoint = (SimpleDraweeView) view.findViewById(R.id.sdv_map_markerpoint);

        // This variant also makes the second image view visible and sets its image.
        sdvMarkerPoint.setVisibility(View.VISIBLE);

        sdvMarker.setImageResource(mResource);
        sdvMarkerPoint.setImageResource(poiResource);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        // Runs on the main thread because its branches touch the map and the views. getT() is cast
        // to String for location events and to int for page_index events, so a sender that
        // supplies another type makes the cast throw.
        switch (event.getTag()) {
            case "NewMainActivity_location_change": //定位变化
                // Only the payload "1" triggers a camera move and a list refresh; any other value
                // is ignored.
                if ("1".equals((String) event.getT())) {
                    mapAnim();
                    getChargeStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
                }
                break;
            case "page_index":
                pageIndex = (int) event.getT();
                // Entering page 4 refreshes the list. Leaving it hides the panel and drops the
                // highlighted marker reference without restoring its icon or clearing
                // isClickMarker.
                if (pageIndex == 4) { //充电
                    getChargeStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
                } else {
                    marker = null;
                    mLlChargeStation.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Reflects the last initAnimation call, not whether the panel is actually on screen.
     */
    public boolean getIsDialog() {
        return isDialogShow;
    }

    public void dismissDialog() {
        // Slides the panel down and restores the highlighted icon, but keeps marker and
        // isClickMarker set, so a following map tap runs the hide path of onMapClick again.
        initAnimation(mLlChargeStation, false);
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_stakestation))); //恢复
        }
    }

    /**
     * Written only by initAnimation, and false until its first call.
     */
    private boolean isDialogShow;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // TextureMapView needs the host's lifecycle calls forwarded. onCreate goes here with the
        // saved state, and onResume, onPause, onDestroy and onSaveInstanceState follow below.
        super.onViewCreated(view, savedInstanceState);
        // 此方法必须重写
        mMapView.onCreate(savedInstanceState);

        LogUtils.e("-----NewChargeStationFragment--onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        LogUtils.e("-----NewChargeStationFragment--onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        LogUtils.e("-----NewChargeStationFragment--onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.e("-----NewChargeStationFragment--onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the bundle lets the map view save its state into the same bundle that
        // onViewCreated later passes back to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
        LogUtils.e("-----NewChargeStationFragment--onSaveInstanceState");
    }


}
