/*
 * Shows a rented car's end time, fuel or charge level, remaining days and plate from a server
 * query that repeats each minute, and lets the user sound the horn, open or lock the doors by
 * holding a button, navigate to the car, return it or cancel the order. Door commands take one of
 * three routes: the server through sendCommand, a BLEPresenter built after server code 199, or a
 * scan-connect-send path enabled after code 200. getDevice fills the shared credentials and
 * coordinates that every route reads. initView must run first; destroy undoes its registration and
 * drops pending mHandler work.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldarix.ble_control.BLEPresenter;
import cn.zaldarix.ble_control.event.BLEEvent;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.bluetooth.BLESendManager;
import com.norbevan.vcytravel.bluetooth.BleException;
import com.norbevan.vcytravel.bluetooth.BleUtil;
import com.norbevan.vcytravel.bluetooth.BluetoothLeDevice;
import com.norbevan.vcytravel.bluetooth.CommandBleDbBean;
import com.norbevan.vcytravel.bluetooth.ControlCmd;
import com.norbevan.vcytravel.bluetooth.ConvertUtil;
import com.norbevan.vcytravel.bluetooth.DeviceControlManager;
import com.norbevan.vcytravel.bluetooth.HexUtil;
import com.norbevan.vcytravel.bluetooth.ICallBackCmd;
import com.norbevan.vcytravel.bluetooth.ICharacteristicCallback;
import com.norbevan.vcytravel.bluetooth.IConnectCallback;
import com.norbevan.vcytravel.bluetooth.IParseResultCallback;
import com.norbevan.vcytravel.bluetooth.MsgSendType;
import com.norbevan.vcytravel.bluetooth.OrderCmd;
import com.norbevan.vcytravel.bluetooth.ParseManager;
import com.norbevan.vcytravel.bluetooth.PeriodScanCallback;
import com.norbevan.vcytravel.bluetooth.ViseBluetooth;
import com.norbevan.vcytravel.bluetooth.ZisCarStatusBean;
import com.norbevan.vcytravel.bluetooth.ZisGpsBean;
import com.norbevan.vcytravel.bluetooth.ZisMileRangeBean;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.jpush.Logger;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.request.BlueToothRequest;
import com.norbevan.vcytravel.net.request.CheckInReturnAreaRequest;
import com.norbevan.vcytravel.net.request.GetCarDeviceRequest;
import com.norbevan.vcytravel.net.request.ReturnCarRequest;
import com.norbevan.vcytravel.net.request.SendCommandRequest;
import com.norbevan.vcytravel.net.result.BluetoothBean;
import com.norbevan.vcytravel.net.result.CheckChargeBean;
import com.norbevan.vcytravel.net.result.CheckInReturnAreaBean;
import com.norbevan.vcytravel.net.result.LongDeviceInfo;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.SendCommandResult;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.view.SpreadAnimationView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 展示车辆信息  车辆控制  车辆寻车 车门功能
 */
public class LongCarControllerActivity extends BaseActivity implements ICallBackCmd {
    private static final String TAG = "CarControllerActivity";
    /**
     * Bound to the view with id tv_mileage, but getDevice fills it with the order's end time.
     */
    @BindView(R.id.tv_mileage)
    TextView mTextEndTime;//终止时间
    @BindView(R.id.tv_hint_power_left)
    TextView tvHintPowerLeft;
    /**
     * Carries no BindView annotation here, yet the generated binder still assigns it from
     * tv_hint_mileage.
     */
    TextView tvHintMileage;
    @BindView(R.id.tv_power_left)
    TextView tv_power_left;
    @BindView(R.id.tv_hint_useOrReturn)
    TextView tv_hint_useOrReturn;
    @BindView(R.id.tv_time_useOrReturn)
    TextView tv_time_useOrReturn;
    @BindView(R.id.iv_car_status)
    ImageView iv_car_status;
    @BindView(R.id.iv_horn)
    ImageView iv_horn;
    @BindView(R.id.iv_unlock)
    ImageView iv_unlock;
    @BindView(R.id.tv_unlock)
    TextView tv_lock_or_unlock;
    @BindView(R.id.iv_search_car)
    ImageView iv_search_car;
    @BindView(R.id.iv_return_car)
    ImageView iv_return_car;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    @BindView(R.id.tv_btn_bottom)
    TextView mTvBtnBottom;
    @BindView(R.id.spread_animation_view)
    SpreadAnimationView spread_animation_view;
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.iv_curve)
    ImageView iv_curve;
    /**
     * Clip drawables behind iv_line and iv_curve. Their levels, stepped by 43 from the animation
     * timers, decide how much of each line shows. They must be re-read whenever the image resource
     * changes, which setButtonLockOrUnlock does.
     */
    private ClipDrawable clip_line;
    private ClipDrawable clip_curve;
    private Timer timer_line_show;
    private Timer timer_curve_show;
    private long downTime;
    private long upTime;
    /**
     * Hold length of the last door press in ms, capped at 1000; startButtonUpAnimation sends a
     * command only when it reaches 1000.
     */
    private long pressTime;
    /**
     * One-shot refresh timer. initTimer schedules a task 60 s out that makes handler call
     * getDevice, which schedules the next one, giving one refresh per minute. onStop and
     * touch-down cancel it and set it to null; onResume and touch-up make a new one.
     */
    private Timer timer;
    private String orderNo;
    private int publishVehicleId;
    /**
     * -1 means not known; returnCar then sends an empty value, and any other number as its decimal
     * text.
     */
    private int mIsInArea = -1;//是否在还车区域内的标志
    private String latitude = "";
    private String longitude = "";
    /**
     * Set from the server in getDevice, not from the start extras; 2 and 11 are the only values
     * the bottom label and the return button act on.
     */
    private int orderStatus;
    private Handler handler;
    /**
     * getDevice sets it false when the left front door flag is 1. Each touch-down also sets it, so
     * that setButtonLockOrUnlock picks the matching line images.
     */
    private boolean isLock = true;
    private String snId;
    private String snPassword;
    private boolean isFirstLoad = true;
    private int orderType;
    private int isComeTakeCar;//是否接车单
    private Handler handler_line_return;
    private Handler handler_curve_return;
    private Timer timer_line_return;
    private Timer timer_curve_return;
    private Handler handler_line;
    private Handler handler_curve;
    /**
     * Flips on each horn tap: true means the next tap starts the ripple and sends the command.
     */
    private boolean isHorn = true;//鸣笛是否开始的标志
    private boolean isSearchCar = true;
    private String mSn;
    /**
     * Static, so the one-second guard in isDoubExecute is shared by every instance of this
     * activity in the process.
     */
    public static long lastTime;
    protected boolean isOpenBle;
    /**
     * Only openBle sets isSupportBle, so until the code 200 flow reaches it, door and horn
     * commands go to the server.
     */
    protected boolean isSupportBle;
    private boolean isbluetooth;
    /**
     * Presenter built by CreateInstance after server code 199; it is destroyed and replaced on
     * each rebuild.
     */
    private BLEPresenter instance;
    private String macAddress;
    private String pinCode;
    private String securityCode;
    private String zxtpassWord;
    private String zxtIdc;
    private boolean isBlueSuccess;
    private String msg;
    private boolean status;
    @BindView(R.id.tv_call_licence)
    TextView tvCallLicence;
    /**
     * Written only by onCommandEvent and read by onBLEEvent.
     */
    private String blueToothCommand;
    @BindView(R.id.tv_right)
    TextView mTextBtnRight;
    private CheckInReturnAreaBean mCheckInReturnAreaBean;
    private boolean isShowLoading = true;
    /**
     * Sent as bluetoothType with each server command: 1 on the two Bluetooth routes, 0 on the
     * plain server route.
     */
    private int isBluetooth = 0;//是否为蓝牙命令
    private boolean useBlueTooth=false;//标记是否已创建BLEPresenter蓝牙实例

    /**
     * setContentView must come before ButterKnife.bind, and the clip drawables can be read only
     * once iv_line and iv_curve are bound. The no-argument Handlers built in initHandler attach to
     * the calling thread's looper, so the timer tasks that post to them have their level changes
     * applied on this thread.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_long_car_controller);
        setStatusBarColor(getResources().getColor(R.color.background), 66);
        ButterKnife.bind(this);
        clip_line = (ClipDrawable) iv_line.getDrawable();
        clip_curve = (ClipDrawable) iv_curve.getDrawable();
        // Created here so that the first initTimer call from getDevice has a timer to schedule on.
        timer = new Timer();
        mTextBtnRight.setText("查看还车区域");
        initListener();
        initHandler();
        // Looked up by hand rather than by the binder; getDevice hides this row when the level
        // text is null, "0" or marked unknown.
        rl_power = (RelativeLayout)findViewById(R.id.rl_power);
        tv_hint_power_left = (TextView)findViewById(R.id.tv_hint_power_left);
    }

    LinearLayout llHorn;
    LinearLayout llOpen;
    ImageView ivLock;
    TextView tvLock;
    LinearLayout llLock;
    LinearLayout llFind;
    ImageView ivBluetooth;
    LinearLayout llBluetooth;
    LinearLayout ll_parking;
    private RelativeLayout rl_power;
    private TextView tv_hint_power_left;

    /**
     * Starts this screen with the order fields in the extras. initData reads back the order
     * number, vehicle id, order type and pick-up flag.
     */
    public static void actionStart(Context context, int publishVehicleId, String orderNo, int orderType,
                                   int orderStatus, int isComeTakeCar)
                                    {
        Intent i = new Intent(context, LongCarControllerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.KEY_PUBLISH_VEHICLE_ID, publishVehicleId);
        bundle.putString(Constant.KEY_ORDER_NO, orderNo);
        bundle.putInt(Constant.KEY_ORDER_TYPE, orderType);
        bundle.putInt(Constant.KEY_ORDER_STATUS, orderStatus);
        bundle.putInt(Constant.KEY_IS_COME_TAKE_CAR, isComeTakeCar);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Missing extras leave orderNo null and the ids 0; getDevice still runs with those values.
     */
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            orderNo = extras.getString(Constant.KEY_ORDER_NO,"");
            publishVehicleId = extras.getInt(Constant.KEY_PUBLISH_VEHICLE_ID);
            orderType = extras.getInt(Constant.KEY_ORDER_TYPE);
            isComeTakeCar = extras.getInt(Constant.KEY_IS_COME_TAKE_CAR);
        }
        // Also arms the one-minute refresh timer.
        getDevice();
    }

    /**
     * Requires the presenter from CreateInstance. startButtonUpAnimation passes type 1 for opening
     * and 2 for locking, and onBLEEvent handles the presenter's control response.
     */
    private void Connect(byte type) {
        instance.setHasSendFinishEvent();
        isBlueSuccess = instance.openBle(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        // Judging by its toasts, request code 111 carries a Bluetooth-enable result; on refusal
        // the presenter is told Bluetooth is unavailable.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(this, "蓝牙开启成功");
            } else {
                ToastUtils.showToast(this, "蓝牙开启失败");
                // The presenter must already exist at this point.
                instance.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
            }
        }
    }

    private String localMacAddress;
    private boolean hasDestoryed = false;
    /**
     * Shown when a server command fails with code 199. Confirming builds the presenter route;
     * cancelling stops the spinner and marks Bluetooth refused on any existing presenter.
     */
    private void WZCBluetooth() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.please_use_bluetooth));
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CreateInstance();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingUtils.getInstance().stopLoading();
                setRefuseOpenBlue();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Any earlier presenter is destroyed first, so at most one is held. The new one uses the mac
     * address, pin and security code from the last getDevice response, so those must be loaded
     * before the dialog is confirmed.
     */
    private void CreateInstance() {
        if (instance != null) {
            Log.i(TAG, "createInstance destory instance");
            instance.destroy();
            instance = null;
        }
        instance = BLEPresenter.getInstance(true, "2.0", macAddress, pinCode, securityCode, this);
        instance.init();
        // From now on startButtonUpAnimation sends door commands through Connect instead of the
        // other two routes.
        useBlueTooth = true;
    }

    /**
     * Does nothing if the presenter was never built.
     */
    public void setRefuseOpenBlue() {
        if (instance != null) {
            instance.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
        }
    }

    /**
     * 初始化底部按钮显示
     */
    private void  initBottomBtn() {
        // Only statuses 2 and 11 change the label; any other status keeps the layout's text.
        switch (orderStatus) {
            case 2:
                mTvBtnBottom.setText("还车");
                break;
            case 11:
                mTvBtnBottom.setText("取消订单");
                break;
        }
    }

    private void initListener() {
        // Clicks go to onClick. The two door buttons use touch listeners instead, because the
        // command depends on how long the button is held.
        iv_horn.setOnClickListener(this);//鸣笛
        iv_search_car.setOnClickListener(this);//寻车
        iv_return_car.setOnClickListener(this);//还车
        ll_image_back.setOnClickListener(this);
        ll_parking.setOnClickListener(this);
        mTextBtnRight.setOnClickListener(this);
        ivLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return setLockDoorBtnAnim(event);
            }
        });
        iv_unlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return setOpenDoorAnim(event);
            }
        });
    }

    private void initTimer() {
        // Each call schedules a single task; the periodic refresh comes from getDevice calling
        // this again. A null timer, as after onStop, schedules nothing.
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posting to handler moves the refresh off the Timer thread before getDevice
                    // touches any views.
                    Message message = new Message();
                    message.what = 200;
                    handler.sendMessage(message);
                }
            }, 1 * 60 * 1000);//预定1分钟
        }
    }

    /**
     * 车辆信息
     */
    private void getDevice() {
        // Only the first load shows the spinner, so the minute refreshes run silently.
        if (isFirstLoad) {
            LoadingUtils.getInstance().showLoading(this);
        }
        // The refresh is re-armed before the request, so a failed request is still retried a
        // minute later.
        initTimer();
        GetCarDeviceRequest request = new GetCarDeviceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_LONG_DEVICE_INFO_URL, request, new JsonCallback<LongDeviceInfo>
                (LongDeviceInfo.class) {
            @Override
            public void onSuccess(LongDeviceInfo longDeviceInfo, Call call, Response response) {
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                // Cleared on both success and error; after that, onResume rebuilds the timer.
                isFirstLoad = false;
                if (longDeviceInfo != null) {
                    mSn = longDeviceInfo.getSnId();
                    orderStatus = longDeviceInfo.getStatus();//赋值
                    initBottomBtn();
                    latitude = longDeviceInfo.getLatitude();
                    longitude = longDeviceInfo.getLongitude();
                    mTextEndTime.setText(longDeviceInfo.getEndTime());
                    int isElectric = longDeviceInfo.getIsElectric();
                    longDeviceInfo.getDeviceType();
                    // A value of 1 labels the level as remaining charge; any other value labels it
                    // as remaining fuel.
                    if(isElectric == 1){
                        tv_hint_power_left.setText("剩余电量");
                    }else{
                        tv_hint_power_left.setText("剩余油量");
                    }
                    // A null level shows as "0". The row is hidden when the level is null, exactly
                    // "0", or contains the unknown marker.
                    tv_power_left.setText(longDeviceInfo.getElectricity()!=null?longDeviceInfo.getElectricity():"0");
                    if(longDeviceInfo.getElectricity()==null||longDeviceInfo.getElectricity().equals("0")||longDeviceInfo.getElectricity().contains("未知")){
                        rl_power.setVisibility(View.GONE);
                    } else {
                        rl_power.setVisibility(View.VISIBLE);
                    }
                    tv_time_useOrReturn.setText(longDeviceInfo.getRemainingDay());
                    // Null credentials become empty strings, so the command request is built with
                    // empty values instead of null.
                    snId = longDeviceInfo.getSnId() != null ? longDeviceInfo.getSnId() : "";
                    snPassword = longDeviceInfo.getSnPassword() != null ? longDeviceInfo.getSnPassword() : "";
                    // Stored for CreateInstance; these have no default, so they stay null if the
                    // server omits them.
                    macAddress = longDeviceInfo.getMacAddress();
                    pinCode = longDeviceInfo.getPinCode();
                    securityCode = longDeviceInfo.getSecurityCode();
                    // A left front door flag of 1 sets isLock false; any other value sets it true.
                    if (longDeviceInfo.getLeftFrontDoor() == 1) {
                        isLock = false;
                    } else {
                        isLock = true;
                    }
                    tvCallLicence.setText(longDeviceInfo.getVehNo());
                }
            }

            @Override
            public void onErrors(String code, String message) {
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                ToastUtils.showToast(LongCarControllerActivity.this,message);
            }
        });
    }

    private LocationUtils mLocationUtils;

    /**
     * 获取经纬度
     */
    private void getLatAndLng() {
        // Takes a fresh fix of the phone's position rather than the car coordinates from
        // getDevice. The first fix stops location updates and opens the return-area screen with
        // those coordinates.
        LoadingUtils.getInstance().showLoading(this);
        mLocationUtils = LocationUtils.getInstance(this);
        mLocationUtils.startLocation();
        mLocationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity locationInfo) {
                LoadingUtils.getInstance().stopLoading();
                // Overwrites the car coordinates that search-car and return-car use, until the
                // next getDevice refresh replaces them.
                latitude = locationInfo.getLatitue() + "";
                longitude = locationInfo.getLongitude() + "";
                // Stopping after the first fix means a later tap starts a new location request.
                mLocationUtils.destroyLocation();
                Bundle bundle = new Bundle();
                bundle.putString("endLat", latitude);
                bundle.putString("endLng", longitude);
                if (!TextUtils.isEmpty(latitude)) {
                    LogUtils.d("----put--endLat-->" + latitude);
                    startActivity(ReturnCarAreaActivity.class, bundle);
                } else {
                    ToastUtils.showToast(LongCarControllerActivity.this, getString(R.string.no_latlng));
                }
            }

            @Override
            public void onRegecodeGet(PositionEntity locationInfo) {
            }

            @Override
            public void onFailed() {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(LongCarControllerActivity.this, "定位失败，请检查网络连接");
            }
        });
    }

    /**
     * 根据锁车状态切换动画线条图片
     */
    private void setButtonLockOrUnlock() {
        // isLock false gives the plain line images; true gives the green ones.
        if (!isLock) {
            iv_line.setImageResource(R.drawable.clip_line);
            iv_curve.setImageResource(R.drawable.clip_curve);
        } else {
            iv_line.setImageResource(R.drawable.clip_line_green);
            iv_curve.setImageResource(R.drawable.clip_curve_green);
        }
        // setImageResource installs new drawables, so the cached clip references are refreshed.
        // Without this, level changes would go to the old drawables, which are no longer shown.
        clip_line = (ClipDrawable) iv_line.getDrawable();
        clip_curve = (ClipDrawable) iv_curve.getDrawable();

    }

    /**
     * super.onClick runs first, for any ids the base class handles.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_horn:
                MobclickAgent.onEvent(LongCarControllerActivity.this,"findVeh_useVeh_vehManage_whistle");
                spread_animation_view.setBackgroundColor(getResources().getColor(R.color.horn));
                // Example: the first tap, with isHorn true, starts the ripple and sends the horn
                // command, then isHorn becomes false. The second tap only stops the ripple, and
                // the third sends again.
                if (isHorn) {
                    spread_animation_view.startAnimations();
                    // Over BLE this sends the remote look-for-car control; otherwise it sends the
                    // server command SEARCH_CAR with bluetoothType 0.
                    if (isSupportBle) {
                        isBluetooth=1;
                        ControlByBluetooth(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR);
                    } else {
                        isBluetooth=0;
                        sendCommand("SEARCH_CAR", 0);//鸣笛
                    }
                } else {
                    spread_animation_view.stopAnimations();
                }
                isSearchCar = true;
                isHorn = isHorn ? false : true;
                break;
            case R.id.iv_return_car://还车
                // Status 2 hands all order and car fields to ConfirmReturnCarActivity with
                // use_type "B"; status 11 asks whether to cancel; any other status does nothing.
                switch (orderStatus) {
                    case 2: //已接车
                        CommonUtils.UmengMap(this,"order_cancle","tag","CarController");
                        Bundle bundle = new Bundle();
                        bundle.putString("endLat", latitude);
                        bundle.putString("endLng", longitude);
                        bundle.putString("snId", snId);
                        bundle.putString("snPassword", snPassword);
                        bundle.putInt("orderType", orderType);
                        bundle.putString("orderNo",orderNo);
                        bundle.putInt("isComeTakeCar",isComeTakeCar);
                        bundle.putInt("orderStatus",orderStatus);
                        bundle.putInt("publishVehicleId",publishVehicleId);
                        bundle.putInt("mIsInArea",mIsInArea);
                        bundle.putString("use_type", "B");
                        startActivity(ConfirmReturnCarActivity.class, bundle);
                        break;
                    case 11:
                        MobclickAgent.onEvent(LongCarControllerActivity.this,"findVeh_useVeh_vehManage_cancel");
                        dialogCancel();
                        break;
                }
                break;
            case R.id.iv_search_car:
                CommonUtils.UmengMap(this,"findVeh_useVeh_vehManage_find","tag","CarControllerActivity");
                Bundle bundle = new Bundle();
                bundle.putString("endLat", latitude);
                bundle.putString("endLng", longitude);
                bundle.putInt("routeType", 3);
                // Navigation needs the car latitude; if it is empty or null, a no-coordinates
                // toast shows instead.
                if (!TextUtils.isEmpty(latitude)) {
                    LogUtils.d("----put--endLat-->" + latitude);
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.showToast(LongCarControllerActivity.this, getString(R.string.no_latlng));
                }
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.this);
                break;
            case R.id.tv_right:
                getLatAndLng();
                break;
        }
    }

    /**
     * @param command  控制命令
     * @param bluetoothType  是否为蓝牙命令
     */
    private void sendCommand(String command, int bluetoothType) {
        // Only door commands show and hide the spinner here; for RETURN_CAR commands this method
        // only hides it, on failure.
        if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
            LoadingUtils.getInstance().showLoading(this);
        }
        SendCommandRequest request = new SendCommandRequest(ServerApi.USER_ID, snId
                , snPassword, command, orderNo,bluetoothType,ServerApi.TRACKID,"B");
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, request, new JsonCallback<SendCommandResult>
                (SendCommandResult.class) {
            @Override
            public void onSuccess(SendCommandResult sendCommandResult, Call call, Response response) {
                // Re-enables the open-door button whatever the outcome.
                iv_unlock.setClickable(true);
                if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
                    LoadingUtils.getInstance().stopLoading();
                }
                // Result "1" is success. Opening a door triggers a device refresh so the lock
                // state catches up, and a successful RETURN_CAR or RETURN_CAR_NEW continues into
                // returnCar.
                if ("1".equals(sendCommandResult.getResult())) {
                    switch (command) {
                        case "SEARCH_CAR"://鸣笛
                            ToastUtils.showToast(LongCarControllerActivity.this, "鸣笛指令发送成功");
                            break;
                        case "OPEN_DOOR"://开门
                            getDevice();
                            ToastUtils.showToast(LongCarControllerActivity.this, "车门已开");
                            break;
                        case "LOCK_DOOR"://锁车
                            ToastUtils.showToast(LongCarControllerActivity.this, "车门已锁");
                            break;
                        case "RETURN_CAR_NEW"://新还车
                        case "RETURN_CAR":
                            returnCar();
                            break;
                    }
                }
                else {
                    // Any other result refreshes the device and reports the network as busy.
                    switch (command) {
                        case "RETURN_CAR_NEW":
                        case "RETURN_CAR":
                            LoadingUtils.getInstance().stopLoading();
                            break;
                    }
                    getDevice();
                    ToastUtils.showToast(LongCarControllerActivity.this, "网络繁忙");
                }
            }

            // Errors always refresh the device and, for door commands, restore the line images
            // from isLock. Code 199 offers the presenter route, 200 the scan route, and any other
            // code shows the server message in a dialog.
            @Override
            public void onErrors(String code, final String message) {
                getDevice();
                if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
                    LoadingUtils.getInstance().stopLoading();
                }
                iv_unlock.setClickable(true);
                switch (command) {
                    case "RETURN_CAR_NEW":
                    case "RETURN_CAR":
                        LoadingUtils.getInstance().stopLoading();
                        break;
                    case "OPEN_DOOR":
                        setButtonLockOrUnlock();
                        break;
                    case "LOCK_DOOR":

                        setButtonLockOrUnlock();
                        break;
                }
                if(code.equals("199")){
                    WZCBluetooth();
                } else if(code.equals("200")){
                    ZXTBluetooth();
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(LongCarControllerActivity.this);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoadingUtils.getInstance().stopLoading();
                        }
                    });
                    builder.setMessage(message);
                    builder.show();
                }
            }
        });
    }

    /**
     * Offered on server code 200. Confirming fetches the Bluetooth credentials, which leads on to
     * the permission check and openBle.
     */
    private void ZXTBluetooth() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.please_use_bluetooth));
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getBlueToothData();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingUtils.getInstance().stopLoading();
                setRefuseOpenBlue();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 获取蓝牙密码
     */
    private void getBlueToothData() {
        // Asks for the credentials of device mSn, which the last getDevice response supplied.
        LoadingUtils.getInstance().showLoading(this);
        BlueToothRequest request = new BlueToothRequest(ServerApi.USER_ID, ServerApi.TOKEN, mSn);
        mNetManager.getData(ServerApi.Api.GET_ZXT_BLUETOOTH_DATA, request, new JsonCallback<BluetoothBean>
                (BluetoothBean.class) {

            @Override
            public void onSuccess(BluetoothBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
                // zxtpassWord is the password for every later sendBle, and zxtIdc is what
                // onDeviceFound matches against names and scan records; both must be set before a
                // scan starts.
                zxtpassWord = bean.getPassword();
                zxtIdc = bean.getIdc();
                LoadingUtils.getInstance().showLoading(LongCarControllerActivity.this);
                // Registers this activity as the command callback and builds the scan callback
                // before openBle can set isSupportBle, so the first BLE press finds both ready.
                BLESendManager.getInstance().setCallBackCmd(LongCarControllerActivity.this);
                initPeriodScanCallBack();
                checkBluetoothPermission();
            }

            @Override
            public void onErrors(String code, final String message) {
                LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
                ToastUtils.showToast(LongCarControllerActivity.this,message);
            }
        });
    }

    /**
     * 蓝牙所需权限申请
     */
    private void checkBluetoothPermission() {
        // Coarse location is requested alongside Bluetooth, which Android requires for BLE scan
        // results. With both permissions granted, openBle runs at once; otherwise
        // onPermissionsGranted runs it after the grant.
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openBle();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.please_use_bluetooth),
                    0, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {//选择权限  bluetooth
        openBle();
    }

    /**
     * Does nothing visible unless some permission was permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        deniedDialog(perms, getString(R.string.permission_bluetooth));
    }

    /**
     * 开启蓝牙功能
     */
    private void openBle() {
        // Sets isSupportBle, which switches later door and horn presses to the sendBle route. If
        // Bluetooth is off, it asks to enable it with request code 1. The spinner shown after the
        // credential fetch is stopped in every case.
        isSupportBle = BleUtil.isSupportBle(this);
        if (isSupportBle) {
            isOpenBle = BleUtil.isBleEnable(this);
            if (!isOpenBle) {
                BleUtil.enableBluetooth(this, 1);
            }
        }
        LoadingUtils.getInstance().stopLoading(this);
    }

    private PeriodScanCallback periodScanCallback;

    /**
     * 开始扫描
     */
    private void startScan() {
        // The scan ends after defaultScanTime, 20 s, at which point scanTimeout fires.
        ViseBluetooth.getInstance().setScanTimeout(defaultScanTime).startScan(periodScanCallback);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        LoadingUtils.getInstance().stopLoading(this);
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }

    protected BluetoothLeDevice mDevice;
    private int unDisconnectByService;
    private int unDiscoveredService;
    /**
     * Below API 18 no callback is built, and periodScanCallback stays null.
     */
    private void initPeriodScanCallBack() {
        //判断版本号
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        periodScanCallback = new PeriodScanCallback() {
            @Override
            public void scanTimeout() {
                Logger.e("scanTimeout", "canSendData = true");
                canSendData = true;
                Logger.e(TAG, "BLE scan timeout!");
                Toast.makeText(getApplicationContext(), "扫描超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
                // A device is taken when its name equals zxtIdc, or, when its name is empty or
                // differs, when its scan record text contains zxtIdc. Each match stops the scan,
                // passes the isDoubExecute3 guard, stores mDevice and connects; unmatched devices
                // are only logged.
                if (bluetoothLeDevice != null) {
                    if ("19250019669".equals(bluetoothLeDevice.getName())) {
                        System.out.println("--------");
                    }
                    LogUtils.e("-----------------------bluetoothLeDevice:" + bluetoothLeDevice.getName());
                    if (TextUtils.isEmpty(bluetoothLeDevice.getName())) {
                        if (bluetoothLeDevice.getScanRecord() != null && ConvertUtil.bytesToString(bluetoothLeDevice.getScanRecord()).contains(zxtIdc)) {
                            Logger.e(TAG, "BLE has found1");
                            stopScan();
                            // Found callbacks less than a second after the previous one are
                            // dropped, so only one connect starts.
                            if (isDoubExecute3()) {
                                LogUtils.e("----------禁止重复连接1");
                                return;
                            }
                            mDevice = bluetoothLeDevice;
                            startConnect();
                        }
                    } else if (zxtIdc.equals(bluetoothLeDevice.getName())) {
                        Logger.e(TAG, "BLE has found2");
                        stopScan();
                        if (isDoubExecute3()) {
                            LogUtils.e("----------禁止重复连接2");
                            return;
                        }
                        mDevice = bluetoothLeDevice;
                        startConnect();
                    } else if (bluetoothLeDevice.getScanRecord() != null && ConvertUtil.bytesToString(bluetoothLeDevice.getScanRecord()).contains(zxtIdc)) {
                        Logger.e(TAG, "BLE has found3");
                        stopScan();
                        if (isDoubExecute3()) {
                            LogUtils.e("----------禁止重复连接3");
                            return;
                        }
                        mDevice = bluetoothLeDevice;
                        startConnect();
                    } else {
                        String blueDevice = null;
                        if (bluetoothLeDevice.getScanRecord()!=null){
                            blueDevice = ConvertUtil.bytesToString( bluetoothLeDevice.getScanRecord());
                        }

                        LogUtils.e("----------blueDevice:" + blueDevice);
                    }
                }
                else{
                    LogUtils.e("-----------------------bluetoothLeDevice:" + null);
                }
            }
        };
    }

    /**
     * Has its own one-second guard, separate from the scan guard, so a match that passed
     * isDoubExecute3 can still be dropped here if startConnect ran less than a second ago.
     */
    private void startConnect() {
        if (isDoubExecute()) {
            LoadingUtils.getInstance().stopLoading(this);
            LogUtils.e("----------禁止重复连接");
            return;
        }
        //蓝牙不为空 蓝牙没有连接的状态下进入 避免多次进入连接蓝牙
        if (mDevice != null && !ViseBluetooth.getInstance().isConnected()) {
            //判断蓝牙是否打开
            if (BleUtil.isBleEnable(this)) {
                //蓝牙连接  回调connectCallback
                Logger.e(TAG, "开始连接");
                // connectCallback follows the connection state, and bleCallback receives the
                // notified bytes for parsing.
                ViseBluetooth.getInstance().connect(mDevice, connectCallback, bleCallback);
            } else {
                Logger.e(TAG, "打开蓝牙");
                BleUtil.enableBluetooth(this, 1);
            }
        }
    }

    /**
     * 时间控制间隔
     */
    public static synchronized boolean isDoubExecute() {
        // Returns true when the previous call was under 1000 ms ago, and stamps the current time
        // even when it returns true. Example: calls at 0, 400 and 1600 ms return false, true,
        // false, while calls every 900 ms keep returning true after the first.
        boolean rlt = (System.currentTimeMillis() - lastTime) < 1000;
        lastTime = System.currentTimeMillis();
        return rlt;
    }

    public static long lastTime2;

    /**
     * 时间控制间隔
     */
    public static synchronized boolean isDoubExecute2() {
        // Same rule, with its own stamp lastTime2.
        boolean rlt = (System.currentTimeMillis() - lastTime2) < 1000;
        lastTime2 = System.currentTimeMillis();
        return rlt;
    }

    public static long lastTime3;
    /**
     * 时间控制间隔
     */
    public static synchronized boolean isDoubExecute3() {
        // Same rule, with stamp lastTime3; it guards scan matches.
        boolean rlt = (System.currentTimeMillis() - lastTime3) < 1000;
        lastTime3 = System.currentTimeMillis();
        return rlt;
    }

    private int controlSuccess = 0;
    private int controlFail = 0;

    /**
     * Type 4 is a control reply and goes to parseControlResult. Types 1, 2 and 3 are decoded from
     * the hex data and only logged, with a toast. Any other type only logs the success counter.
     */
    private void saveData(CommandBleDbBean bean, String cmd, int controlResult) {
        if (bean.getType() == 4) {
            parseControlResult(controlResult, cmd);
        } else if (bean.getType() == 1) {
            Toast.makeText(getApplicationContext(), "接收到GPS消息", Toast.LENGTH_SHORT).show();
            LogUtils.e(ZisGpsBean.CreateBean(bean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(bean.getData()), 9).toString());
        } else if (bean.getType() == 2) {
            Toast.makeText(getApplicationContext(), "接收到状态信息", Toast.LENGTH_SHORT).show();
            // Status decoding failures are caught and printed, so a bad frame does not end the
            // callback.
            try {
                ZisCarStatusBean statusBean = ZisCarStatusBean.CreateBean(bean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(bean.getData()), 8);
                if (statusBean != null) {
                    LogUtils.e(statusBean.toString());
                    LogUtils.e(ZisCarStatusBean.AnalyticStatusNew(statusBean.LightState, statusBean.DoorState, statusBean.OtherState).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.getType() == 3) {
            Toast.makeText(getApplicationContext(), "接收到车辆信息", Toast.LENGTH_SHORT).show();
            LogUtils.e(ZisMileRangeBean.CreateBean(bean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(bean.getData()), 8).toString());
        }
        LogUtils.e("成功：" + controlSuccess);
    }

    /**
     * Maps the device result code to a toast. Code 0 is success, worded by which control command
     * was sent; the listed codes get specific texts; any other code is shown as its number. The
     * spinner stops whatever the code.
     */
    private void parseControlResult(int result, String cmd) {
        switch (result) {
            case 1:
                Toast.makeText(getApplicationContext(), "设备正忙，请稍后在试!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getApplicationContext(), "设备不支持当前指令，请联系客服!", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getApplicationContext(), "手机时间与设备时间不一致，请查看手机时间是否正确!", Toast.LENGTH_SHORT).show();
                break;
            case 25:
                Toast.makeText(getApplicationContext(), "请关闭发动机后重试!", Toast.LENGTH_SHORT).show();
                break;
            case 26:
                Toast.makeText(getApplicationContext(), "车辆已被原车接管,请拨掉钥匙重试!", Toast.LENGTH_SHORT).show();
                break;
            case 27:
                Toast.makeText(getApplicationContext(), "控制失败，请检查车门或后备箱是否关好!", Toast.LENGTH_SHORT).show();
                break;
            case 28:
                Toast.makeText(getApplicationContext(), "控制失败，请重试!", Toast.LENGTH_SHORT).show();
                break;
            case 29:
                Toast.makeText(getApplicationContext(), "锁门失败!", Toast.LENGTH_SHORT).show();
                break;
            case 30:
                Toast.makeText(getApplicationContext(), "控制失败，请重试!", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getApplicationContext(), "无效授权", Toast.LENGTH_SHORT).show();
                break;
            case 56:
                Toast.makeText(getApplicationContext(), "控制失败，请关闭车灯和ACC!", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                // With code 0 and a command not in this list, no toast appears.
                if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(cmd)) {//关门
                    Toast.makeText(getApplicationContext(), "关门成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(cmd)) {//关门+断点
                    Toast.makeText(getApplicationContext(), "关门+断点 成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(cmd)) {//开门
                    Toast.makeText(getApplicationContext(), "开门成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(cmd)) {//开门+上电
                    Toast.makeText(getApplicationContext(), "开门+上电 成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(cmd)) {//鸣笛
                    Toast.makeText(getApplicationContext(), "鸣笛成功", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(getApplicationContext(), "控制失败(代码:" + result + "),请重试!", Toast.LENGTH_SHORT).show();
                break;
        }
        LoadingUtils.getInstance().stopLoading(this);
    }

    /**
     * Stops the minute refresh while the screen is hidden, and clears isFirstLoad so that onResume
     * rebuilds the timer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isFirstLoad = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while the first load is pending, since getDevice has already armed the timer.
        if (!isFirstLoad) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            LogUtils.d("---initTimer111->");
            initTimer();
        }
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * Undoes initView's EventBus registration and tears down both Bluetooth routes. hasDestoryed
     * stops mHandler from sending, and clearing its callbacks drops a pending mRunnable or delayed
     * toast.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "destroy");
        if (instance != null) {
            instance.destroy();
        }
        hasDestoryed = true;
        reSetBleManager();
        reSetParseManager();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The command callbacks registered through setCallBackCmd are received here but ignored.
     */
    @Override
    public void onTimeOut(OrderCmd cmd, int retryCount) {

    }

    @Override
    public void onNormalCmdSendEnd() {

    }

    @Override
    public void onStartSend() {

    }

    /**
     * 设置组合指令
     */
    private OrderCmd setOrderCmd(String cmdS, String pwd, boolean normalCode, MsgSendType type, OrderCmd orderCmd) {
        // Fills the given command in place and returns the same object, so callers can pass in a
        // fresh one from DeviceControlManager.
        orderCmd.setType(type);
        orderCmd.setPwd(pwd);
        orderCmd.setCmdS(cmdS);
        orderCmd.setNormalCode(normalCode);
        return orderCmd;
    }

    /**
     * 根据不同的功能指令  生成不同的组合指令
     */
    private OrderCmd initOrderCmd(String cmdS, String pwd, MsgSendType type) {
        // Control commands are built from cmdS and pwd with ParseManager's control command list;
        // GPS, state and car-info requests take fixed commands. Any other type returns null, which
        // makes sendBle send nothing.
        OrderCmd orderCmd = null;
        if (type == MsgSendType.MSG_CONTROL) {
            orderCmd = setOrderCmd(cmdS, pwd, false, type,
                    DeviceControlManager.getInstance().getDeviceControlCmd(cmdS, pwd,
                            ParseManager.getInstance().getmControlCmds()));
        } else if (type == MsgSendType.MSG_GPS) {
            orderCmd = setOrderCmd(cmdS, pwd, false, type,
                    DeviceControlManager.getInstance().getGPSDataCmd());
        } else if (type == MsgSendType.MSG_STATE) {
            orderCmd = setOrderCmd(cmdS, pwd, false, type,
                    DeviceControlManager.getInstance().getDeviceStateCmd());
        } else if (type == MsgSendType.MSG_CAR) {
            orderCmd = setOrderCmd(cmdS, pwd, false, type,
                    DeviceControlManager.getInstance().getDeviceCarInfo());
        }
        return orderCmd;
    }

    /**
     * Synchronized, so two callers cannot interleave the queue clearing and manager reset. Without
     * isSupportBle no command is built and nothing is sent.
     */
    protected synchronized void sendBle(String cmdS, String pwd, MsgSendType type) {
        OrderCmd orderCmd = null;
        Logger.e(TAG, "sendBle:" + cmdS);
        if (isSupportBle) {
            Logger.e(TAG, "是否支持ble:" + isSupportBle);
            //重置待连接队列
            if (!unCompleteCmd.isEmpty()) {
                unCompleteCmd.clear();
            }
            // Resetting both managers drops the state of any earlier command before the new one is
            // built.
            reSetBleManager();
            reSetParseManager();
            //初始化当前待处理的指令组合
            orderCmd = initOrderCmd(cmdS, pwd, type);
        }
        //如果已经生成固定组合指令
        if (orderCmd != null) {
            // When disconnected, a copy is queued and a scan begins; the queue holds at most this
            // one entry, since it was just cleared. After a successful connection, mRunnable sends
            // it.
            if (!ViseBluetooth.getInstance().isConnected()) { //蓝牙断开连接
                Logger.e(TAG, "BLE未连接");
                unCompleteCmd.offer(generateOrderCmd(orderCmd));//添加提交序列中
                Logger.e(TAG, "重新扫描");
                scanBluetooth();//重新扫描蓝牙设备
            } else {
                Logger.e(TAG, "BLE已连接");
                //直接获取蓝牙写入
                BLESendManager.getInstance().send(orderCmd, true);
            }
        }
    }

    /**
     * 重置蓝牙管理
     */
    private void reSetBleManager() {
        BLESendManager.getInstance().reSet();
    }

    /**
     * 重置解析管理
     */
    private void reSetParseManager() {
        ParseManager.getInstance().reSet();
    }

    private OrderCmd generateOrderCmd(OrderCmd orderCmd) {
        return new OrderCmd(orderCmd.getCmd(), orderCmd.getResult(), orderCmd.getType(), orderCmd.getPwd(),
                orderCmd.getCmdS());
    }

    /**
     * 蓝牙扫描设备
     */
    protected void scanBluetooth() {
        // Does nothing without isSupportBle. With Bluetooth off, it asks to enable it instead of
        // scanning, so no scan starts until a later call.
        if (isSupportBle) {
            boolean isEnable = BleUtil.isBleEnable(this);
            if (isEnable) {
                LoadingUtils.getInstance().showLoading(this);
                Logger.e(TAG, "开始扫描");
                startScan();
            } else {
                BleUtil.enableBluetooth(this, 1);
            }
        }
    }

    /**
     * Only a permanent denial shows the settings dialog; an ordinary denial brings no prompt here.
     */
    public void deniedDialog(List<String> perms, String message) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(LongCarControllerActivity.this, perms)) {
            new AppSettingsDialog.Builder(LongCarControllerActivity.this, message)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.showToast(LongCarControllerActivity.this, "拒绝了权限");
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Confirming calls cancelOrder; the other button only dismisses the dialog.
     */
    private void dialogCancel() {
        RelativeLayout customDialog = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(customDialog);
        final TextView dialog_msg = (TextView) customDialog.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) customDialog.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) customDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        dialog_msg.setText("您确定要取消订单吗？");
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // On success, posts the same return_car event as returnCar and closes this screen. Server
        // errors only stop the spinner, and onMessage toasts any message text.
        LoadingUtils.getInstance().showLoading(this);
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.CANCEL_LONG_ORDER, request, new JsonCallback<Object>
                (Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.this);

            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(LongCarControllerActivity.this,message);
            }
        });
    }

    private void returnCar() {
        // The position comes from the saved map_lat and map_lng preferences, or is empty if they
        // were never saved, not from the car coordinates.
        String lng = sp.getString("map_lng", "");
        String lat = sp.getString("map_lat", "");
        ReturnCarRequest request;
        request = new ReturnCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo,
                mIsInArea != -1 ? mIsInArea + "" : "", "", ServerApi.TRACKID, lat, lng);

        //按订单类型选择还车接口
        ServerApi.Api api = null;
        // Order type 0 uses RETURN_CAR; types 1 and 2 use the day-or-month return.
        switch (orderType) {
            case 0:
                api = ServerApi.Api.RETURN_CAR;
                break;
            case 1:
            case 2:
                api = ServerApi.Api.RETURN_FOR_DAY_OR_MONTH;
                break;
        }

        mNetManager.getData(api, request, new JsonCallback<Object>
                (Object.class) {

            @Override
            public void onSuccess(Object returnCarResult, Call call, Response response) {
                response.body().toString();
                LoadingUtils.getInstance().stopLoading();
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // The body must arrive as a Double. Any other type fails the cast, which is
                    // only printed, and leaves this screen open even though the return event was
                    // already posted.
                    Double result = (Double) returnCarResult;
                    int status = result.intValue();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    // Example: status 6 gives flag 2; any other status gives flag 1.
                    bundle.putInt("flag",status ==6?2:1);
                    bundle.putInt("status", status);
                    bundle.putInt("orderType", orderType);
                    // Any open order detail screen is closed first, so only the fresh one remains.
                    ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                    startActivity(OrderDetailActivity.class, bundle);
                    ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(LongCarControllerActivity.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage(message);
                builder.show();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                LoadingUtils.getInstance().stopLoading();
                // Only code "0" messages are toasted.
                if ("0".equals(code)) {
                    ToastUtils.showToast(LongCarControllerActivity.this,message);
                }
            }
        });
    }

    /**
     * 锁车门开启中间线动画
     */
    private void startCarDoorLineShowAnimation() {
        // A press that ended without ACTION_UP (the finger slid off) left its show animation
        // running; its timers would go on forever once this press moves the levels again.
        if (null != timer_line_show) {
            timer_line_show.cancel();
        }
        if (null != timer_curve_show) {
            timer_curve_show.cancel();
        }
        // Every 5 ms the task posts what 1 to handler_line, which adds 43 to the line level. From
        // the touch-down level 3230, 101 steps pass 7560 (3230 + 101 × 43 = 7573), which takes
        // about 505 ms; then the curve animation takes over.
        timer_line_show = new Timer();
        timer_line_show.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler_line.sendMessage(message);
                // The level is read on the timer thread after posting, so a few already-posted
                // steps may land after the threshold and push the level slightly past it.
                if (clip_line.getLevel() >= 7560) {
                    startCarDoorCurveShowAnimation();
                    timer_line_show.cancel();
                }
            }
        }, 0, 5);
    }

    /**
     * 开启中间线动画返回动画
     */
    private void StartCarDoorLineReturnAnimation() {
        // Steps the line level down by 43 every 5 ms until it reads 3233 or less, near the 3230
        // start.
        timer_line_return = new Timer();
        timer_line_return.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler_line_return.sendMessage(message);
                if (clip_line.getLevel() <= 3233) {
                    timer_line_return.cancel();
                }
            }
        }, 0, 5);
    }

    /**
     * 开启外侧线动画
     */
    private void startCarDoorCurveShowAnimation() {
        // From 2433, the curve needs 101 steps of 43 to pass 6770 (2433 + 101 × 43 = 6776), about
        // 505 ms. A full line-then-curve run therefore lasts roughly the 1000 ms hold that
        // triggers a command.
        timer_curve_show = new Timer();
        timer_curve_show.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler_curve.sendMessage(message);
                if (clip_curve.getLevel() >= 6770) {
                    timer_curve_show.cancel();
                }
            }
        }, 0, 5);
    }

    /**
     * 开启外侧线返回动画
     */
    private void StartCarDoorCurveReturnAnimation() {
        // Steps the curve down to 2440 or less, then starts the line return, so a long press
        // retracts the curve first and then the line.
        timer_curve_return = new Timer();
        timer_curve_return.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 4;
                handler_curve_return.sendMessage(message);
                if (clip_curve.getLevel() <= 2440) {
                    StartCarDoorLineReturnAnimation();
                    timer_curve_return.cancel();
                }
            }
        }, 0, 5);
    }

    /**
     * 开门btn按下动画
     */
    private void startButtonDownAnimation(LinearLayout linearLayout){
        // Shrinks the button to nothing around its centre while fading it over 1000 ms; fillAfter
        // keeps it hidden if the finger stays down longer than that.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);

        linearLayout.startAnimation(animationSet);
    }

    /**
     * 开门btn抬起动画
     */
    private void startButtonUpAnimation(float scale,LinearLayout linearLayout,String command){
        // A command is sent only when the hold reached 1000 ms. The route is the presenter if one
        // exists, else sendBle when BLE is supported, else a charge-state check followed by the
        // server.
        if(pressTime >= 1000){
            // Swaps in fresh clip drawables for the current isLock before sending.
            setButtonLockOrUnlock();
            if (useBlueTooth){
                isBluetooth=1;
                if (command.equals("OPEN_DOOR")){
                    Connect((byte)1);
                    LoadingUtils.getInstance().showLoading(LongCarControllerActivity.this);
                }else if (command.equals("LOCK_DOOR")){
                    Connect((byte)2);
                    LoadingUtils.getInstance().showLoading(LongCarControllerActivity.this);
                }
                // onCommandEvent stores this as blueToothCommand. onBLEEvent reports that command
                // to the server once the presenter answers.
                EventBus.getDefault().post(new MessageEvent("commond",command));
            }else if(isSupportBle){//手机支持蓝牙
                isBluetooth=1;
                if (command.equals("OPEN_DOOR")){
                    ControlByBluetooth(ControlCmd.CONTROL_OPEN_DOOR);
                }else if (command.equals("LOCK_DOOR")){
                    ControlByBluetooth(ControlCmd.CONTROL_CLOSE_DOOR);
                }
            }else{
                isBluetooth=0;
                checkChargeState(command, isBluetooth); //充电状态判断
            }
        }
        // scale is 1 minus the held fraction, so the duration equals the hold. Held 300 ms gives
        // scale 0.7 and a 300 ms grow back from 0.7 to full size; held 1000 ms or more gives scale
        // 0 and 1000 ms.
        long duration = (long)(1000*(1-scale));
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale,1.0f,scale,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(scale,1.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);

        linearLayout.startAnimation(animationSet);
    }
    /**
     * @param commond 获取命令
     * @param isbluetooth   是否为蓝牙命令
     */
    private void checkChargeState(final String commond, final int isbluetooth) {
        // State 0 sends the command at once; any other state first shows the server's reminder. A
        // failed check still sends the command and shows the error.
        BlueToothRequest request = new BlueToothRequest(ServerApi.USER_ID, ServerApi.TOKEN, snId);
        mNetManager.getData(ServerApi.Api.CHECK_CAR_CHARGE_STATE_URL, request, new JsonCallback<CheckChargeBean>
                (CheckChargeBean.class) {

            @Override
            public void onSuccess(CheckChargeBean bean, Call call, Response response) {
                if (bean.getState() == 0) {
                    sendCommand(commond, isbluetooth);
                } else{
                    dialogBaQiang(bean.getRemind(),commond,isbluetooth);
                }
            }

            @Override
            public void onErrors(String code, final String message) {
                sendCommand(commond, isbluetooth);
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(LongCarControllerActivity.this,message);
            }
        });
    }

    /**
     * Confirming sends the command and records first use of the car; cancelling sends nothing.
     */
    private void dialogBaQiang(String remind ,final String commond, final int isbluetooth) {
        RelativeLayout customDialog = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(customDialog);
        final TextView dialog_msg = (TextView) customDialog.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) customDialog.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) customDialog.findViewById(R.id.dialog_ok);
        ImageView iv_dialog_title = (ImageView)customDialog.findViewById(R.id.iv_dialog_title);
        iv_dialog_title.setImageResource(R.mipmap.ic_laugh_d);
        dialog_msg.setText(remind);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand(commond, isbluetooth);
                recordUseCar();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 记录首次用车
     */
    private void recordUseCar() {
        // Only errors are reported; the success callback does nothing.
        CheckInReturnAreaRequest request = new CheckInReturnAreaRequest(snId, orderNo
                , ServerApi.USER_ID, ServerApi.TOKEN, "B");
        mNetManager.getData(ServerApi.Api.FIRST_USE_CAR_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(LongCarControllerActivity.this,message);
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onSuccess(Object longLaunchStartBean, Call call, Response response) {
            }
        });
    }

    /**
     * Needs zxtpassWord from getBlueToothData. The spinner stays up until parseControlResult or a
     * connection callback stops it.
     */
    private void ControlByBluetooth(ControlCmd controlCmd) {
        LoadingUtils.getInstance().showLoading(LongCarControllerActivity.this);
        sendBle(controlCmd.getCmd(), zxtpassWord, MsgSendType.MSG_CONTROL);
    }

    /**
     * Scan timeout in ms, 20 s.
     */
    private int defaultScanTime = 20 * 1000;

    /**
     * 监听蓝牙状态反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BLEEvent.ControlResponseBean message) {
        // Runs on the main thread. On success, blueToothCommand is reported to the server with
        // isBluetooth. On failure, the presenter's message is toasted, swapped for the
        // door-refusal text when it contains the close-door wording.
        Log.e("CarControllerActivity", "response : " + message.isStatus() + ", " + message.getMsg());
        status = message.isStatus();
        msg = message.getMsg();
        if (status) {
            sendCommand(blueToothCommand, isBluetooth);
        } else {
            if(msg.contains("请关闭")){
                ToastUtils.showToast(this,getResources().getString(R.string.refuse_for_door));
            } else{
                ToastUtils.showToast(this,msg);
            }
        }
    }

    /**
     * Only the "commond" tag is acted on; other MessageEvents, such as the return_car event this
     * screen posts, pass through unhandled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "commond":
                blueToothCommand = (String) event.getT();
                break;
        }
    }

    /**
     * Commands waiting for a connection: filled by sendBle and drained one at a time by mRunnable
     * after a connect.
     */
    private LinkedBlockingDeque<OrderCmd> unCompleteCmd = new LinkedBlockingDeque<>();

    /**
     * Set true when a scan times out, or when a connection fails, times out or drops.
     */
    private volatile boolean canSendData = false;
    private ICharacteristicCallback bleCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(byte[] data) {
            // Every notification goes to ParseManager. It calls back to acknowledge with a normal
            // command, to stop repeats, or with a finished parse; a finished parse cancels the
            // send timeout and passes the result to saveData.
            ParseManager.getInstance().parse(data, new IParseResultCallback() {
                @Override
                public void onSendNormalCmd(int cmdIndex) {
                    Logger.e(TAG, "发送6001");
                    BLESendManager.getInstance().send(setOrderCmd("", "", true, MsgSendType.MSG_NORMAL,
                            DeviceControlManager.getInstance().getNormalCmd(cmdIndex)));
                }

                @Override
                public void onCancleRepeatSend(int cmdIndex, int cmdCount) {
                    Logger.e(TAG, "取消重复发送");
                    BLESendManager.getInstance().cancleRepeat();
                    // cmdIndex 2 also shows a bus-busy toast.
                    if (cmdIndex == 2) {
                        Toast.makeText(getApplicationContext(), "总线忙", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void parseEnd(CommandBleDbBean bleDbBean, String command, int code) {
                    Logger.e(TAG, "回复指令解析成功");
                    BLESendManager.getInstance().cancleTimeOut();//成功回复
                    saveData(bleDbBean, command, code);
                }
            });
        }

        @Override
        public void onFailure(BleException exception) {
            if (exception == null) {
                return;
            }
            Logger.e(TAG, "notify fail:" + exception.getDescription());
        }
    };

    /**
     * 连接回调
     */
    private IConnectCallback connectCallback = new IConnectCallback() {
        // After the given timeout in ms, mRunnable sends the first queued command.
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status, int timeout) {
            Logger.e(TAG, "Connect Success!");
            mHandler.postDelayed(mRunnable, timeout);
        }

        @Override
        public void onConnectFailure(BleException exception) {
            Logger.e(TAG, "Connect Failure!");
            LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
            Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
            Logger.e("onConnectFailure", "canSendData = true");
            canSendData = true;
        }

        @Override
        public void onDisconnect() {
            Logger.e(TAG, "Disconnect!");
            Logger.e("onDisconnect", "canSendData = true");
            canSendData = true;
            LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
            // The disconnect toast is delayed 1 s on mHandler, so destroy drops it if the screen
            // closes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "断开连接", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }

        @Override
        public void onUnDiscoveredService() {
            LogUtils.e("未发现服务次数：" + ++unDiscoveredService);
        }

        @Override
        public void onDisconnectByService() {
            unDisconnectByService++;
            LogUtils.e("未发现服务次数：" + unDiscoveredService);
        }

        @Override
        public void onConnectTimeout() {
            Logger.e(TAG, "Connect timeout!");
            LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
            Logger.e("onConnectTimeout", "canSendData = true");
            canSendData = true;
        }
    };

    private Handler mHandler;

    /**
     * Sends at most one queued command per connect. With an empty queue, it stops the spinner and
     * says there is nothing to send.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!unCompleteCmd.isEmpty()) {
                Logger.e(TAG, "unCompleteCmd.poll()___size:" + unCompleteCmd.size());
                BLESendManager.getInstance().send(unCompleteCmd.poll());
            } else {
                LoadingUtils.getInstance().stopLoading(LongCarControllerActivity.this);
                Toast.makeText(getApplicationContext(), "没有数据发送", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns true for every event, so this view receives the whole gesture. Down pauses the
     * refresh timer, sets the green images, stops the horn ripple, shows both lines from their
     * start levels and starts the shrink and show animations. Up rearms the refresh and measures
     * the hold.
     */
    private boolean setOpenDoorAnim(MotionEvent event){
        MobclickAgent.onEvent(LongCarControllerActivity.this,"findVeh_useVeh_vehManage_open");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                // Set true here only to pick the green images; the next getDevice refresh resets
                // it from the door flag.
                isLock = true;
                setButtonLockOrUnlock();
                if(!spread_animation_view.isAnimationStop()){
                    spread_animation_view.stopAnimations();
                }
                iv_line.setVisibility(View.VISIBLE);
                iv_curve.setVisibility(View.VISIBLE);
                clip_line.setLevel(3230);
                clip_curve.setLevel(2433);
                downTime = event.getDownTime();
                startButtonDownAnimation(llOpen);
                startCarDoorLineShowAnimation();//开门动画
                break;
            case MotionEvent.ACTION_UP:
                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                // Relies on a preceding down having created timer_line_show; for short presses the
                // curve timer may not exist yet.
                timer_line_show.cancel();
                if(timer_curve_show != null){
                    timer_curve_show.cancel();
                }
                iv_unlock.clearAnimation();
                upTime = event.getEventTime();
                pressTime = upTime - downTime;
                // Example: 1500 ms is capped to 1000 with no retract animation; 700 ms retracts
                // from the curve; 300 ms retracts only the line, since the curve had not started.
                if(pressTime > 1000){
                    pressTime = 1000;
                }else if(pressTime > 500){
                    StartCarDoorCurveReturnAnimation();
                }else{
                    StartCarDoorLineReturnAnimation();
                }
                startButtonUpAnimation(1-pressTime/1000.0f,llOpen,"OPEN_DOOR");
                break;
        }
        return true;
    }

    /**
     * Same gesture handling as setOpenDoorAnim, but with isLock false for the plain images, llLock
     * as the animated button and LOCK_DOOR as the command.
     */
    private boolean setLockDoorBtnAnim(MotionEvent event){
        MobclickAgent.onEvent(LongCarControllerActivity.this,"findVeh_useVeh_vehManage_close");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                isLock = false;
                setButtonLockOrUnlock();
                if(!spread_animation_view.isAnimationStop()){
                    spread_animation_view.stopAnimations();
                }
                iv_line.setVisibility(View.VISIBLE);
                iv_curve.setVisibility(View.VISIBLE);
                clip_line.setLevel(3230);
                clip_curve.setLevel(2433);
                downTime = event.getDownTime();
                startButtonDownAnimation(llLock);
                startCarDoorLineShowAnimation();//开门动画
                break;
            case MotionEvent.ACTION_UP:
                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                timer_line_show.cancel();
                if(timer_curve_show != null){
                    timer_curve_show.cancel();
                }
                iv_unlock.clearAnimation();
                upTime = event.getEventTime();
                pressTime = upTime - downTime;
                if(pressTime > 1000){
                    pressTime = 1000;
                }else if(pressTime > 500){
                    StartCarDoorCurveReturnAnimation();
                }else{
                    StartCarDoorLineReturnAnimation();
                }
                startButtonUpAnimation(1-pressTime/1000.0f,llLock,"LOCK_DOOR");
                break;
        }
        return true;
    }

    /**
     * handler turns what 200 into a refresh, and the four clip handlers step their drawable by 43
     * for what 1 to 4; each handler ignores other codes.
     */
    private void initHandler(){
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    getDevice();
                }
            }
        };

        handler_line = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    clip_line.setLevel(clip_line.getLevel()+43);
                }
            }
        };

        handler_line_return = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 2){
                    clip_line.setLevel(clip_line.getLevel()-43);
                }
            }
        };

        handler_curve = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 3){
                    clip_curve.setLevel(clip_curve.getLevel()+43);
                }
            }
        };

        handler_curve_return = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 4){
                    clip_curve.setLevel(clip_curve.getLevel()-43);
                }
            }
        };
        mHandler = new Handler() {  //蓝牙发送关门指令
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Sends nothing after destroy. Otherwise any message sends the close-door control
                // with the password upper-cased, which requires zxtpassWord to have been fetched.
                if (!hasDestoryed) {
                    LogUtils.e(String.valueOf(msg.what));
                    LoadingUtils.getInstance().showLoading(LongCarControllerActivity.this);
                    sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), zxtpassWord.toUpperCase(), MsgSendType.MSG_CONTROL);
                }
            }
        };

    }
}
