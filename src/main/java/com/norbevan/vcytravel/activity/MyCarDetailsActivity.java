/*
 * Shows one owner vehicle: it reads vehId from the intent extras, loads the vehicle's details from
 * the server, fills in plate, status and revenue, and marks the car's position on an AMap map.
 * Clicks go back, open the control screen, switch the vehicle online or offline on the server, or
 * open the order history and use-car screens. The vehRentStatus field is shared state: the details
 * load and each online/offline reply both overwrite it, and both the status text colours and the
 * control-screen gate read it. The map view also needs the activity's lifecycle calls forwarded to
 * it, which the overrides at the end do.
 */
package com.norbevan.vcytravel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.OwnerCarDetailsRequest;
import com.norbevan.vcytravel.net.request.SwitchLineRequest;
import com.norbevan.vcytravel.net.result.MyCarDetailsBean;
import com.norbevan.vcytravel.net.result.SwitchLineResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MyCarDetailsActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView tvCarnumber;
    TextView tvCarStatus;
    TextView tvIncome;
    LinearLayout llCarControl;
    TextView tvOnline;
    TextView tvOffline;
    LinearLayout llOnoff;
    LinearLayout llHistoryOrder;
    /**
     * Bound by the view binder; its lifecycle methods are forwarded from the matching activity
     * callbacks below.
     */
    MapView mMapView;//高德地图

    LinearLayout ll_usecar;

    /**
     * Plate number, raw coordinate strings and revenue all come from the first entry of the
     * details reply.
     */
    private String vehNo;
    private String lat;
    private String lng;
    private int vehId;
    /**
     * Last status code seen from the server, either from the details load or from an
     * online/offline reply. It stays null until the first reply arrives.
     */
    private String vehRentStatus;
    private double totalRevenue;
    private LatLng latLng;
    /**
     * Only element 0 is read; an empty or null list is treated as a failed load.
     */
    private List<MyCarDetailsBean.VehOrderListBean> vehOrderList;
    private String vehiclePhotosurl;
    private AMap aMap;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_own_cardetails);
        // Binding has to come before initListener, because the listeners are attached to the bound
        // fields.
        ButterKnife.bind(this);
        initListener();
        initToolBar(getResources().getString(R.string.car_controll));
    }

    /**
     * The activity itself is the listener for all five views, and onClick tells them apart by view
     * id.
     */
    private void initListener() {
        llImageBack.setOnClickListener(this);
        llCarControl.setOnClickListener(this);
        llOnoff.setOnClickListener(this);
        llHistoryOrder.setOnClickListener(this);
        ll_usecar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so only an explicit -1 takes the failure
        // branch.
        vehId = bundle.getInt("vehId");
        if (vehId != -1) {
            getData(vehId);
        } else {
            ToastUtils.showToast(this,"未获取车辆信息,请重试");
            // finish() does not return from this method, so the map set-up below still runs on
            // this path.
            finish();
        }
        /**********************地图初始化*********************************/
        //初始化地图
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * Sends the vehicle id to the details endpoint. A reply with at least one order entry fills
     * the screen through setCarData, and an empty one shows a toast. Errors are ignored, so the
     * screen keeps its layout defaults.
     */
    private void getData(int vehId) {
        OwnerCarDetailsRequest ownerCarDetailsRequest = new OwnerCarDetailsRequest(vehId);
        mNetManager.getData(ServerApi.Api.VEH_BY_ID, ownerCarDetailsRequest, new JsonCallback<MyCarDetailsBean>(MyCarDetailsBean.class) {

            @Override
            public void onSuccess(MyCarDetailsBean result, Call call, Response response) {
                vehOrderList = result.getVehOrderList();
                if (vehOrderList != null && vehOrderList.size() > 0) {
                    setCarData();
                } else {
                    ToastUtils.showToast(MyCarDetailsActivity.this,"获取数据失败");
                }
            }

            @Override
            public void onErrors(String error_code, String error_msg) {

            }
        });
    }

    /**
     * Copies the first entry into the fields and views, then either places the car on the map or
     * reports that it has no position. For example, lat "31.2" and lng "121.4" give LatLng(31.2,
     * 121.4). The camera is centred there and the car icon is drawn centred on that point.
     */
    private void setCarData() {
        MyCarDetailsBean.VehOrderListBean vo = vehOrderList.get(0);
        lat = vo.getLat();
        lng = vo.getLng();
        totalRevenue = vo.getTotalRevenue();
        vehNo = vo.getVehNo();
        tvCarnumber.setText(vehNo);
        vehRentStatus = vo.getVehRentStatus();
        setTextData(vehRentStatus);
        // The double revenue is joined to the yuan sign as is, so 120.5 shows as "120.5元".
        tvIncome.setText(vo.getTotalRevenue() + "元");
        vehiclePhotosurl = vo.getVehiclePhotosurl();
        // If either coordinate string is empty, only a toast is shown: no camera move and no
        // marker.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || lat == null || lng == null) {
            sp.getString("map_lng", "");
            sp.getString("map_lat", "");
            ToastUtils.showToast(this,"无法获取车辆位置");
        } else {
            // Double.valueOf throws NumberFormatException if a coordinate string is not numeric.
            latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            // changeLatLng moves only the centre of the map and keeps the current zoom.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(latLng.latitude, latLng.longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car)));
        }
    }

    /**
     * Maps a status code to its label and marks the matching switch text in red. RENT and READY
     * turn the offline text red. STOPPUB, REPAR, SELL and UNPUB turn the online text red. Any
     * other code leaves all three views unchanged, and a null code throws NullPointerException,
     * because switch on a String dereferences it.
     */
    private void setTextData(String vehRentStatus) {
        switch (vehRentStatus) {
            case "STOPPUB":
                tvCarStatus.setText("停止发布");
                tvOnline.setTextColor(getResources().getColor(R.color.red));
                tvOffline.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "RENT":
                tvCarStatus.setText("已租出");
                tvOnline.setTextColor(getResources().getColor(R.color.gray));
                tvOffline.setTextColor(getResources().getColor(R.color.red));
                break;
            case "READY":
                tvCarStatus.setText("在库待租");
                tvOnline.setTextColor(getResources().getColor(R.color.gray));
                tvOffline.setTextColor(getResources().getColor(R.color.red));
                break;
            case "REPAR":
                tvCarStatus.setText("维修保养");
                tvOnline.setTextColor(getResources().getColor(R.color.red));
                tvOffline.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "SELL":
                tvCarStatus.setText("出售报废");
                tvOnline.setTextColor(getResources().getColor(R.color.red));
                tvOffline.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "UNPUB":
                tvCarStatus.setText("未发布");
                tvOnline.setTextColor(getResources().getColor(R.color.red));
                tvOffline.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    //地图显示效果
    private void setUpMap() {
        // Hides the zoom buttons, the my-location button and the scale bar, leaving a bare map.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        // The marker click handler always returns false, so it does not consume the event.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerClickListener(this);
        //车辆标记图标
        SimpleDraweeView sdvCar = (SimpleDraweeView) View.inflate(this, R.layout.map_marker, null).findViewById(R.id.sdv_map_marker);
        sdvCar.setImageResource(R.mipmap.ic_car);
        //设置定位
        initLocationStyle();
    }

    /**
     * Draws the device position with a custom arrow icon, centred on the point. The accuracy
     * circle is turned off by making its stroke and fill transparent and its width 0. After that
     * the location layer is enabled on the map.
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        //设置中心移动到中心位置
        myLocationStyle.anchor(0.5f, 0.5f);
        //设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.ll_car_control:
                // The control screen opens only for STOPPUB. A null status, before any reply has
                // arrived, fails the equals check and shows the toast.
                if ("STOPPUB".equals(vehRentStatus)) {
                    bundle = new Bundle();
                    bundle.putInt("vehId", vehId);
                    startActivity(CMSCarConrollerActivity.class, bundle);
                } else {
                    ToastUtils.showToast(this,"请先将车辆下线");
                }

                break;
            case R.id.ll_onoff:
                onOffLine();
                break;
            case R.id.ll_history_order:
                bundle = new Bundle();
                // Each target screen gets the vehicle id under its own key: vehId for control,
                // vehId2 for history, vehId3 for use-car.
                bundle.putInt("vehId2", vehId);
                bundle.putString("vehiclePhotosurl", vehiclePhotosurl);
                startActivity(HistoreOrderActivity.class, bundle);
                break;
            case R.id.ll_usecar:
                bundle = new Bundle();
                bundle.putInt("vehId3", vehId);
                startActivity(UsecarForBusinessActivity.class, bundle);
                break;
        }
    }
    /**
     * Asks the server to switch the vehicle between online and offline, with a loading dialog
     * shown while the request runs. Both callbacks close the dialog first. On success the status
     * comes back as the first vehicle in the reply and is redrawn through setTextData.
     */
    private void onOffLine() {
        LoadingUtils.getInstance().showLoading(this);
        SwitchLineRequest switchLineRequest = new SwitchLineRequest(vehId);
        mNetManager.getData(ServerApi.Api.UPLINE_OR_OFFLINE, switchLineRequest, new JsonCallback<SwitchLineResponse>(SwitchLineResponse.class) {
            @Override
            public void onSuccess(SwitchLineResponse result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(MyCarDetailsActivity.this);
                if (result == null) return;
                try {
                    // The toast text is the envelope's "message" (the callback already read the
                    // body). A failure is only printed, and the status update below still runs.
                    String msg = getMessage();
                    ToastUtils.showToast(MyCarDetailsActivity.this,msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the first vehicle is used; a reply with none keeps the status shown.
                List<SwitchLineResponse.VehicleListBean> vehicleList = result.getVehicleList();
                if (vehicleList == null || vehicleList.isEmpty()) return;
                SwitchLineResponse.VehicleListBean vehicleListBean = vehicleList.get(0);
                // Overwriting the shared status here also changes whether the control-screen click
                // is allowed.
                vehRentStatus = vehicleListBean.getVehRentStatus();
                //设置上下线标志位
                setTextData(vehRentStatus);
            }

            @Override
            public void onErrors(String error_code, String msg) {
                LoadingUtils.getInstance().stopLoading(MyCarDetailsActivity.this);
                // On failure the status field and the views keep their previous values.
                ToastUtils.showToast(MyCarDetailsActivity.this,msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is used right after super.onCreate, so it must already be bound by then, or this
        // line throws NullPointerException.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map can release its resources together with the activity.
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
        // Lets the map view store its own state in the same bundle that onCreate later passes back
        // to it.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps unhandled here.
        return false;
    }
}
