/*
 * Shows a ride order while the passenger waits and rides: pickup and drop-off markers on a map,
 * driver and vehicle labels, and a panel driven by the order's status. initData reads the order
 * from the Intent, then a Handler calls getStatus every 3 seconds. Each reply sets the shared
 * status field, which both the panel switch and the pay button in onClick read. Statuses 2 and 3
 * start asynchronous driving-route searches whose results draw a route and an estimated time.
 * Cancel, start, end and fee requests go to the server, and payment is handed to PayActivity under
 * request code 112.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.request.CancelNetOrderRequest;
import com.norbevan.vcytravel.net.request.FinishUseRequest;
import com.norbevan.vcytravel.net.request.IdRequest;
import com.norbevan.vcytravel.net.result.CallDetailBean;
import com.norbevan.vcytravel.net.result.WaitCarParams;
import com.norbevan.vcytravel.net.result.WaitStatusBean;
import com.norbevan.vcytravel.view.MyDrivingRouteOverlay;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * As a LocationSource, the map asks this activity for positions through activate and deactivate.
 * As an AMapLocationListener, it receives the location client's fixes in onLocationChanged.
 */
public class WaitCarActivity extends BaseActivity implements LocationSource,AMapLocationListener{
    /**
     * The bound view fields are filled by the generated binder when ButterKnife.bind runs in
     * initView, and they are null before that.
     */
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.sdv_waitcar_pay)
    SimpleDraweeView sdvWaitCarPay;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.mv_map)
    MapView mMapView;
    @BindView(R.id.sdv_location)
    SimpleDraweeView sdvLocation;
    @BindView(R.id.tv_status)
    TextView mStatus;
    @BindView(R.id.ll_wait_waiting)
    LinearLayout llWaitWaiting;
    @BindView(R.id.ll_wait_reply)
    LinearLayout llWaitReply;
    @BindView(R.id.tv_wait_number)
    TextView tvWaitNumber;
    @BindView(R.id.tv_wait_driver)
    TextView tvWaitDriver;
    @BindView(R.id.sdv_wait_call)
    SimpleDraweeView sdvWaitCall;
    @BindView(R.id.tv_wait_start)
    TextView tvWaitStart;
    @BindView(R.id.tv_wait_end)
    TextView tvWaitEnd;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_wait_pay)
    TextView tvWaitPay;
    @BindView(R.id.tv_wait_details)
    TextView tvWaitDetails;
    @BindView(R.id.ll_wait_final)
    LinearLayout llWaitFinal;

    /**
     * Taken from mMapView the first time initData runs. setUpMap is only run together with that
     * first assignment.
     */
    private AMap aMap;
    /**
     * Pickup and drop-off points from the Intent extras. Their getLat, getLng and getLocation feed
     * the markers, the labels and the route endpoints.
     */
    private WaitCarParams startParam;
    private WaitCarParams endParam;
    /**
     * The last successful location fix. It stays null until the first fix arrives, and while it is
     * null the recenter button does nothing.
     */
    private LatLng latLng;
    /**
     * dialog is built once in initData for a plain cancel. dialog2 is rebuilt on each cancel tap
     * because its message depends on the latest statusBean.
     */
    private AlertDialog dialog;
    private AlertDialog dialog2;


    /**
     * The last status code the server returned. It is 0 until the first reply, and in that state
     * the pay button's click does nothing.
     */
    private int status ;
    /**
     * Given by the map in activate and cleared in deactivate. Fixes are forwarded to the map only
     * while it is set.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * orderId goes with the status, cancel, start and end requests and is passed to PayActivity.
     * orderNo is used only for the fee-details request.
     */
    private String orderId;

    private String orderNo ;

    /**
     * The latest status reply. The fee-bearing cancel dialog and a paid cancel read their minutes
     * and money from it.
     */
    private WaitStatusBean statusBean;
    /**
     * Starts empty, so the call icon does nothing until a status reply supplies a mobile number.
     */
    private  String mDriverNumber = "";
    /**
     * The single route currently drawn. Each successful route search removes it and replaces it.
     */
    private MyDrivingRouteOverlay drivingRouteOverlay;
    private RouteSearch routeSearch;

    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Set by a terminal status, by the payment result and by the broadcast receiver.
     */
    private boolean isSuccess;

    int flag = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_waitcar);
        status = 0;
        initToolBar(getString(R.string.wc_text_waitreply));
        // Must follow setContentView, because the binder looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        // The right-hand text becomes the cancel-call control. Later steps hide it once the ride
        // has started or been cancelled.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.gray));
        tvRight.setText(R.string.wc_tv_quitcall);
        tvRight.setOnClickListener(this);
        sdvWaitCarPay.setOnClickListener(this);
        sdvLocation.setOnClickListener(this);
        sdvWaitCall.setOnClickListener(this);
        tvWaitDetails.setOnClickListener(this);

    }
    @Override
    protected void initData() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // Must run before polling starts, since drawRoute uses routeSearch and the listener set
        // here.
        initRouteSearch();
        //获取数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The two points arrive as Parcelables under "startParam" and "endParam". The order id
            // and number arrive as strings.
            startParam = extras.getParcelable("startParam");
            endParam = extras.getParcelable("endParam");
            orderId = extras.getString("orderId");
            orderNo = extras.getString("orderNo");
            tvStart.setText(startParam.getLocation());
            tvEnd.setText(endParam.getLocation());
            String money = extras.getString("money");
            // The amount is optional. For example, "25" is shown as 25 followed by the currency
            // word, while an empty value leaves the layout's text.
            if (!TextUtils.isEmpty(money)) {
                tvWaitPay.setText(money + "元");
            }
        }
        addToMap();
        // Only the zoom changes here. The camera target itself is moved later by location or city
        // lookups.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        initDialog();
        // Removing any pending run first keeps at most one polling chain alive, even if initData
        // runs again.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        // Listens for Constant.BROADCAST_ACTION until onDestroy unregisters it.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.BROADCAST_ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Created when the activity is constructed, so it uses the main thread's looper. The polling
     * runnable therefore runs on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Each run sends one status request and then reposts itself 3000 ms later, whatever the reply.
     * Only removeCallbacks stops the chain, which happens on statuses 5, 8 and 9, in onDestroy,
     * and at the start of initData.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getStatus();
            //调用PostDelayed发送所要执行的任务
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Requests the order's status by orderId. A successful reply fills the driver, vehicle and
     * address labels, then switches the panel on the status code.
     */
    private void getStatus(){
        IdRequest request = new IdRequest(orderId);
        mNetManager.getData(ServerApi.Api.GET_STATUS, request, new JsonCallback<WaitStatusBean>(WaitStatusBean.class) {
            @Override
            public void onSuccess(WaitStatusBean data, Call call, Response response) {
                // A null reply still replaces statusBean while status keeps its old value. In that
                // case the cancel control falls back to the plain dialog.
                statusBean = data;
                if(statusBean != null){
                    status = statusBean.getStatus();
                    // The label shows the driver name and mobile number separated by a space.
                    tvWaitDriver.setText(statusBean.getDriverName() + " " + statusBean.getMobile());
                    tvWaitNumber.setText(statusBean.getVehNo());
                    tvWaitEnd.setText(endParam.getLocation());
                    tvWaitStart.setText(startParam.getLocation());
                    mDriverNumber = statusBean.getMobile();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 1 or 6 shows the waiting panel. Statuses 2, 3 and 4 show the
                            // reply panel. Status 2 routes from the driver to the pickup, and
                            // status 3 routes from the driver to the drop-off. Statuses 5, 8 and 9
                            // show the final panel. Any other code leaves the views as they are.
                            switch (status){
                                case 1:
                                    mStatus.setText(R.string.wc_text_status1);
                                    llWaitWaiting.setVisibility(View.VISIBLE);
                                    llWaitReply.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    mStatus.setText(R.string.wc_text_status2);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    // The driver's coordinates arrive as strings and are trimmed
                                    // before parsing. For example, " 30.5 " becomes 30.5.
                                    LatLonPoint driverPoint = new LatLonPoint(Double.valueOf(statusBean.getLat().trim()),
                                            Double.valueOf(statusBean.getLng().trim()));
                                    LatLonPoint startPoint = new LatLonPoint(startParam.getLat(),startParam.getLng());
                                    // Because every poll in status 2 starts a fresh search, the
                                    // route and the estimated time refresh every 3 seconds as the
                                    // driver moves.
                                    drawRoute(driverPoint,startPoint);
                                    break;
                                case 3:
                                    mStatus.setText(R.string.wc_text_status3);
                                    tvRight.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///2131427376");
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);

                                    LatLonPoint driverPoint3 = new LatLonPoint(Double.valueOf(statusBean.getLat().trim()),
                                            Double.valueOf(statusBean.getLng().trim()));
                                    LatLonPoint endPoint3 = new LatLonPoint(endParam.getLat(),endParam.getLng());
                                    drawRoute(driverPoint3,endPoint3);
                                    break;
                                case 4:
                                    mStatus.setText(R.string.wc_text_status4);
                                    tvRight.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///2131427376");
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                case 8:
                                case 9:
                                    // This is the only status that stops polling. Later single
                                    // getStatus calls, from cancel, start or the pay result, still
                                    // refresh the views but do not restart the loop.
                                    handler.removeCallbacks(runnable);
                                    isSuccess = true;
                                    tvRight.setVisibility(View.GONE);
                                    mStatus.setText(R.string.wc_text_status5);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    // The finished-ride layout hides the estimated time and the
                                    // call icon and shows the final panel, which includes the
                                    // fee-details link.
                                    tvWaitTime.setVisibility(View.GONE);
                                    llWaitFinal.setVisibility(View.VISIBLE);
                                    sdvWaitCall.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///2131427376");
                                    break;
                                case 6:
                                    // Status 6 hides the cancel control and returns to the waiting
                                    // panel with its own status text.
                                    tvRight.setVisibility(View.GONE);
                                    mStatus.setText(R.string.wc_text_status6);
                                    llWaitWaiting.setVisibility(View.VISIBLE);
                                    llWaitReply.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
                }

            }
            @Override
            public void onErrors(String code, String message) {
                // A failure only shows a toast. Polling goes on, so a lasting failure repeats the
                // toast every 3 seconds.
                ToastUtils.showToast(WaitCarActivity.this,getString(R.string.wc_text_getfail));
            }
        });
    }
    /**
     * destination is whatever point the caller passes. Status 3 passes the
     * drop-off point. The result arrives in the listener set in initRouteSearch.
     */
    private void drawRoute(LatLonPoint driverPoint,LatLonPoint destination) {


        // The driver is always the origin, so the estimated time is measured from the driver's
        // position. The old overlay is replaced only when the result arrives in the listener.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverPoint,destination);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }
    private void initRouteSearch(){
        // One RouteSearch serves the whole activity. Only drive queries are issued in this class,
        // so only the drive callback does any work.
        routeSearch = new RouteSearch(this);

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // 路径规划成功
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

                    LogUtils.d("-------------------路径规划成功-------------------");
                    // Only the first path of the result is drawn and timed.
                    DrivePath drivePath = result.getPaths().get(0);
                    // Removing the old overlay keeps a single route on the map. Without it, each
                    // 3-second poll in status 2 or 3 would add another line.
                    if (drivingRouteOverlay != null){
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new MyDrivingRouteOverlay(WaitCarActivity.this, aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.addToMap();//去掉这句话画的线就不见了。

                    // The route's duration is cast to int and formatted by
                    // StringUtils.getFriendlyTime. It is inserted in blue after a grey label.
                    tvWaitTime.setText(Html.fromHtml("<font color='#666666'>预计时间 </font><font color='#2faeff'>" + StringUtils
                            .getFriendlyTime((int) drivePath.getDuration()) + "</font>"));


                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

        });
    }
    /**
     * Confirming cancels the order without a fee (isPay false) and closes the dialog, and the
     * other button only closes it. Touching outside does not close the dialog.
     */
    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvDialogMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button btCallerCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button btCallerSure = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView ivDialogTitle = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        ivDialogTitle.setImageResource(R.mipmap.ic_cry);
        btCallerSure.setBackgroundResource(R.color.red);
        tvDialogMessage.setText(R.string.wc_tv_ordercancle);
        btCallerCancel.setText(R.string.wc_bt_nocancle);
        btCallerSure.setText(R.string.wc_bt_ascertaincancle);
        btCallerSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCancleCallCar(false);
                dialog.dismiss();
            }
        });
        btCallerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Rebuilt on each use because the message embeds the minutes since the driver set off and the
     * cancellation fee from statusBean. onClick only calls it when statusBean is non-null.
     */
    private void initDialog2(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvDialogMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button btCallerCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button btCallerSure = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView ivDialogTitle = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        ivDialogTitle.setImageResource(R.mipmap.ic_cry);
        tvDialogMessage.setText(Html.fromHtml("司机师傅已经出发" + statusBean.getMinute() + "分钟,取消订单将需产生<font color='#ff6a49'>" + statusBean.getMoney() + "元</font>的取消费用,您确定要取消订单?"));
        btCallerCancel.setText(R.string.wc_bt_nocancle);
        btCallerSure.setText(R.string.wc_bt_ascertaincancle);
        btCallerSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels with isPay true, so a successful cancel continues to PayActivity for the
                // fee.
                getCancleCallCar(true);
                dialog2.dismiss();
            }
        });
        btCallerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        builder.setView(dialogView);
        dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(false);
    }
    /**
     * Sends the cancel request for orderId. On success it broadcasts a home refresh, hides the
     * cancel control, shows the cancelled text and polls once. When isPay is true it then opens
     * PayActivity with the fee and finishes this activity. The try block catches any exception
     * from these steps and only prints it.
     */
    private void getCancleCallCar(final boolean isPay){
        CancelNetOrderRequest request = new CancelNetOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN, "2", orderId, ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, request, new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object data, Call call, Response response) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Constant.BROADCAST_ACTION_Login);
                    intent.putExtra("refreshHome",true);
                    sendBroadcast(intent);
                    tvRight.setVisibility(View.GONE);
                    ToastUtils.showToast(WaitCarActivity.this,getString(R.string.wc_text_successcacle));
                    mStatus.setText("已取消");
                    getStatus();
                    if(isPay){
                        Bundle bundle = new Bundle();
                        // The fee is read from statusBean as it stands when the cancel reply
                        // arrives.
                        bundle.putString("payMoney",statusBean.getMoney() + "");
                        bundle.putString("orderId",orderId);
                        bundle.putBoolean("isWaitCar",true);
                        // Request code 112 is the same code that onActivityResult checks for
                        // payment results.
                        startActivityForResult(PayActivity.class,bundle,112);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
             }
            @Override
            public void onErrors(String code, String message) {
                // On failure the cancel control stays visible, so the user can try again.
                ToastUtils.showToast(WaitCarActivity.this,getString(R.string.wc_text_failcancle));
        }
    });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity handles the click first, and then this switch dispatches by view id.
        super.onClick(view);
        switch (view.getId()){

            case R.id.sdv_location:
                // Recentres on the last fix at zoom 12. Before the first fix this does nothing.
                if(latLng != null){
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                }
                break;
            case R.id.tv_right://取消叫车
                // When the latest reply's getTishi equals "1", the fee-bearing dialog is built and
                // shown. With no reply yet or any other value, the plain dialog is shown.
                if(statusBean != null && "1".equals(statusBean.getTishi())){
                    initDialog2();
                    dialog2.show();
                }else{
                    dialog.show();
                }
                break;
            case R.id.sdv_waitcar_pay:
                // The pay button's action depends on the polled status. Status 2 starts the ride,
                // statuses 3 and 4 both end it through endWait, and statuses 1, 5 and 6 only show
                // a toast. Status 0, 8, 9 or any other value does nothing.
                if( status== 2){
                    getStart();
                }else if(status == 1){
                    ToastUtils.showToast(this,getString(R.string.wc_text_clickstatus1));
                }else if(status == 3){
                    endWait();
                }else if(status == 4){
                    endWait();
                }else if(status == 5){
                    ToastUtils.showToast(this,getString(R.string.wc_text_clickstatus5));
                }else if(status == 6){
                    ToastUtils.showToast(this,getString(R.string.wc_text_clickstatus6));
                }
                break;
            case R.id.sdv_wait_call:
                // Calling needs a number from a status reply. checkPermission then either dials or
                // asks for the permission.
                if(!TextUtils.isEmpty(mDriverNumber)){
                    checkPermission();
                }

                break;
            case R.id.tv_wait_details:
                getDetails();
                break;
        }
    }

    /** 拨打电话 */
    private void call() {
        // ACTION_CALL dials the number directly and needs the CALL_PHONE permission, which
        // checkPermission confirms first.
        Uri uri = Uri.parse("tel:" + mDriverNumber.trim());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Asks for CALL_PHONE with request code 0. EasyPermissions reports the answer to
     * onPermissionsGranted or onPermissionsDenied below.
     */
    private void checkPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            call();
        } else {
            EasyPermissions
                    .requestPermissions(this, "联系司机" + getString(R.string.request_call_phone_permission), 0, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked, since the permission request in checkPermission is the only
        // one this class makes.
        call();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        deniedDialog(perms, "联系司机" + getString(R.string.request_call_phone_permission));
    }
    public void deniedDialog(List<String> perms, String tips) {
        // A settings dialog appears only when a permission is permanently denied. An ordinary
        // denial shows nothing, so the next tap on the call icon asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 有权限被永久拒绝
            new AppSettingsDialog.Builder(this, tips).setTitle("权限请求")
                    .setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        // The negative button needs no action beyond the dialog closing.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
        }
    }
    /**
     * Fetches the fee breakdown by orderNo and shows it in a dialog. A null reply shows nothing,
     * and an error shows the server's message as a toast.
     */
    private void getDetails(){
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_CALL_DETAIL, request, new JsonCallback<CallDetailBean>(CallDetailBean.class) {
            @Override
            public void onSuccess(CallDetailBean data, Call call, Response response) {
                if(data != null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(WaitCarActivity.this);
                    builder.setTitle("费用详情");
                    String time;
                    // The time is a count of minutes in a string. At 60 or more it is split into
                    // hours and minutes, and a zero-minute part is dropped. For example, "135"
                    // gives 2 hours 15 minutes, "120" gives 2 hours, and "45" gives 45 minutes.
                    if (Integer.valueOf(data.getTime()) >= 60) {
                        time =(Integer.valueOf(data.getTime()) / 60 == 0 ? "" : Integer.valueOf(data.getTime()) / 60) + "小时" + (Integer.valueOf(data.getTime()) % 60 == 0 ? "" : Integer.valueOf(data.getTime()) % 60
                                + "分钟");
                    } else {
                        time =  data.getTime() + "分钟";
                    }
                    String gongl = data.getMileage(); //里程
                    String price = data.getPrice();
                    String fees = data.getCarFee();
                    String useMoney = data.getUseMoney();
                    // Line breaks separate five lines: time, mileage, usage fee, extra fee and
                    // total.
                    builder.setMessage(Html.fromHtml("用车时间：" + time + " <br /> 用车里程：" + gongl + "公里 <br />用车费用：" + useMoney
                            + "元 <br />额外费用：" + fees + "元 <br />费用总计：" + price + "元"));
                    // This local dialog shadows the cancel dialog field. Unlike the cancel
                    // dialogs, it closes when the user touches outside it.
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

            }
            @Override
            public void onErrors(String code, String message) {

                ToastUtils.showToast(WaitCarActivity.this,message);

            }
        });
    }
    /**
     * Ends the trip by asking the server to calculate the fare under a loading indicator. The
     * reply is cast to Double, and for example 23.5 is passed to PayActivity as "23.5" under
     * request code 112 before this activity finishes. A reply that is not a Double falls into the
     * catch, and the activity stays open showing the pay text.
     */
    private void endWait(){
        LoadingUtils.getInstance().showLoading(this);
        FinishUseRequest request = new FinishUseRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderId);
        mNetManager.getData(ServerApi.Api.CALCULATION, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                mStatus.setText(R.string.wc_tv_beginpay);
                try {
                    double money = (Double) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("payMoney", money + "");
                    bundle.putString("orderId", orderId);
                    bundle.putBoolean("isWaitCar", true);
                    startActivityForResult(PayActivity.class, bundle,112);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {

                // Only clears the loading indicator. Server messages are shown separately by
                // onMessage.
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(WaitCarActivity.this,message);
            }
        });
    }
    /**
     * Tells the server the ride has started, using the same request shape as endWait.
     */
    private void getStart(){
        LoadingUtils.getInstance().showLoading(this);
        FinishUseRequest request = new FinishUseRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderId);
        mNetManager.getData(ServerApi.Api.CALL_START, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                mStatus.setText(R.string.wc_tv_start);
                tvRight.setVisibility(View.GONE);
                sdvWaitCarPay.setImageURI("res:///2131427376");
                // Polls once at once instead of waiting up to 3 seconds for the next scheduled
                // poll.
                getStatus();
            }
            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(WaitCarActivity.this,message);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a result with request code 112 and RESULT_OK. A successful payment hides
        // the cancel control, shows the end text and amount, and polls once.
        if(resultCode == RESULT_OK && requestCode == 112){
            isSuccess = data.getBooleanExtra("isSuccess",false);
            String money = data.getStringExtra("money");
            if(isSuccess){
                tvRight.setVisibility(View.GONE);
                mStatus.setText(R.string.wc_tv_end);
                tvWaitPay.setText(money + "元");
                getStatus();
            }
        }
    }
    private void addToMap(){
        // Both markers use a centred anchor, so each icon sits centred on its point. The icons are
        // views rendered by getMarkerView.
        LogUtils.d("startparam:" + startParam.toString() + "--endParam--" + endParam.toString());
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(startParam.getLat(), startParam.getLng()))
                .icon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_pickup_t))));

        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(endParam.getLat(), endParam.getLng()))
                .icon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_dropoff_t))));

    }
    private View getMarkerView(int id) {
        // Inflates a fresh marker layout for each call, so each marker gets its own view.
        // BitmapDescriptorFactory.fromView then renders it to an icon.
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdv =  (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        sdv.setImageResource(id);
        return view;
    }
    //----------------------地图----------------------------------
    private void setUpMap() {
        // Setting this activity as the location source makes the map call activate once
        // my-location is enabled. The built-in zoom, locate and scale controls are turned off, and
        // sdv_location recentres instead.
        aMap.setLocationSource(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setScaleControlsEnabled(false);
        aMap.setMyLocationEnabled(true);  
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }
    private void initLocationStyle(){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_location_arrow));// 设置小蓝点的图标
        myLocationStyle.anchor(0.5f, 0.5f);
        // A transparent stroke and fill with zero width hide the accuracy circle, leaving only the
        // arrow icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView must already be bound when super.onCreate returns, because the MapView's
        // onCreate needs it here.
        super.onCreate(savedInstanceState);
        //必须要写
        mMapView.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        // Stops the map, the location client and the polling chain, and unregisters the receiver
        // registered in initData.
        super.onDestroy();
        mMapView.onDestroy();
        deactivate();
        handler.removeCallbacks(runnable);
        unregisterReceiver(mBroadcastReceiver);
    }
    @Override
    protected void onResume() {
        // MapView lifecycle calls are forwarded here and in onPause and onSaveInstanceState so the
        // map tracks the activity's state.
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
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The location client is created and started only on the first activation, in
        // high-accuracy mode. A later call only replaces the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Also called from onDestroy. The null check and the reset to null let it run more than
        // once without error.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, when mListener is null, are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("AmapErr" + "----------定位成功，精度：" + amapLocation.getLongitude() + "纬度：" + amapLocation.getLatitude());
                // Only successful fixes update latLng, which the recenter button uses.
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Both the success and the failure branch pass the reported city. A null city, for
                // example, takes the recentring branch in judgeIsLocatedLocation.
                judgeIsLocatedLocation(amapLocation.getCity());

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                LogUtils.e("AmapErr" + "-----------"+errText);
                judgeIsLocatedLocation(amapLocation.getCity());
                ToastUtils.showToast(this,getString(R.string.wc_text_faillocation));
            }
        }
    }
    /** 判断定位地址和选择城市(默认城市) */
    public void judgeIsLocatedLocation(String city){
        if(city != null){
            if (!city.equals(sp.getString(Constant.CITY_NAME,getString(R.string.cc_sp_defaultcity)))) {
                if(aMap != null){
                    //切换成选中或者定位的城市中心点
                    setDefaultCityCenter();
                }

            }
        }else{
            if(aMap != null){
                //切换成选中或者定位的城市中心点
                setDefaultCityCenter();
            }
        }
    }
    /** 设置搜索城市的为中心 */
    public void setDefaultCityCenter(){
        // The saved city's centre is looked up asynchronously, and the callback moves the camera
        // there at zoom 12.
        PoiSearchUtils.getInstance().getCityLat(this, sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity)), new GetCenterPointListener() {
            @Override
            public void onGetPointListener(LatLonPoint latLonPoint) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 12));
            }
        });
    }

    /**
     * Takes isSuccess from the broadcast's extra and shows the end text only when it is true. A
     * false or missing extra clears isSuccess without changing the text.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSuccess = intent.getBooleanExtra("isSuccess",false);
            if(isSuccess){
                mStatus.setText(R.string.wc_tv_end);
            }
        }
    }

}
