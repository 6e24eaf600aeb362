/*
 * Shows the orders of one vehicle: this month's order count and cost, a paged order list, and a
 * map marking the vehicle's position. initView inflates the layout and binds the views, and
 * initData reads the vehicle id, loads page 0 and wires the refresh gestures. getData requests the
 * page held in mPageIndex. A successful response replaces the list on page 0 and appends to it on
 * later pages, while a failed one rolls back a page increment. The map is set up once, on the
 * first successful response. The lifecycle overrides forward each event to the map view.
 */
package com.norbevan.vcytravel.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.VehicleOrderAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.VehOrderRequest;
import com.norbevan.vcytravel.net.result.VehicleOrderBean;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**<br/>
 * 车辆对应的订单<br/>
 */
public class VehicleOrderActivity extends BaseActivity {
    /**
     * Filled by the generated view binder during ButterKnife.bind, which assigns them directly, so
     * they cannot be private.
     */
    ScrollListView mListViewVehOrder;
    SwipyRefreshLayout mRefreshLayout;
    TextureMapView mMapView;
    TextView mTvThisMonthNum;
    TextView mTvThisMonthMoney;

    /**
     * The adapter is built over this very list, so getData changes it in place and then calls
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<VehicleOrderBean.DataBean> mCarOrderList = new ArrayList<>();
    private VehicleOrderAdapter mAdapter;
    private int vehId;
    private AMap aMap;
    /**
     * Overwritten on every successful load, but setUpMap reads it only once, so the marker and
     * camera keep the first position loaded.
     */
    private LatLng mLatLng;
    /**
     * Zero-based page to request; a top pull resets it to 0, a bottom pull increments it, and a
     * failed request undoes the increment.
     */
    private int mPageIndex = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vehicle_order);
        ButterKnife.bind(this);
        initToolBar("车辆订单");
    }

    @Override
    protected void initData() {
        // Keeps the existing adapter if initData runs again, so it stays attached to the same
        // list.
        if (mAdapter == null) {
            mAdapter = new VehicleOrderAdapter(this, mCarOrderList);
        }
        mListViewVehOrder.setAdapter(mAdapter);
        // The caller must pass the vehicle id as an int extra named "vehId"; getInt returns 0 if
        // the key is missing.
        vehId = getIntent().getExtras().getInt("vehId");
        getData();

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);
        SwipyRefreshLayout.OnRefreshListener onRefreshListener =
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        switch (direction) {
                            case TOP:
                                // A top pull reloads from page 0, which makes onSuccess replace
                                // the whole list.
                                mPageIndex = 0;
                                getData();
                                break;
                            case BOTTOM:
                                // A bottom pull asks for the next page; for example, after pages 0
                                // and 1 it requests page 2, and its rows are appended.
                                mPageIndex++;
                                getData();
                                break;
                        }
                    }
                };
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private void getData() {
        // The request combines the current page with the static session token and user id, which
        // the verification screen sets after login, and the vehicle id.
        VehOrderRequest request = new VehOrderRequest(mPageIndex, ServerApi.TOKEN, ServerApi.USER_ID, vehId);
        mNetManager.getData(ServerApi.Api.OWNER_VEHICLE_DETAIL, request, new JsonCallback<VehicleOrderBean>(VehicleOrderBean.class) {
            @Override
            public void onSuccess(VehicleOrderBean result, Call call, Response response) {
                // A null result or a null data list only stops the spinner, and the counters, list
                // and map keep their old values.
                if (result != null && result.getData() != null) {
                    mLatLng=new LatLng(result.getLatitude(),result.getLongitude());
                    mTvThisMonthMoney.setText(result.getVehicleCostSum());
                    mTvThisMonthNum.setText(String.valueOf(result.getOrderCount()));
                    // Page 0 clears the list first, so a top reload drops the rows of every later
                    // page loaded before.
                    if (mPageIndex == 0) {
                        mCarOrderList.clear();
                        mCarOrderList.addAll(result.getData());
                    } else {
                        mCarOrderList.addAll(result.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    // aMap doubles as a flag: the map is fetched and set up only on the first
                    // successful response, because setUpMap needs the mLatLng set just above.
                    if(aMap==null){
                        aMap=mMapView.getMap();
                        setUpMap();
                    }
                } else {
                    mRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(VehicleOrderActivity.this, msg);
                // Undoing the bottom-pull increment makes the next pull retry the same page; a
                // failed page 0 load leaves the index at 0.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Hides the zoom, my-location and scale controls, moves the camera to mLatLng at zoom 16, and
     * places a fixed, flat car icon marker there; mLatLng must be set before the call.
     */
    private void setUpMap() {
        UiSettings uiSettings=aMap.getUiSettings();
        //隐藏放大缩小图标
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng,16.0f));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mLatLng);
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_car_small)));
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must get the saved state when it is created; this only works if mMapView
        // was already bound by initView during super.onCreate.
        mMapView.onCreate(savedInstanceState);//关键代码

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the activity.
        mMapView.onDestroy();//关键代码
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is forwarded so the map view runs only while the screen is in the
        // foreground.
        mMapView.onResume();//关键代码

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();//关键代码
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view write its own state into the bundle that onCreate later hands back to
        // it.
        mMapView.onSaveInstanceState(outState);//关键代码
    }

}
