/*
 * Lets the user pick a place on a map, where the map centre is the chosen point. The caller passes
 * an address, coordinates, a hint and a start-or-destination flag. Each finished camera move
 * updates mlat and mLng and starts a reverse geocode, whose reply updates the address text and
 * city name. The confirm button returns address, coordinates and city; the search box hands off to
 * a search screen whose result recentres the map; and the back key returns a result flagged
 * keyDown. The device location is fetched once through the LocationSource callbacks, and the
 * MapView receives each lifecycle call forwarded below.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

public class CallCarMapActivity extends BaseActivity implements LocationSource,
        AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {

    MapView mMapView;
    LinearLayout itemSearch;
    Button btEnsure;
    EditText etSearch;
    SimpleDraweeView mapLocation;
    TextView mSearchText;

    private AMap aMap;

    /**
     * Holds the address shown in mSearchText and returned on confirm; it starts from the intent
     * and is replaced by each search result or reverse geocode.
     */
    private String mLocationCity; //当前位置
    private double mlat;//当前位置的纬度
    private double mLng;//当前位置的经度
    /**
     * Stays null until a reverse geocode or search result sets it, so confirming before either
     * returns a null cityName.
     */
    private String mCityName;//定位城市名

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * The last successful device fix, used only by the locate button; null until the first fix
     * arrives.
     */
    private LatLng mLocationLatLng; //定位搜索位置

    private boolean isStart;
    private String mHint;  //搜索提示

    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_callcarmap);
        setStatusBarFull(this,66,null);//沉浸+字体黑色
        ButterKnife.bind(this);
        itemSearch.setOnClickListener(this);
        btEnsure.setOnClickListener(this);
        mapLocation.setOnClickListener(this);
        etSearch.setFocusable(false);
        etSearch.setHint(R.string.ccm_et_text_search);
        etSearch.setOnClickListener(this);
    }

    /**
     * 初始化地址
     */
    @Override
    protected void initData() {

        // getExtras is used without a null check, so this screen must be started with a bundle;
        // missing numeric keys read as 0.0 and a missing isStart reads as false.
        Bundle bundle = getIntent().getExtras();
        mLocationCity = bundle.getString("locationCity");
        mlat = bundle.getDouble("latitue");
        mLng = bundle.getDouble("longitude");
        mHint = bundle.getString("hint");
        isStart = bundle.getBoolean("isStart");
        mSearchText.setText(mLocationCity);
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // One point object is reused for every camera move; its coordinates are overwritten before
        // each reverse geocode.
        latLonPoint = new LatLonPoint(0, 0);

    }

    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnCameraChangeListener(this);// 设置摄影机变更事件监听器
        UiSettings uiSettings = aMap.getUiSettings();
        // 隐藏地图缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        //隐藏高德地图自带定位按钮
        uiSettings.setMyLocationButtonEnabled(false);
        //显示比例尺
        uiSettings.setScaleControlsEnabled(true);
        // With this activity set as location source, enabling my-location makes the map call
        // activate, which starts the one-time device fix.
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //自定义定位蓝点图标
        initLocationStyle();

    }

    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_location_arrow)));
        // Centres the arrow icon on the location point; the stroke and fill settings below leave
        // the accuracy circle invisible.
        myLocationStyle.anchor(0.5F, 0.5F);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(0);
        // 定位蓝点展示模式
        myLocationStyle.myLocationType(5);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
    }

    //..根据自定义定位地点类型
    private View getMarkerView(int resId) {
        // The marker layout has two image views; only the dot is shown, with the given icon, and
        // the returned view becomes the location bitmap.
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView mapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        SimpleDraweeView markerDot = (SimpleDraweeView) view.findViewById(R.id.sdv_map_markerpoint);
        markerDot.setVisibility(View.VISIBLE);
        mapMarker.setVisibility(View.GONE);
        markerDot.setImageResource(resId);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; the bundle built here is used only by the search branch.
        super.onClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_search://搜索
            case R.id.item_search:
                // The search screen gets the current address and coordinates; a start search uses
                // request code 101 and a destination search 102, and onActivityResult handles both
                // alike.
                bundle.putString("locationCity", mLocationCity);
                bundle.putDouble("latitue", mlat);
                bundle.putDouble("longitude", mLng);
                //打开搜索列表
                if (isStart) {  // 出发地搜索，否则目的地搜索
                    bundle.putString("hint", getResources().getString(R.string.select_location));
                    startActivityForResult(SelectLocationActivity.class, bundle, 101);
                } else {
                    bundle.putString("hint", getResources().getString(R.string.select_location_down));
                    startActivityForResult(SelectLocationActivity.class, bundle, 102);
                }
                break;

            case R.id.sdv_map_location://将地图移动到自己定位的位置
                // Nothing happens until the first successful fix has set mLocationLatLng.
                if (mLocationLatLng != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            mLocationLatLng, 15.0F));
                }
                break;
            case R.id.bt_by_car://确定
                //传值
                Intent intent = new Intent();
                // Returns the point under the map centre after the last camera move, not the
                // device position; the address and city come from the latest reverse geocode
                // reply, which may still be pending.
                intent.putExtra("select_location", mLocationCity);
                intent.putExtra("lat", mlat);
                intent.putExtra("lng", mLng);
                intent.putExtra("cityName", mCityName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A search result flagged keyDown changes nothing; this is the same flag this screen
            // sends its own caller on back press. Otherwise the map animates to the returned
            // point, with -1 read for missing coordinates.
            if (data.getBooleanExtra("keyDown", false)) return;
            mLocationCity = data.getStringExtra("select_location");
            mlat = data.getDoubleExtra("lat", -1);
            mLng = data.getDoubleExtra("lng", -1);
            mCityName = data.getStringExtra("cityName");
            mSearchText.setText(mLocationCity);
            // The animation ends in onCameraChangeFinish, which reverse-geocodes the new centre
            // and may replace the address just set.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mlat, mLng), 15.0F));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as RESULT_OK with keyDown true rather than as a cancel, so the caller
        // must check that flag to tell it apart from a confirmed choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("keyDown", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重写生命周期方法,保证地图mapview正常显示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so mMapView has to be bound by then or this call throws.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running location client and the loading indicator before the map view is
        // destroyed.
        deactivate();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once deactivate has cleared mListener, any late callback is ignored; both outcomes call
        // deactivate, so each activate yields at most one handled fix.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("AmapErr--------" + "定位成功，精度：" + amapLocation.getLongitude() + "纬度：" + amapLocation.getLatitude());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mLocationLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The camera moves to mlat and mLng, the point passed in or chosen, not to the fix
                // just received; the fix is kept only for the locate button.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mlat, mLng), 15.0F));
                deactivate();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtils.d("AmapErr----------" + errText);
                deactivate();
                ToastUtils.showToast(this, getString(R.string.map_text_faillocation));
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // A client is created only when none exists, and deactivate sets it back to null, so a
        // later activate starts a fresh one; the loading indicator shown here stays until
        // deactivate stops it.
        mListener = onLocationChangedListener;

        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            //设置定位精度为高精度
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
            LoadingUtils.getInstance().showLoading(this);
        }
    }

    /**
     * 停止回调
     */
    @Override
    public void deactivate() {
        // Can run more than once, for example after a fix and again in onDestroy; a null client is
        // skipped.
        LoadingUtils.getInstance().stopLoading();
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 地图加载成功回调
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * 当地图方位改变回调,移动过程中
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 移动结束后,调用获取位置经纬度和地址
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Example: a pan ending with its centre at 31.2, 121.4 sets mlat and mLng to those values
        // at once, while the address text changes only when the geocode reply arrives.
        LatLng latlng = position.target;
        LogUtils.d("屏幕中心点：纬度：" + latlng.latitude + "精度------" + latlng.longitude + "cameraposition:" + position.toString());
        mlat = latlng.latitude;
        mLng = latlng.longitude;
        latLonPoint.setLatitude(mlat);
        latLonPoint.setLongitude(mLng);
        getAddress(latLonPoint);
    }

    /**
     * 根据经纬度获得详细地址信息
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 根据经纬度获得具体位置回调事件
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 with a non-null formatted address is used; any other reply leaves
        // the previous address and city in place.
        if (rCode == 1000) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                String addressName = result.getRegeocodeAddress().getFormatAddress();
                latLonPoint = result.getRegeocodeQuery().getPoint();
                // When the city name is empty the province is used, so a reply with city "" and
                // province "P" sets mCityName to "P".
                mCityName = TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) ?
                        result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();
                mLocationCity = addressName;
                mSearchText.setText(addressName);
                LogUtils.d("屏幕中心地址：" + mLocationCity + ",城市：" + mCityName);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
