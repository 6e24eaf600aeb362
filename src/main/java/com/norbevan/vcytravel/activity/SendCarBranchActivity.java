/*
 * Activity where the user picks a car delivery or return spot on an AMap map. Each time the camera
 * stops, the map centre is reverse-geocoded and the nearby POIs replace the list shown under the
 * map. Tapping a POI checks it against the polygon and circle fences loaded from the server at
 * start. A spot inside a fence either opens car selection (send-car mode) or is saved as the
 * return address of the order passed in the intent. The search button hands the current POIs and
 * fences to a search screen, and the map view is driven through the activity lifecycle.
 */
package com.norbevan.vcytravel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.SendCarBranchAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.SaveLongReturnAddressRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.CircleBean;
import com.norbevan.vcytravel.net.result.LongRentFenceListBean;
import com.norbevan.vcytravel.net.result.StatusBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地图选择自定义地址
 */
public class SendCarBranchActivity extends BaseActivity implements
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, LocationSource,
        AMapLocationListener {
    /**
     * Filled by the generated view binder when initView calls ButterKnife.bind.
     */
    LinearLayout mLayoutBtnSearch;
    TextureMapView mMapView;

    private AMap aMap;
    private GeocodeSearch geocoderSearch;

    /**
     * One instance reused for every reverse-geocode query, updated in place on each camera stop.
     */
    private LatLonPoint mLatLonPoint;

    private double mLat;
    private double mLng;

    /**
     * The same list object is handed to the adapter and refilled in place, so notifyDataSetChanged
     * is enough to show new results.
     */
    private ArrayList<PoiItem> mAddressList=new ArrayList<>();
    private SendCarBranchAdapter mAdapterAddress;
    ListView mListViewAddress;

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Read from the "use_car_type" extra. A value of 1 sends a fenced POI to SelectCarActivity,
     * and any other value saves it as the order's return address.
     */
    private int mIsSendCar =1;//1 代表送车
    /**
     * Order whose return address updateGetCarBranch changes; empty unless the "orderNo" extra is
     * given.
     */
    private String mOrderNo="";

    private String mCityId;//区域Id

    private LatLng mapCenter;

    /**
     * One vertex list per polygon fence; circle fences never enter this list.
     */
    private List<List<LatLng>> mListSences=new ArrayList<>();

    /**
     * Circle fences, each a centre and a radius compared in metres.
     */
    private List<CircleBean> mListCircles=new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_send_car_branch);
        // Must run before mMapView is used below, since the binder is what assigns it.
        ButterKnife.bind(this);

        initToolBar("送车地点");

        // The map is configured only once, the first time initView finds aMap unset.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // The fence request is asynchronous. Until it answers, both fence lists are empty and
        // every tapped POI is rejected as outside the fences.
        initFenceList();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Placeholder only; onCameraChangeFinish overwrites both coordinates before any query is
        // sent.
        mLatLonPoint=new LatLonPoint(0f,0f);

        mapAnim(); // 动画定位到所在的城市中心
        // Requires the intent to carry extras. When the key is absent, send-car mode is the
        // default.
        mIsSendCar =getIntent().getExtras().getInt("use_car_type",1);
        mOrderNo=getIntent().getExtras().getString("orderNo","");
    }

    /**
     * 获取电子围栏列表
     */
    private void initFenceList(){
        UserRequest request = new UserRequest(ServerApi.USER_ID,
                ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_FENCE_LIST_URL, request,
                new JsonCallback<LongRentFenceListBean>(
                        LongRentFenceListBean.class) {

                    @Override
                    public void onSuccess(LongRentFenceListBean t, Call call,
                                          Response response) {
                        // Each entry becomes either one circle or one polygon, chosen by its area
                        // type.
                        List<StatusBean.ReturnLocsBean> list = t.getData();
                        for (StatusBean.ReturnLocsBean returnLocsBean : list) {
                            String area = returnLocsBean.getArea();
                            List<LatLng> listLatLng=new ArrayList<>();
                            // Entries with no area text are skipped, so they add no fence.
                            if (area == null || TextUtils.isEmpty(area)) {
                                continue;
                            }
                            // Circle format is "lng,lat;radius" with longitude first. For example,
                            // "120.1,30.2;500" gives centre LatLng(30.2, 120.1) and radius 500.
                            if (returnLocsBean.getAreaType() == 1) { //区域类型：1=圆形，其他=多边形
                                String[] split = area.split(";");
                                String[] latlng = split[0].split(",");

                                Double lng = Double.valueOf(latlng[0]);
                                Double lat = Double.valueOf(latlng[1]);
                                Double radiu = Double.valueOf(split[1]);

                                LatLng p = new LatLng(lat, lng);
                                CircleBean circleBean= new CircleBean(p, radiu);
                                mListCircles.add(circleBean);
                            } else {
                                // Polygon format is "lng,lat;lng,lat;...". Each segment becomes
                                // one vertex, again with longitude before latitude.
                                String[] split = returnLocsBean.getArea()
                                        .split(";");
                                for (int i = 0; i < split.length; i++) {
                                    String[] latlng = split[i].split(",");

                                    Double lng = Double.valueOf(latlng[0]);
                                    Double lat = Double.valueOf(latlng[1]);

                                    LatLng p = new LatLng(lat, lng);
                                    listLatLng.add(p);
                                }
                            }

                            // Circle entries leave listLatLng empty, so this check keeps them out
                            // of the polygon list.
                            if(listLatLng.size()!=0){
                                mListSences.add(listLatLng);
                            }
                        }
                        // Drawing uses the raw server data, not the parsed lists above.
                        CommonUtils.setFence(t.getData(), aMap);

                    }

                    @Override
                    public void onErrors(String code, String message) {
                        ToastUtils.showToast(SendCarBranchActivity.this, message);
                    }
                });


    }

    @Override
    protected void initData() {
        mLayoutBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The search screen receives the current POI list and both fence lists so it can
                // run the same fence test.
                bundle.putParcelableArrayList("addressList",mAddressList);
                bundle.putParcelableArrayList("senceList", (ArrayList) mListSences);
                bundle.putParcelableArrayList("circleList", (ArrayList) mListCircles);
                bundle.putInt("use_car_type", mIsSendCar);

                bundle.putString("orderNo",mOrderNo);
                startActivity(SendCarSearchActivity.class,bundle);
            }
        });

        // The adapter may already exist if a reverse-geocode result arrived first and
        // onRegeocodeSearched created it.
        if(mAdapterAddress ==null){
            mAdapterAddress =new SendCarBranchAdapter(this,mAddressList);
        }
        mListViewAddress.setAdapter(mAdapterAddress);

        mListViewAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the coordinates of the tapped POI are tested; its title is used later.
                LatLng latLng =new LatLng(mAddressList.get(position).getLatLonPoint().getLatitude()
                        ,mAddressList.get(position).getLatLonPoint().getLongitude());
                // 判断所选地点是否在多边形或圆形电子围栏内
                boolean isInFence = false;
                // Polygon tests stop at the first fence that contains the point.
                for (List<LatLng> polys : mListSences) {
                    isInFence = CommonUtils.polygonCon(aMap, polys,latLng);
                    if(isInFence){
                        break;
                    }
                }

                // Circle tests can only set the flag to true. With radius 500, a POI 300 m from
                // the centre counts as inside.
                for (CircleBean circleModel : mListCircles) {
                    LatLng center = circleModel.getLatLng();
                    double   rad = circleModel.getRadiu();
                    double dis = AMapUtils.calculateLineDistance(center, latLng);
                    if (dis <= rad){
                        isInFence = true;
                        break;
                    }
                }

                if(isInFence){
                    if(mIsSendCar ==1){
                        Bundle bundle=new Bundle();
                        // City id comes from saved preferences and falls back to 3 when none is
                        // stored.
                        bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(SendCarBranchActivity.this, Constant.CITY_AREA_ID, 3)));
                        bundle.putInt("type",1);
                        bundle.putString("sendCarAddress",mAddressList.get(position).getTitle());
                        bundle.putInt("isSendCar",1);
                        startActivity(SelectCarActivity.class,bundle);
                    }else{
                        // Return-address mode: the choice is sent to the server instead of opening
                        // car selection.
                        updateGetCarBranch(mAddressList.get(position));
                    }
                } else {
                    ToastUtils.showToast(SendCarBranchActivity.this, "暂不支持电子围栏外地点");
                }
            }
        });
    }

    /**
     * 修改还车地点
     */
    private void updateGetCarBranch(PoiItem item) {
        // The request carries only the order number and the POI title, not its coordinates.
        SaveLongReturnAddressRequest saveReturnAddressRequest=new SaveLongReturnAddressRequest(ServerApi.USER_ID,
                ServerApi.TOKEN,mOrderNo,item.getTitle());
        mNetManager.getData(ServerApi.Api.SAVE_LONG_RETURN_ADDRESS_URL, saveReturnAddressRequest,
                new JsonCallback<Object>(Object.class) {

                    @Override
                    public void onSuccess(Object t, Call call,
                                          Response response) {
                        ToastUtils.showToast(SendCarBranchActivity.this, getMessage());
                        // The screen closes only on success. On error it stays open so the user
                        // can pick another spot.
                        finish();
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        ToastUtils.showToast(SendCarBranchActivity.this, message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mMapView already being bound by the time super.onCreate returns. The map view
        // also needs the saved state passed in here.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Setting the location source makes the map call activate and deactivate on this activity.
        aMap.setLocationSource(this);// 设置定位监听

        aMap.setOnCameraChangeListener(this);

        // 设置自定义地图样式
        setMapCustomStyleFile(SendCarBranchActivity.this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 设置zoom按钮
        uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        uiSettings.setScaleControlsEnabled(false);// 控制比例尺控件是否显示
        uiSettings.setRotateGesturesEnabled(false);// 控制地图是否可以旋转
        // Locate-once mode: the map moves to the first fix and does not follow later ones.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 设置自定义样式
     */
    private void setMapCustomStyleFile(Context context) {
        String styleName = "style.data";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            // The whole asset is read with one read call into a buffer sized by available().
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            // Any earlier copy is deleted and rewritten so the file in app storage matches the
            // bundled asset.
            File file = new File(filePath + "/" + styleName);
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
        // 传入SDK的是全路径
        aMap.setCustomMapStylePath(filePath + "/" + styleName);
    }

    /**
     * 延时后以动画方式移动到保存的城市中心
     */
    private void mapAnim() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The centre comes from saved "map_lat" and "map_lng" preference strings, parsed
                // with StringUtils.doubleParse.
                mapCenter = new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")), StringUtils.doubleParse(sp.getString("map_lng", "")));
                // Zoom 11 shows a city-wide view. When the animation ends, onCameraChangeFinish
                // loads POIs for this centre.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter,11));
            }
        }, 500);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard lifecycle calls that arrive before the view is bound or after
        // binding failed.
        if(mMapView !=null)
            mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mMapView !=null)
            mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMapView !=null)
            mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the final camera position is used; onCameraChange ignores intermediate moves, so
        // one drag sends one query.
        LatLng target = cameraPosition.target;

        mLat = target.latitude;
        mLng = target.longitude;

        mLatLonPoint.setLatitude(mLat);
        mLatLonPoint.setLongitude(mLng);

        // The answer comes back asynchronously in onRegeocodeSearched.
        getAddress(mLatLonPoint);
    }

    /**
     * 响应地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // POIs are searched within 200 m of the point, in AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A result missing its address or POI list is ignored, and the previous list stays on
        // screen.
        if (result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getPois() != null) {
            // Clearing and refilling the same list keeps the adapter and the search bundle
            // pointing at current data.
            mAddressList.clear();

            mAddressList.addAll(result.getRegeocodeAddress().getPois());
            // Covers a result that arrives before initData has created and set the adapter.
            if (mAdapterAddress == null) {
                mAdapterAddress = new SendCarBranchAdapter(
                        this, mAddressList);
                mListViewAddress.setAdapter(mAdapterAddress);
            }
            mAdapterAddress.notifyDataSetChanged();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once deactivate has cleared mListener, late fixes are dropped here.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Zoom 15 centres on the user. When the move ends, onCameraChangeFinish refreshes
                // the POI list for this spot.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()), 15));

                // Location stops after the first fix, whether it succeeds or fails.
                deactivate();
            } else {
                deactivate();
                ToastUtils.showToast(this, getString(R.string.map_text_faillocation));
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A new client starts only when none is running. Because deactivate nulls the client, a
        // later activate starts a fresh one.
        if (mlocationClient == null) {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
            // The loading indicator is shown as soon as the location request starts.
            LoadingUtils.getInstance().showLoading(this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix still in flight.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The client is stopped and destroyed, not just paused, so it cannot be restarted and
            // is dropped below.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
