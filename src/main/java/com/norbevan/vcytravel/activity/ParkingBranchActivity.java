/*
 * Shows the parking branches for a published vehicle as markers on an AMap map, and opens a branch
 * detail screen when a marker is tapped. initData reads the vehicle id and route type from the
 * intent extras. It then sets up the map once (listeners, hidden controls, location arrow, camera
 * at the stored position) and requests the branch list. Markers are drawn only once the map has
 * loaded and the data has arrived. onSuccess draws them if isLoadSuccess is already true;
 * otherwise onMapLoaded draws whatever mapList then holds. The activity forwards its lifecycle
 * callbacks to the map view.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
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
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ParkingRequest;
import com.norbevan.vcytravel.net.result.ParkingBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ParkingBranchActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {

    @BindView(R.id.map)
    TextureMapView mMapView;

    private String clickLat;
    private String clickLng;
    /**
     * Set by onMapLoaded, and checked in onSuccess to decide whether markers can be drawn yet.
     */
    private boolean isLoadSuccess = false;
    /**
     * Starts empty, so if the map loads before the data arrives, onMapLoaded draws no markers.
     * onSuccess replaces the list wholesale.
     */
    private List<ParkingBean.DataBean> mapList = new ArrayList<>();
    private List<Marker> mMarkerList = new ArrayList<>();
    private AMap aMap;
    private Marker marker;
    private String publishVehicleId;
    /**
     * Passed through unchanged to the branch detail screen. It stays 0 when the extra is absent.
     */
    private int routeType;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_parkingbranch);
        initToolBar("停车场");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            publishVehicleId = extras.getString("publishVehicleId");
            routeType = extras.getInt("routeType");
        }
        // Reads the same extra again from the same intent, giving the same value as the bundle
        // read above, or null when there are no extras.
        publishVehicleId = getIntent().getStringExtra("publishVehicleId");
        // aMap is only null on the first call, so map setup and the initial camera move run once
        // per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
            aMap.setOnMarkerClickListener(this);
            mapAnim();
        }
        getMapData();
    }

    private void getMapData() {
        // The request carries the user id, token and the vehicle whose branches are wanted.
        ParkingRequest request = new ParkingRequest(ServerApi.USER_ID, ServerApi.TOKEN, publishVehicleId);
        mNetManager.getData(ServerApi.Api.GET_PARKING, request, new JsonCallback<ParkingBean>(ParkingBean.class) {
            @Override
            public void onSuccess(ParkingBean info, Call call, Response response) {
                LogUtils.e("---ParkingBranchActivity---地图数据：" + response.body().toString());
                if (info != null && info.getData() != null) {
                    mapList.clear();
                    mapList = info.getData();
                    // If the map is not loaded yet, nothing is drawn here; onMapLoaded later draws
                    // from the mapList assigned just above.
                    if (isLoadSuccess) {
                        addMarkersToMap(mapList);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {

            }
        });
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(List<ParkingBean.DataBean> mapList) {
        // Passing true keeps the my-location layer while removing the other overlays. The old
        // markers are then destroyed and mMarkerList emptied, so the list holds only the markers
        // drawn in this pass.
        aMap.clear(true);
        //清除掉所有的覆盖物
        for (Marker mMarker : mMarkerList) {
            mMarker.destroy();
        }
        mMarkerList.clear();
        for (ParkingBean.DataBean item : mapList) {
            // Each marker icon is a view rendered to a bitmap. Anchor 0.5, 0.5 centres it on the
            // branch coordinates.
            View markerView = getMarkerView(R.mipmap.ic_point);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.valueOf(item.getBranchLat()), Double.valueOf(item.getBranchLng())))
                    .icon(bitmapDescriptor));
            // Fields are joined with commas. For "A,12,Road,12,30.1,120.2", onMarkerClick reads
            // the third field from the end, "12", so commas inside the name or address do not matter.
            marker.setObject(item.getBranchName() + "," + item.getVehBranchId() + "," + item.getBranchAddress() +
                    "," + item.getVehBranchId() + "," + item.getBranchLat() + "," + item.getBranchLng());
            // The marker field ends up holding only the last marker added.
            mMarkerList.add(marker);
        }

    }

    //marker点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker from addMarkersToMap carries a String object, so this cast holds for them.
        String[] split = ((String) marker.getObject()).split(",");
        // The third field from the end holds getVehBranchId from addMarkersToMap.
        String branchId = split[split.length - 3];

        if (marker != null) {
            Intent intent = new Intent(ParkingBranchActivity.this, BranchDetalsActivity.class);
            intent.putExtra("pickBranchId", branchId);
            intent.putExtra("routeType", routeType);
            startActivity(intent);
        }
        // Returning true consumes the tap, so the map skips its default marker handling.
        return true;
    }

    /**
     * Marker图标对应的view
     *
     * @param drawableRes
     */
    private View getMarkerView(int drawableRes) {
        // Inflates the marker layout and sets the given drawable on its image view.
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        sdvMapMarker.setImageResource(drawableRes);
        return view;
    }

    private void mapAnim() {
        // Centres the camera at zoom 16 on the position saved under map_lat and map_lng in the
        // shared preferences.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                StringUtils.doubleParse(sp.getString("map_lat", "")),
                StringUtils.doubleParse(sp.getString("map_lng", ""))), 16));

    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    //设置地图位置显示样式
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        myLocationStyle.anchor(0.5f, 0.5f);
        // Transparent stroke and fill with zero stroke width hide the accuracy circle, leaving
        // only the arrow icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        // This mode rotates the arrow with the device without moving the camera, so the view set
        // by mapAnim stays in place.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMapLoaded() {
        // The flag is set before drawing so that an onSuccess arriving later also draws its
        // markers.
        isLoadSuccess = true;
        addMarkersToMap(mapList);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //地图
        mMapView.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips forwarding when the map view was never bound.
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
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the saved state lets the map view restore it in its onCreate on recreation.
        mMapView.onSaveInstanceState(outState);
    }
}
