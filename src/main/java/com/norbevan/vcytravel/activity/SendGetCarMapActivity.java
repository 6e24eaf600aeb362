/*
 * A map screen for choosing a location. It gets one location fix, centres the map on it, and each
 * time the camera stops it reverse-geocodes the screen centre to show an address. mlat, mLng,
 * mLocationCity and mCityName are shared by the fix, the camera callback, the geocode result and
 * the search screen's result, and whichever writes last wins. The confirm button returns these
 * values with RESULT_OK. The back key also returns RESULT_OK, but adds keyDown=true so the caller
 * can tell it was cancelled.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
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
import com.amap.api.services.core.AMapException;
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

public class SendGetCarMapActivity extends BaseActivity implements LocationSource,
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
     * Set only by a successful fix; until then the locate button does nothing.
     */
    private LatLng mLocationLatLng;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Start from the intent, then follow the fix, every camera stop and any search result.
     */
    private double mlat;
    private double mLng;
    private String mCityName;
    private String mLocationCity;
    private GeocodeSearch geocoderSearch;
    /**
     * Mutated in place on each camera stop and then passed to the reverse geocode query.
     */
    private LatLonPoint latLonPoint;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_get_car_map);
        setStatusBarFull(this, 66, null);
        ButterKnife.bind(this);
        itemSearch.setOnClickListener(this);
        btEnsure.setOnClickListener(this);
        mapLocation.setOnClickListener(this);
        // Not focusable, so a tap opens no keyboard and only reaches onClick, which opens the
        // search screen.
        etSearch.setFocusable(false);
        etSearch.setHint(R.string.ccm_et_text_search);
        etSearch.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mLocationCity = bundle.getString("locationCity");
        // The key is spelled "latitue" here and in the bundle sent to SelectLocationActivity;
        // callers must use the same spelling.
        mlat = bundle.getDouble("latitue");
        mLng = bundle.getDouble("longitude");
        mSearchText.setText(sp.getString("map_location", "请点击选择地址"));

        // The null check keeps setUpMap from registering its listeners twice.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        latLonPoint = new LatLonPoint(0, 0);
    }

    private void setUpMap() {
        // Together with setMyLocationEnabled(true) below, this makes the map call activate, which
        // starts the single location fix.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapLoadedListener(this);//监听地图是否加载完毕
        aMap.setOnCameraChangeListener(this);//监听拖动地图，地图拖动停止后触发
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//隐藏自带的定位按钮
        uiSettings.setScaleControlsEnabled(true);//显示比例尺

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式
        initLocationStyle();
    }

    /**
     * 自定义地图上面自带的定位点样式。
     */
    private void initLocationStyle() {
        // 可自定义定位小蓝点
        MyLocationStyle locationStyle = new MyLocationStyle();
        // 小蓝点的图标
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        locationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        // In this mode the map does not recentre itself on the dot; onLocationChanged moves the
        // camera once instead.
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);// 显示默认的定位蓝点
    }

    /**
     * Inflates the marker layout, hides the main marker image and shows only the point image with
     * the given resource.
     */
    private View getMarkerView(int resId) {
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView marker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        SimpleDraweeView markerPoint = (SimpleDraweeView) view.findViewById(R.id.sdv_map_markerpoint);
        markerPoint.setVisibility(View.VISIBLE);
        marker.setVisibility(View.GONE);
        markerPoint.setImageResource(resId);
        return view;
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera stop fixes the selected coordinates at once; the address label catches up
        // only when the asynchronous reverse geocode returns.
        LatLng target = cameraPosition.target;
        LogUtils.d("屏幕中心点：纬度：" + target.latitude + "精度------" + target.longitude + "cameraposition:" + cameraPosition.toString());
        mlat = target.latitude;
        mLng = target.longitude;
        latLonPoint.setLatitude(mlat);
        latLonPoint.setLongitude(mLng);
        getAddress(latLonPoint);
    }


    //地址转经纬度
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    //经纬度转地址
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // If the code is not success or the address is missing, the label and mLocationCity stay
        // as they were, while mlat and mLng already hold the new centre.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                latLonPoint = result.getRegeocodeQuery().getPoint();
                boolean isEmpty = TextUtils.isEmpty(result.getRegeocodeAddress().getCity());
                // An empty city falls back to the province, so mCityName is never left as an empty
                // city.
                mCityName = isEmpty ? result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();
                // Despite its name, mLocationCity holds the full formatted address that is
                // returned as "select_location".
                mLocationCity = addressName;
                mSearchText.setText(mLocationCity);
                LogUtils.d("屏幕中心地址：" + mLocationCity + ",城市：" + mCityName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdv_map_location:
                //默认当前手机位置
                if (mLocationLatLng != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLocationLatLng, 15));
                }
                break;
            case R.id.bt_by_car:
                // Returns whatever is current. mCityName stays null until a reverse geocode or a
                // search result has set it.
                Intent intent = new Intent();
                intent.putExtra("select_location", mLocationCity);
                intent.putExtra("lat", mlat);
                intent.putExtra("lng", mLng);
                intent.putExtra("cityName", mCityName);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.item_search:
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putString("locationCity", mLocationCity);
                bundle.putDouble("latitue", mlat);
                bundle.putDouble("longitude", mLng);
                bundle.putString("hint", "请输入地址");
                // onActivityResult does not check request code 101; it handles any RESULT_OK.
                startActivityForResult(SelectLocationActivity.class, bundle, 101);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A result carrying keyDown=true is treated as cancelled, and the current selection is
            // kept.
            if (!data.getBooleanExtra("keyDown", false)) {
                mLocationCity = data.getStringExtra("select_location");
                // A missing coordinate becomes -1 and is then used to move the camera.
                mlat = data.getDoubleExtra("lat", -1);
                mLng = data.getDoubleExtra("lng", -1);
                mCityName = data.getStringExtra("cityName");
                mSearchText.setText(mLocationCity);
                // When this animation stops, onCameraChangeFinish runs and reverse-geocodes the
                // new centre, which can replace the label with the geocoded address.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mlat, mLng), 15));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK with keyDown=true instead of RESULT_CANCELED, and super still
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("keyDown", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        // A client is created only when none exists; deactivate nulls it, so each activation
        // starts a fresh one.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(SendGetCarMapActivity.this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
            // The loading indicator stays up until deactivate, which runs after the first fix
            // succeeds or fails.
            LoadingUtils.getInstance().showLoading(SendGetCarMapActivity.this);
        }
    }

    @Override
    public void deactivate() {
        // Called by the map and after the first fix, so location is taken only once per
        // activation.
        LoadingUtils.getInstance().stopLoading();
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once deactivate has cleared mListener, late fixes are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("AmapErr--------定位成功，精度：" + amapLocation.getLongitude() + "纬度：" + amapLocation.getLatitude());
                // 显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                mLocationLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mlat = amapLocation.getLatitude();
                mLng = amapLocation.getLongitude();
                //默认当前手机位置
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mlat, mLng), 15));
                deactivate();//定位成功后，让定位时长消失
            } else {
                // The error code and info are only logged; the user sees the generic failure
                // string.
                String errText = "定位失败," + amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo();
                LogUtils.d("AmapErr----------" + errText);
                deactivate();//定位失败后，让定位时长消失
                String text = getString(R.string.map_text_faillocation);
                ToastUtils.showToast(this, text);
            }
        }
    }

    //逆向地理编码（坐标转地址）
    public void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // Returns at once; the address arrives later in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

}
