/*
 * Runs the control screen for a rented car during an order. It loads the car's state from the
 * server, refreshes it on a 60 s timer chain, and turns long presses on the open and lock buttons,
 * and taps on the horn, find-car and return buttons, into server or Bluetooth commands. A command
 * normally goes to the server through sendCommand. When the server answers with code 199 or 200,
 * the user is offered one of two Bluetooth routes: the presenter route (CreateInstance, Connect,
 * onBLEEvent) or the scan route (getBlueToothData, sendBle, the scan, connect and characteristic
 * callbacks). Later presses pick a route from useBlueTooth and isSupportBle, which those routes
 * set. Credentials and coordinates such as snId, pinCode, macAddress and latitude are shared
 * fields filled by getDevice and read by the command, navigation and Bluetooth paths, so they are
 * empty or null until the first device load succeeds.
 */
package com.norbevan.vcytravel.activity;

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
import com.norbevan.vcytravel.net.request.BlueToothRequest;
import com.norbevan.vcytravel.net.request.CancelOrderRequest;
import com.norbevan.vcytravel.net.request.CheckInReturnAreaRequest;
import com.norbevan.vcytravel.net.request.CheckReportPhotoBeforeUseRequest;
import com.norbevan.vcytravel.net.request.GetCarDeviceRequest;
import com.norbevan.vcytravel.net.request.ReturnCarRequest;
import com.norbevan.vcytravel.net.request.SendCommandRequest;
import com.norbevan.vcytravel.net.result.BluetoothBean;
import com.norbevan.vcytravel.net.result.CarDeviceInfo;
import com.norbevan.vcytravel.net.result.CheckChargeBean;
import com.norbevan.vcytravel.net.result.CheckInReturnAreaBean;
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
 * 车辆控制界面
 */


public class CarControllerActivity extends BaseActivity implements ICallBackCmd {
    private final static String TAG="CarControllerActivity";
    /**
     * Plate number from the last device load; it is passed on to the photo screen and the return
     * confirmation screen.
     */
    private String vehNo;
    private int controlSuccess=0;
    private int controlFail=0;
    private String localMacAddress;
    private CheckInReturnAreaBean mCheckInReturnAreaBean;
    /**
     * Order number from the launch extras, empty when absent; it goes into the device, command,
     * cancel, return and photo-check requests.
     */
    private String orderNo;

    /**
     * Views injected by ButterKnife.bind in initView; they stay null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.iv_curve)
    ImageView iv_curve;
    @BindView(R.id.iv_horn)
    ImageView iv_horn;
    @BindView(R.id.iv_search_car)
    ImageView iv_search_car;
    @BindView(R.id.iv_return_car)
    ImageView iv_return_car;
    @BindView(R.id.spread_animation_view)
    SpreadAnimationView spread_animation_view;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    @BindView(R.id.ll_parking)
    LinearLayout ll_parking;
    @BindView(R.id.tv_mileage)
    TextView tv_mileage;
    @BindView(R.id.tv_power_left)
    TextView tv_power_left;
    @BindView(R.id.tv_time_useOrReturn)
    TextView tv_time_useOrReturn;
    @BindView(R.id.tv_right)
    TextView mTextBtnRight;
    @BindView(R.id.tv_btn_bottom)
    TextView mTvBtnBottom;
    @BindView(R.id.tv_surplus_distance)
    TextView mTextSurDistance;
    @BindView(R.id.tv_distance_money)
    TextView mTextDistanceMoney;
    @BindView(R.id.tv_time_money)
    TextView mTextTimeMoney;

    ImageView iv_unlock;
    ImageView ivLock;
    ImageView iv_car_status;
    TextView tv_lock_or_unlock;
    LinearLayout llHorn;
    LinearLayout llFind;
    LinearLayout llOpen;
    LinearLayout llLock;
    TextView tvCallLicence;
    TextView tvLock;
    TextView tvHintMileage;
    TextView tvHintPowerLeft;
    TextView tv_hint_useOrReturn;
    /**
     * Set by openBle from the adapter state at that moment.
     */
    protected boolean isOpenBle;
    /**
     * Becomes true once openBle finds BLE support; from then on, horn and door presses use
     * ControlByBluetooth, and sendBle actually builds commands.
     */
    protected boolean isSupportBle;
    /**
     * Device picked by the scan callback and then connected by startConnect.
     */
    protected BluetoothLeDevice mDevice;

    /**
     * Presenter built by CreateInstance; while non-null, it must be released with destroy, which
     * both CreateInstance and destroy do.
     */
    private BLEPresenter instance;
    /**
     * Counters only incremented and logged by the connect callback.
     */
    private int unDiscoveredService;
    private int unDisconnectByService;
    /**
     * Result of the presenter's openBle call in Connect.
     */
    private boolean isBlueSuccess;

    /**
     * Drives the 60 s device refresh. A cancelled java.util.Timer rejects new tasks, so every
     * restart builds a new Timer before initTimer; null means the refresh chain is paused.
     */
    private Timer timer;
    /**
     * Timers for the four door-button level animations; each ticks every 5 ms and cancels itself
     * once its bound level is passed.
     */
    private Timer timer_line_show;
    private Timer timer_line_return;
    private Timer timer_curve_show;
    private Timer timer_curve_return;
    /**
     * Clip drawables of the line and curve images; the level (0 to 10000) sets how much of each
     * image shows, and these must be re-read whenever the image resource changes.
     */
    private ClipDrawable clip_line;
    private ClipDrawable clip_curve;
    /**
     * Chooses the drawable set in setButtonLockOrUnlock, with true giving the green set; it is set
     * by each door press and by getDevice from the left front door field.
     */
    private boolean isLock = true;
    /**
     * Car position from getDevice; it is empty until then, and an empty latitude keeps the
     * find-car route from opening.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Main-thread handlers that apply the level steps the timer threads ask for, so the drawables
     * are only changed on the UI thread.
     */
    private Handler handler_line;
    private Handler handler_line_return;
    private Handler handler_curve;
    private Handler handler_curve_return;
    /**
     * Receives what 200 from the refresh timer and reloads the device state.
     */
    private Handler handler;
    /**
     * Only the first getDevice shows the loading layer. This flag is cleared by the first response
     * or by onStop, after which onResume restarts the refresh.
     */
    private boolean isFirstLoad = true;
    LinearLayout llBluetooth;
    ImageView ivBluetooth;
    /**
     * Horn toggle: true means the next tap starts the ripple and sends the horn command; false
     * means it only stops the ripple.
     */
    private boolean isHorn = true;
    private boolean isSearchCar = true;
    /**
     * Location helper used by getLatAndLng for the return-area screen.
     */
    private LocationUtils mLocationUtils;
    /**
     * -1 means no in-area result yet; returnCar then sends an empty field, while
     * ConfirmReturnCarActivity receives the raw value.
     */
    private int mIsInArea = -1;
    //是否显示loading图层，（true:显示，false:不显示）
    private boolean isShowLoading = true;
    /**
     * Press timing for the door buttons: pressTime is upTime minus downTime, clamped to 1000 ms on
     * release.
     */
    private long downTime;
    private long upTime;
    private long pressTime;
    // 0:服务端控制 1：蓝牙控制
    private int isBluetooth = 0;
    //true:使用BLEPresenter蓝牙控制
    private boolean useBlueTooth = false;
    //publishVehicleId 0:无  其他:有
    private int publishVehicleId;
    /**
     * Order type from the extras, -1 when absent; 6 switches cancelOrder to its other request
     * form, and 0, 1 and 2 choose the return endpoint.
     */
    private int orderType;
    //1:未用2:已用
    private int orderStatus;
    /**
     * BLE scan timeout in milliseconds, 20 s, handed to ViseBluetooth in startScan.
     */
    private int defaultScanTime = 20000;
    //是否接唤车单
    private int isComeTakeCar;


    /**
     * Sends one open (1) or lock (2) operation through the presenter, as startButtonUpAnimation
     * passes. Only reached when useBlueTooth is true, which CreateInstance sets right after
     * building the presenter.
     */
    private void Connect(byte open_lock) {
        instance.setHasSendFinishEvent();
        isBlueSuccess = instance.openBle(open_lock);
    }

    //获取打开蓝牙的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("CarControllerActivity", "onActivityResult");
        // Only request 111 is handled here; a refusal marks Bluetooth as unavailable on the
        // presenter so it does not keep waiting for the adapter.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(CarControllerActivity.this, "蓝牙开启成功");
            } else {
                ToastUtils.showToast(CarControllerActivity.this, "蓝牙开启失败");
                instance.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
            }
        }
    }

    /**
     * Builds a fresh version 2.0 presenter from macAddress, pinCode and securityCode loaded by
     * getDevice. Any earlier presenter is destroyed first, so only one holds the link, and
     * useBlueTooth then routes later door presses to Connect.
     */
    private void CreateInstance() {
        //1：创建蓝牙服务 2.0
        if (null != instance) {
            Log.i("CarControllerActivity", "createInstance destory instance");
            instance.destroy();
            instance = null;
        }
        instance = BLEPresenter.getInstance(true, "2.0", macAddress, pinCode, securityCode, this);

        //2：进行蓝牙初始化（使用完成后需销毁）
        instance.init();
        useBlueTooth = true;
    }

    /**
     * Marks Bluetooth as refused on the presenter when the user declines a Bluetooth dialog; it
     * does nothing before CreateInstance has run.
     */
    public void setRefuseOpenBlue() {
        if (null != instance)
            instance.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
    }

    /**
     * Registers with EventBus before any event can be posted here, and binds views before reading
     * the ClipDrawables; the casts need the layout's line and curve images to be clip drawables.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_car_controller);
        setStatusBarColor(getResources().getColor(R.color.background), 66);
        ButterKnife.bind(this);
        clip_line = (ClipDrawable) iv_line.getDrawable();
        clip_curve = (ClipDrawable) iv_curve.getDrawable();
        // The refresh timer exists from the start, so initTimer, reached from getDevice, has a
        // timer to schedule on.
        timer = new Timer();
        mTextBtnRight.setText("查看还车区域");
        initListener();
        initHandler();
        rl_power = (RelativeLayout) findViewById(R.id.rl_power);
        tv_hint_power_left = (TextView) findViewById(R.id.tv_hint_power_left);
        // Starts location on the shared helper; onPause destroys it once the screen is finishing.
        LocationUtils.getInstance(this).startLocation();
    }

    private TextView tv_hint_power_left;
    private RelativeLayout rl_power;

    /**
     * Launch helper: the five values travel as extras under the Constant keys and are read back in
     * initData, with defaults when a key is absent.
     */
    public static void actionStart(Context context, int publishVehicleId, String orderNo,
                                   int orderType, int orderStatus, int isComeTakeCar) {
        Intent intent = new Intent(context, CarControllerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.KEY_PUBLISH_VEHICLE_ID, publishVehicleId);
        bundle.putString(Constant.KEY_ORDER_NO, orderNo);
        bundle.putInt(Constant.KEY_ORDER_TYPE, orderType);
        bundle.putInt(Constant.KEY_ORDER_STATUS, orderStatus);
        bundle.putInt(Constant.KEY_IS_COME_TAKE_CAR, isComeTakeCar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Taps go to onClick; the two door buttons use touch listeners instead, because the action
     * depends on how long the press lasts.
     */
    private void initListener() {
        iv_horn.setOnClickListener(this);
        iv_search_car.setOnClickListener(this);
        iv_return_car.setOnClickListener(this);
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

    /**
     * Schedules one refresh 60 s ahead. Its handler calls getDevice, which calls initTimer again,
     * so the refresh repeats while timer stays non-null; each extra getDevice call adds another
     * pending task to the same timer.
     */
    private void initTimer() {
        if (null != timer) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so it hands off to handler
                    // rather than calling getDevice and touching views directly.
                    Message msg = new Message();
                    msg.what = 200;
                    handler.sendMessage(msg);
                }
            }, 60 * 1000);
        }
    }

    /**
     * Device credentials and Bluetooth keys from getDevice; snId and snPassword fall back to empty
     * strings, and the others stay null until the first successful load.
     */
    private String snId;
    private String snPassword;
    private String pinCode;
    private String macAddress;
    private String securityCode;
    private int havaLanya;

    /**
     * 获取设备
     */
    private void getDevice() {
        // Only the first load shows the loading layer, so later periodic refreshes run without it.
        if (isFirstLoad) {
            LoadingUtils.getInstance().showLoading(this);
        }
        // The next refresh is scheduled on every call, whatever the response turns out to be.
        initTimer();
        GetCarDeviceRequest request = new GetCarDeviceRequest(ServerApi.USER_ID
                , ServerApi.TOKEN
                , orderNo
                , String.valueOf(publishVehicleId));
        mNetManager.getData(ServerApi.Api.GET_DEVICE, request, new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {

            @Override
            public void onSuccess(CarDeviceInfo result, Call call, Response response) {
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                // A null result leaves every field and view as it was.
                if (null != result) {
                    mTextSurDistance.setText(result.getSurplseMileage() + "公里");
                    mTextDistanceMoney.setText(result.getUseMileageMoney());
                    mTextTimeMoney.setText(result.getUseTimeMoney());
                    // mSn feeds getBlueToothData; orderStatus replaces the launch value and
                    // relabels the bottom button through initBottomBtn.
                    mSn = result.getSn();
                    orderStatus = result.getStatus();
                    initBottomBtn();
                    havaLanya = result.getHavaLanya();
                    pinCode = result.getPinCode();
                    macAddress = result.getMacAddress();
                    securityCode = result.getSecurityCode();
                    latitude = result.getLatitude();
                    longitude = result.getLongitude();
                    // Example: 800 is shown with the metre label; 2500 is divided by 1000 and
                    // shown with the kilometre label.
                    if (result.getMileage() < 1000) {
                        tv_mileage.setText(result.getMileage() + "米");
                    } else {
                        tv_mileage.setText(result.getMileage() / 1000 + "公里");
                    }
                    int isElectric = result.getIsElectric();
                    result.getDeviceType();
                    // isElectric 1 labels the value as battery left; any other value labels it as
                    // fuel left.
                    if (isElectric == 1) {
                        tv_hint_power_left.setText("剩余电量");
                    } else {
                        tv_hint_power_left.setText("剩余油量");
                    }
                    // A null value is shown as "0". The row is hidden when the value is null, "0",
                    // or contains "未知", and shown otherwise.
                    tv_power_left.setText(result.getElectricity() != null ? result.getElectricity() : "0");
                    if (result.getElectricity() == null || result.getElectricity().equals("0")
                            || result.getElectricity().contains("未知")) {
                        rl_power.setVisibility(View.GONE);
                    } else {
                        rl_power.setVisibility(View.VISIBLE);
                    }
                    tv_time_useOrReturn.setText(result.getUseTime());
                    // Empty defaults keep the SEND_COMMAND request and the return confirmation
                    // bundle free of null credentials.
                    snId = result.getSnId() != null ? result.getSnId() : "";
                    snPassword = result.getSnPassword() != null ? result.getSnPassword() : "";

                    // A left front door value of 1 selects the non-green drawables; any other
                    // value selects the green ones.
                    if (result.getLeftFrontDoor() == 1)
                        isLock = false;
                    else isLock = true;
                    tvCallLicence.setText(result.getVehNo());
                    vehNo = result.getVehNo();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // A failed load still clears the first-load state, so later refreshes stay silent.
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                ToastUtils.showToast(CarControllerActivity.this, msg);

            }
        });
    }

    /**
     * Gets one location fix for the return-area screen; the helper is destroyed on that first fix,
     * so each tap opens the screen at most once.
     */
    private void getLatAndLng() {
        LoadingUtils.getInstance().showLoading(this);
        mLocationUtils = LocationUtils.getInstance(this);
        mLocationUtils.startLocation();
        mLocationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity entity) {
                LoadingUtils.getInstance().stopLoading();
                // These locals shadow the car position fields, so the phone's own position is what
                // gets passed on, not the car's.
                String latitude = entity.getLatitue() + "";
                String longitude = entity.getLongitude() + "";
                mLocationUtils.destroyLocation();
                Bundle bundle = new Bundle();
                bundle.putString("endLat", latitude);
                bundle.putString("endLng", longitude);
                if (!TextUtils.isEmpty(latitude)) {
                    LogUtils.d("----put--endLat-->" + latitude);
                    startActivity(ReturnCarAreaActivity.class, bundle);
                } else {
                    ToastUtils.showToast(CarControllerActivity.this, getString(R.string.no_latlng));

                }
            }

            @Override
            public void onRegecodeGet(PositionEntity entity) {
            }

            @Override
            public void onFailed() {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(CarControllerActivity.this, "定位失败，请检查网络连接");
            }
        });

    }

    /**
     * Swaps both images for the set that isLock selects, then re-reads the ClipDrawables, because
     * setImageResource installs new drawables and the level animations must drive the ones on
     * screen.
     */
    private void setButtonLockOrUnlock() {
        if (isLock == false) {
            iv_line.setImageResource(R.drawable.clip_line);
            iv_curve.setImageResource(R.drawable.clip_curve);
        } else {
            iv_line.setImageResource(R.drawable.clip_line_green);
            iv_curve.setImageResource(R.drawable.clip_curve_green);
        }
        clip_line = (ClipDrawable) iv_line.getDrawable();
        clip_curve = (ClipDrawable) iv_curve.getDrawable();
    }


    @Override
    public void onClick(View v) {
        // The base class sees every tap before the switch routes it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_horn:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_whistle");
                spread_animation_view.setBackgroundColor(getResources().getColor(R.color.horn));
                // Horn taps alternate. A starting tap sends the horn command over Bluetooth once
                // isSupportBle is set, or as SEARCH_CAR to the server otherwise; the next tap only
                // stops the ripple.
                if (isHorn) {
                    spread_animation_view.startAnimations();
                    if (isSupportBle) {
                        isBluetooth = 1;
                        ControlByBluetooth(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR);
                    } else {
                        isBluetooth = 0;
                        sendCommand("SEARCH_CAR", isBluetooth);
                    }
                } else {
                    spread_animation_view.stopAnimations();
                }
                isSearchCar = true;
                isHorn = !isHorn;
                break;
            case R.id.iv_search_car:
                CommonUtils.UmengMap(this, "findVeh_useVeh_vehManage_find",
                        "tag", "CarControllerActivity");
                // Find-car passes the car coordinates from getDevice with route type 3; no route
                // opens until latitude is known.
                Bundle bundle = new Bundle();
                bundle.putString("endLat", latitude);
                bundle.putString("endLng", longitude);
                bundle.putInt("routeType", 3);
                if (!TextUtils.isEmpty(latitude)) {
                    LogUtils.d("----put--endLat-->" + latitude);
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.showToast(this, getString(R.string.no_latlng));

                }
                break;
            case R.id.iv_return_car:
                // The return button follows orderStatus: 1 offers cancellation, 2 opens the return
                // confirmation with order, position and credential data, and any other status does
                // nothing.
                switch (orderStatus) {
                    case 1:
                        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_cancel");
                        dialogCancel();
                        break;
                    case 2:
                        CommonUtils.UmengMap(this, "order_cancle", "tag", "CarController");
                        Bundle bundle_ = new Bundle();
                        bundle_.putString("endLat", latitude);
                        bundle_.putString("endLng", longitude);
                        bundle_.putString("snId", snId);
                        bundle_.putString("snPassword", snPassword);
                        bundle_.putInt("orderType", orderType);
                        bundle_.putString("orderNo", orderNo);
                        bundle_.putInt("isComeTakeCar", isComeTakeCar);
                        bundle_.putInt("orderStatus", orderStatus);
                        bundle_.putInt("publishVehicleId", publishVehicleId);
                        bundle_.putInt("mIsInArea", mIsInArea);
                        bundle_.putString("use_type", "A");

                        bundle_.putString("vehNo", vehNo);
                        startActivity(ConfirmReturnCarActivity.class, bundle_);


                        break;
                }
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.tv_right:
                // The title-bar button needs a fresh phone location first, so getLatAndLng opens
                // the area screen only after a fix arrives.
                getLatAndLng();
                break;
        }
    }

    /**
     * 发送指令至服务器
     */
    private void sendCommand(final String commond, int bluetoothCode) {
        // Only door commands show the loading layer here, and both outcomes hide it again; horn
        // commands go out without it.
        if ("OPEN_DOOR".equals(commond) || "LOCK_DOOR".equals(commond)) {
            LoadingUtils.getInstance().showLoading(this);
        }
        SendCommandRequest request = new SendCommandRequest(ServerApi.USER_ID
                , snId
                , snPassword
                , commond
                , orderNo
                , bluetoothCode
                , ServerApi.TRACKID
        );
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, request,
                new JsonCallback<SendCommandResult>(SendCommandResult.class) {
                    @Override
                    public void onSuccess(SendCommandResult result, Call call, Response response) {
                        // The unlock button is re-enabled on any response.
                        iv_unlock.setClickable(true);
                        if ("OPEN_DOOR".equals(commond) || "LOCK_DOOR".equals(commond)) {
                            LoadingUtils.getInstance().stopLoading();
                        }
                        // Result "1" is success: OPEN_DOOR reloads the car state, and RETURN_CAR
                        // and RETURN_CAR_NEW continue into returnCar. Any other result reloads the
                        // state and reports the network as busy.
                        if ("1".equals(result.getResult())) {
                            switch (commond) {
                                case "OPEN_DOOR":
                                    getDevice();
                                    ToastUtils.showToast(CarControllerActivity.this, "车门已开");

                                    break;
                                case "LOCK_DOOR":
                                    ToastUtils.showToast(CarControllerActivity.this, "车门已锁");

                                    break;
                                case "SEARCH_CAR":
                                    ToastUtils.showToast(CarControllerActivity.this, "鸣笛指令发送成功");

                                    break;
                                case "RETURN_CAR":
                                case "RETURN_CAR_NEW":
                                    returnCar();
                                    break;
                            }
                        } else {
                            switch (commond) {
                                case "RETURN_CAR":
                                // Return commands clear loading themselves on failure, because
                                // returnCar, which would clear it, is not reached.
                                case "RETURN_CAR_NEW":
                                    LoadingUtils.getInstance().stopLoading();
                                    break;
                            }
                            getDevice();
                            ToastUtils.showToast(CarControllerActivity.this, "网络繁忙");

                        }


                    }

                    @Override
                    public void onErrors(String code, String msg) {

                        // Errors always reload the car state first, so the door state is read
                        // again from the server.
                        getDevice();
                        if ("OPEN_DOOR".equals(commond) || "LOCK_DOOR".equals(commond)) {
                            LoadingUtils.getInstance().stopLoading();
                        }
                        iv_unlock.setClickable(true);
                        switch (commond) {
                            case "OPEN_DOOR":
                                // Restores the button images for the current isLock after a failed
                                // door command.
                                setButtonLockOrUnlock();
                                break;
                            case "LOCK_DOOR":
                                setButtonLockOrUnlock();
                                break;
                            case "RETURN_CAR":
                            case "RETURN_CAR_NEW":
                                LoadingUtils.getInstance().stopLoading();
                                break;
                        }
                        // Code 199 offers the presenter route, and 200 offers the scan route; any
                        // other code shows the server message in a dialog whose OK also clears
                        // loading.
                        if (code.equals("199")) {
                            WZCBluetooth();
                        } else if (code.equals("200")) {
                            ZXTBluetooth();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoadingUtils.getInstance().stopLoading();
                                }
                            });
                            builder.setMessage(msg);
                            builder.show();
                        }
                    }
                });
    }

    /**
     * Offers the scan route: OK fetches its keys through getBlueToothData, while Cancel clears
     * loading and marks Bluetooth refused on the presenter if one exists.
     */
    private void ZXTBluetooth() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.please_use_bluetooth));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getBlueToothData();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Keys for the scan route from getBlueToothData: the password goes into each control command,
     * and the id is matched against device names and scan records.
     */
    private String zxtpassWord;
    private String zxtIdc;
    /**
     * Device serial from getDevice, used as the lookup key for the scan-route keys.
     */
    private String mSn;

    /**
     * Loads the scan-route keys, then prepares that route in order: BLESendManager reports to this
     * screen, the scan callback is built, and the permission check ends in openBle. No scan starts
     * here; sendBle scans when a command finds no connection.
     */
    private void getBlueToothData() {
        LoadingUtils.getInstance().showLoading(this);
        BlueToothRequest request = new BlueToothRequest(ServerApi.USER_ID, ServerApi.TOKEN, mSn);
        mNetManager.getData(ServerApi.Api.GET_ZXT_BLUETOOTH_DATA, request, new JsonCallback<BluetoothBean>(BluetoothBean.class) {
            @Override
            public void onSuccess(BluetoothBean result, Call call, Response response) {
                // Loading stays up after the request until openBle, reached after the permission
                // check, clears it.
                LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
                zxtpassWord = result.getPassword();
                zxtIdc = result.getIdc();
                LoadingUtils.getInstance().showLoading(CarControllerActivity.this);

                BLESendManager.getInstance().setCallBackCmd(CarControllerActivity.this);
                initPeriodScanCallBack();
                checkBluetoothPermission();
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
                ToastUtils.showToast(CarControllerActivity.this, msg);
            }
        });

    }

    /**
     * Needs coarse location and Bluetooth permissions. With both granted, openBle runs at once;
     * otherwise EasyPermissions asks with request code 0, and the answer comes back to
     * onPermissionsGranted or onPermissionsDenied.
     */
    private void checkBluetoothPermission() {
        String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
        String BLUETOOTH = "android.permission.BLUETOOTH";
        String[] perms = {ACCESS_COARSE_LOCATION, BLUETOOTH};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openBle();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.please_use_bluetooth),
                    0, perms);
        }
    }

    /**
     * Any grant runs openBle, whatever the request code or permission list.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        openBle();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a settings dialog when deniedDialog finds a permanent denial.
        deniedDialog(perms, getString(R.string.permission_bluetooth));
    }

    /**
     * Records BLE support and, where supported, asks the system to turn the adapter on if it is
     * off. Loading is cleared in every case, and isSupportBle true switches later door and horn
     * presses to the scan route.
     */
    private void openBle() {
        isSupportBle = BleUtil.isSupportBle(this);
        if (isSupportBle) {
            isOpenBle = BleUtil.isBleEnable(this);
            if (!isOpenBle) {
                BleUtil.enableBluetooth(this, 1);
            }
        }
        LoadingUtils.getInstance().stopLoading(this);
    }

    private void startScan() {
        // Scans with the defaultScanTime timeout, and results arrive in periodScanCallback.
        ViseBluetooth.getInstance().setScanTimeout(defaultScanTime).startScan(periodScanCallback);
    }

    private void stopScan() {
        // Stopping a scan also drops the loading layer that scanBluetooth showed.
        LoadingUtils.getInstance().stopLoading(this);
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }

    /**
     * Below API 18 no callback is built and periodScanCallback stays null, since BLE scanning on
     * Android starts at that level.
     */
    private void initPeriodScanCallBack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        periodScanCallback = new PeriodScanCallback() {
            @Override
            public void scanTimeout() {
                Logger.e("scanTimeout", "canSendData = true");
                canSendData = true;
                Logger.e("CarControllerActivity", "BLE scan timeout!");
                Toast.makeText(getApplicationContext(), "扫描超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {

                if (null != bluetoothLeDevice) {
                    if ("19200001234".equals(bluetoothLeDevice.getName())) {
                        System.out.println("--------");
                    }
                    LogUtils.e("-----------------------bluetoothLeDevice:" + bluetoothLeDevice.getName());
                    // A device matches the scan-route id in one of three ways: an unnamed device
                    // whose scan record text contains it, a name equal to it, or a named device
                    // whose scan record contains it. Each match stops the scan and connects.
                    if (TextUtils.isEmpty(bluetoothLeDevice.getName())) {
                        if (null != bluetoothLeDevice.getScanRecord() && ConvertUtil.bytesToString(bluetoothLeDevice.getScanRecord()).contains(zxtIdc)) {
                            Logger.e("CarControllerActivity", "BLE has found1");
                            stopScan();
                            // isDoubExecute3 drops a second match within 1 s of the previous one,
                            // so matches close together lead to one connect.
                            if (isDoubExecute3()) {
                                LogUtils.e("----------禁止重复连接1");
                                return;
                            }
                            mDevice = bluetoothLeDevice;
                            startConnect();
                        }
                    } else if (zxtIdc.equals(bluetoothLeDevice.getName())) {
                        Logger.e("CarControllerActivity", "BLE has found2");
                        stopScan();
                        if (isDoubExecute3()) {
                            LogUtils.e("----------禁止重复连接2");
                            return;
                        }
                        mDevice = bluetoothLeDevice;
                        startConnect();
                    } else if (null != bluetoothLeDevice.getScanRecord() && ConvertUtil.bytesToString(bluetoothLeDevice.getScanRecord()).contains(zxtIdc)) {
                        Logger.e("CarControllerActivity", "BLE has found3");
                        stopScan();
                        if (isDoubExecute3()) {
                            LogUtils.e("----------禁止重复连接3");
                            return;
                        }
                        mDevice = bluetoothLeDevice;
                        startConnect();
                    } else {
                        LogUtils.e("----------blueDevice:" + (null != bluetoothLeDevice.getScanRecord() ? ConvertUtil.bytesToString(bluetoothLeDevice.getScanRecord()) : null));
                    }
                } else {
                    LogUtils.e("-----------------------bluetoothLeDevice:null");
                }
            }
        };

    }

    /**
     * Built by initPeriodScanCallBack; startScan and stopScan must use this same object for the
     * stop to reach the running scan.
     */
    private PeriodScanCallback periodScanCallback;

    private void startConnect() {
        // Debounced by isDoubExecute; a second call within 1 s only clears loading.
        if (isDoubExecute()) {
            LoadingUtils.getInstance().stopLoading(this);
            LogUtils.e("----------禁止重复连接");
            return;
        }
        // Connects only when a device was found and no link is open; with the adapter off, it asks
        // the system to enable it instead.
        if (null != mDevice && !ViseBluetooth.getInstance().isConnected()) {
            if (BleUtil.isBleEnable(this)) {
                Logger.e(TAG, "开始连接");
                ViseBluetooth.getInstance().connect(mDevice, connectCallback, bleCallback);
            } else {
                Logger.e(TAG, "打开蓝牙");

                BleUtil.enableBluetooth(this, 1);
            }
        }
    }

    /**
     * Static, so the 1 s debounce windows are shared by every instance of this screen; each of the
     * three checks keeps its own timestamp.
     */
    public static long lastTime;
    public static long lastTime2;
    public static long lastTime3;

    /**
     * Returns true when called less than 1000 ms after its previous call, and always records the
     * current time. Example: calls at 0, 800 and 1600 ms after a long gap give false, true, true,
     * because each call restarts the window.
     */
    public static synchronized boolean isDoubExecute() {
        boolean isDouble = (System.currentTimeMillis() - lastTime) < 1000L;
        lastTime = System.currentTimeMillis();
        return isDouble;
    }

    /**
     * Same 1 s rule as isDoubExecute, with a separate timestamp.
     */
    public static synchronized boolean isDoubExecute2() {
        boolean isDouble = (System.currentTimeMillis() - lastTime2) < 1000L;
        lastTime2 = System.currentTimeMillis();
        return isDouble;
    }

    /**
     * Handles one parsed reply by its type: 4 is a control result passed to parseControlResult; 1,
     * 2 and 3 build GPS, status and mileage beans from the hex payload and only toast and log
     * them. Other types just log the success count.
     */
    private void saveData(CommandBleDbBean commandBleDbBean, String msgCmd, int code) {
        if (commandBleDbBean.getType() == 4) {
            parseControlResult(code, msgCmd);
        } else if (commandBleDbBean.getType() == 1) {
            Toast.makeText(getApplicationContext(), "接收到GPS消息", Toast.LENGTH_SHORT).show();
            ZisGpsBean bean = ZisGpsBean.CreateBean(commandBleDbBean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(commandBleDbBean.getData()), 9);
            LogUtils.e(bean.toString());
        } else if (commandBleDbBean.getType() == 2) {
            Toast.makeText(getApplicationContext(), "接收到状态信息", Toast.LENGTH_SHORT).show();

            // Status parsing errors are caught and printed, so a bad payload does not end the BLE
            // callback.
            try {

                ZisCarStatusBean bean = ZisCarStatusBean.CreateBean(commandBleDbBean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(commandBleDbBean.getData()), 8);
                if (bean != null) {
                    LogUtils.e(bean.toString());
                    LogUtils.e(ZisCarStatusBean.AnalyticStatusNew(bean.LightState, bean.DoorState, bean.OtherState).toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commandBleDbBean.getType() == 3) {
            Toast.makeText(getApplicationContext(), "接收到车辆信息", Toast.LENGTH_SHORT).show();
            ZisMileRangeBean bean = ZisMileRangeBean.CreateBean(commandBleDbBean.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(commandBleDbBean.getData()), 8);
            LogUtils.e(bean.toString());
        }
        LogUtils.e("成功：" + controlSuccess);
    }

    /**
     * 根据控制结果码提示用户
     */
    private void parseControlResult(int code, String cmd) {
        // Code 0 is success and picks its toast by comparing cmd with each control command; any
        // other code maps to a failure toast, and unknown codes show their number. Loading is
        // cleared in every case.
        switch (code) {
            case 0:
                if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(cmd)) {
                    Toast.makeText(getApplicationContext(), "关门成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(cmd)) {
                    Toast.makeText(getApplicationContext(), "关门+断点 成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(cmd)) {
                    Toast.makeText(getApplicationContext(), "开门成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(cmd)) {
                    Toast.makeText(getApplicationContext(), "开门+上电 成功", Toast.LENGTH_SHORT).show();
                } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(cmd)) {
                    Toast.makeText(getApplicationContext(), "鸣笛成功", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1:
                Toast.makeText(getApplicationContext(), "设备正忙，请稍后在试!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getApplicationContext(), "设备不支持当前指令，请联系客服!", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getApplicationContext(), "手机时间与设备时间不一致，请查看手机时间是否正确!", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getApplicationContext(), "无效授权", Toast.LENGTH_SHORT).show();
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
            case 56:
                Toast.makeText(getApplicationContext(), "控制失败，请关闭车灯和ACC!", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getApplicationContext(), "控制失败(代码:" + code + "),请重试!", Toast.LENGTH_SHORT).show();
                break;
        }
        LoadingUtils.getInstance().stopLoading(this);
    }

    /**
     * Receives notification data from the device. Each chunk goes through ParseManager, whose
     * callbacks send follow-up normal commands, stop repeated sends, or finish with a parsed
     * reply.
     */
    private ICharacteristicCallback bleCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(final byte[] data) {
            ParseManager.getInstance().parse(data, new IParseResultCallback() {
                @Override
                public void onSendNormalCmd(int cmdCode) {

                    Logger.e(TAG, "发送6001");
                    // The follow-up command carries no command string or password and is flagged
                    // as a normal code.
                    BLESendManager.getInstance().send(setOrderCmd("", "", true, MsgSendType.MSG_NORMAL,
                            DeviceControlManager.getInstance().getNormalCmd(cmdCode)));
                }

                @Override
                public void onCancleRepeatSend(int type, int count) {
                    Logger.e(TAG, "取消重复发送");
                    BLESendManager.getInstance().cancleRepeat();
                    // Repeat sending is cancelled for every type; type 0x000002 also shows the
                    // bus-busy toast.
                    if (type == 0X000002)
                        Toast.makeText(getApplicationContext(), "总线忙", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void parseEnd(CommandBleDbBean commandBleDbBean, String msgCmd, int code) {
                    Logger.e(TAG, "回复指令解析成功");
                    // The send timeout is cancelled once a full reply has parsed, before the reply
                    // is handled.
                    BLESendManager.getInstance().cancleTimeOut();
                    saveData(commandBleDbBean, msgCmd, code);
                }
            });

        }

        @Override
        public void onFailure(final BleException exception) {
            // A null exception is ignored without logging.
            if (exception == null) {
                return;
            }

            Logger.e(TAG, "notify fail:" + exception.getDescription());
        }
    };
    /**
     * Volatile because the scan and connect callbacks may write it from other threads; set true
     * when a scan times out or a connection fails, drops or times out.
     */
    private volatile boolean canSendData = false;
    /**
     * Holds at most the one command waiting for a connection: sendBle clears it before offering,
     * and mRunnable sends it once connected.
     */
    private LinkedBlockingDeque<OrderCmd> unCompleteCmd = new LinkedBlockingDeque<>();
    /**
     * Connection events for the scan route: success defers the send by the delay the callback
     * receives, and failure, disconnect and timeout clear loading.
     */
    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status, int delayTime) {
            Logger.e(TAG, "Connect Success!");
            // mRunnable runs after delayTime ms and sends the queued command.
            mHandler.postDelayed(mRunnable, delayTime);
        }

        @Override
        public void onConnectFailure(BleException exception) {
            Logger.e(TAG, "Connect Failure!");
            LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
            Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
            Logger.e("onConnectFailure", "canSendData = true");
            canSendData = true;
        }

        @Override
        public void onDisconnect() {

            Logger.e(TAG, "Disconnect!");
            Logger.e("onDisconnect", "canSendData = true");
            canSendData = true;
            LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
            // The disconnect toast waits 1 s; destroy removes it if the screen closes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "断开连接", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }

        @Override
        public void onUnDiscoveredService() {
            unDiscoveredService++;
            LogUtils.e("未发现服务次数：" + unDiscoveredService);
        }

        @Override
        public void onDisconnectByService() {
            unDisconnectByService++;
            LogUtils.e("未发现服务次数：" + unDisconnectByService);
        }

        @Override
        public void onConnectTimeout() {
            Logger.e(TAG, "Connect timeout!");
            LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
            Logger.e("onConnectTimeout", "canSendData = true");
            canSendData = true;
        }
    };
    /**
     * Created in initHandler; it carries mRunnable and the delayed disconnect toast, and destroy
     * clears everything queued on it.
     */
    private Handler mHandler;
    /**
     * Sends the oldest queued command, or clears loading and reports that nothing is left to send
     * when the queue is empty.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!unCompleteCmd.isEmpty()) {
                Logger.e(TAG, "unCompleteCmd.poll()___size:" + unCompleteCmd.size());
                BLESendManager.getInstance().send(unCompleteCmd.poll());
            } else {
                LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
                Toast.makeText(getApplicationContext(), "没有数据发送", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private boolean isbluetooth;
    /**
     * Last presenter response, kept by onBLEEvent.
     */
    private boolean status;
    private String msg;

    /**
     * Fills the given command in place and returns the same object, so a builder result can be
     * passed straight through.
     */
    private OrderCmd setOrderCmd(String cmdS, String pwd, boolean isNormalCode, MsgSendType type, OrderCmd cmd) {
        cmd.setType(type);
        cmd.setPwd(pwd);
        cmd.setCmdS(cmdS);
        cmd.setNormalCode(isNormalCode);
        return cmd;
    }

    /**
     * cmdS here carries the control command string, as ControlByBluetooth passes commond.getCmd().
     * Nothing is built or sent unless isSupportBle is true.
     */
    protected synchronized void sendBle(String cmdS, String pwd, MsgSendType type) {

        Logger.e(TAG, "sendBle:" + cmdS);
        OrderCmd orderCmd = null;
        if (isSupportBle) {
            Logger.e(TAG, "是否支持ble:" + isSupportBle);
            // The queue is cleared first, so a new command replaces any one still waiting for a
            // connection, and both managers are reset before the new command is built.
            if (!unCompleteCmd.isEmpty()) {
                unCompleteCmd.clear();
            }
            reSetBleManager();
            reSetParseManager();
            // initOrderCmd returns null for types other than control, GPS, state and car info, and
            // then nothing is sent.
            orderCmd = initOrderCmd(cmdS, pwd, type);

        }

        // Without a link, a copy of the command is queued and a scan starts; connectCallback's
        // success later sends it through mRunnable. With a link, it goes out at once.
        if (orderCmd != null)
            if (!ViseBluetooth.getInstance().isConnected()) {
                Logger.e(TAG, "BLE未连接");
                unCompleteCmd.offer(generateOrderCmd(orderCmd));
                Logger.e(TAG, "重新扫描");
                scanBluetooth();

            } else {
                Logger.e(TAG, "BLE已连接");
                BLESendManager.getInstance().send(orderCmd, true);
            }
    }

    /**
     * Same 1 s rule as isDoubExecute with its own timestamp; the scan callback uses it.
     */
    public static synchronized boolean isDoubExecute3() {
        boolean isDouble = (System.currentTimeMillis() - lastTime3) < 1000L;
        lastTime3 = System.currentTimeMillis();
        return isDouble;
    }

    private void reSetBleManager() {

        BLESendManager.getInstance().reSet();
    }

    private void reSetParseManager() {
        ParseManager.getInstance().reSet();
    }

    /**
     * Builds a new OrderCmd from the cmd, result, type, password and command string of the given
     * one, so the queued entry is a separate object from the one just built.
     */
    private OrderCmd generateOrderCmd(OrderCmd orderCmd) {
        OrderCmd cmd = new OrderCmd(orderCmd.getCmd(), orderCmd.getResult(), orderCmd.getType(), orderCmd.getPwd(), orderCmd.getCmdS());
        return cmd;
    }

    private OrderCmd initOrderCmd(String cmdS, String pwd, MsgSendType type) {
        // Control commands are built from the command string, the password and the parser's
        // control command list; the other three types use fixed builders. Every command here gets
        // the normal-code flag false.
        if (type == MsgSendType.MSG_CONTROL)
            return setOrderCmd(cmdS, pwd, false, type,
                    DeviceControlManager.getInstance().getDeviceControlCmd(cmdS, pwd, ParseManager.getInstance().getmControlCmds()));
        else if (type == MsgSendType.MSG_GPS)
            return setOrderCmd(cmdS, pwd, false, type, DeviceControlManager.getInstance().getGPSDataCmd());
        else if (type == MsgSendType.MSG_STATE)
            return setOrderCmd(cmdS, pwd, false, type, DeviceControlManager.getInstance().getDeviceStateCmd());
        else if (type == MsgSendType.MSG_CAR)
            return setOrderCmd(cmdS, pwd, false, type, DeviceControlManager.getInstance().getDeviceCarInfo());
        return null;
    }

    //扫描蓝牙
    protected void scanBluetooth() {
        // Does nothing without BLE support; with the adapter off, it asks to enable it, and the
        // queued command keeps waiting.
        if (isSupportBle) {

            boolean isBleEnable = BleUtil.isBleEnable(this);
            if (isBleEnable) {
                LoadingUtils.getInstance().showLoading(this);
                Logger.e(TAG, "开始扫描");
                startScan();
            } else
                BleUtil.enableBluetooth(this, 1);
        }
    }

    /**
     * Shows the settings dialog only when a permission in perms is permanently denied; a plain
     * denial shows nothing and leaves loading as it is.
     */
    public void deniedDialog(final List<String> perms, String rationale) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils.showToast(CarControllerActivity.this, "拒绝了权限");
                    dialog.dismiss();
                }
            })
                    .build()
                    .show();
        }
    }

    /**
     * Offers the presenter route: OK builds the presenter through CreateInstance, while Cancel
     * clears loading and marks Bluetooth refused.
     */
    private void WZCBluetooth() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.please_use_bluetooth));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CreateInstance();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * 取消订单
     */
    private void dialogCancel() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(CarControllerActivity.this).
                inflate(R.layout.custom_dialog, null);
        // show comes first, so the custom layout replaces the dialog's own content instead of
        // being replaced by it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button yes = (Button) layout.findViewById(R.id.dialog_ok);
        yes.setBackgroundResource(R.color.assist_color);
        message.setText("您确定要取消订单吗？");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs cancelOrder, and the dialog closes either way.
                cancelOrder();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void cancelOrder() {
        final long time = System.currentTimeMillis();
        // Loading appears only if the request takes over 1 s: the delayed runnable checks
        // isShowLoading, which a reply within 1 s clears. Example: a reply at 400 ms sets the flag
        // false, so nothing is shown; a reply at 1500 ms finds loading shown at 1000 ms and stops
        // it.
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(CarControllerActivity.this);
                }
            }
        }, 1 * 1000);
        CancelOrderRequest request;
        // Order type 6 sends kind "2" with orderNo in the fourth field; other types send kind "1"
        // with orderNo in the fifth.
        if (orderType == 6) {
            request = new CancelOrderRequest(ServerApi.USER_ID
                    , ServerApi.TOKEN
                    , "2"
                    , orderNo
                    , ""
                    , ServerApi.TRACKID);
        } else {
            request = new CancelOrderRequest(ServerApi.USER_ID
                    , ServerApi.TOKEN
                    , "1"
                    , ""
                    , orderNo
                    , ServerApi.TRACKID);
        }

        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
                }
                // On success the return event is posted to subscribers and this screen closes.
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.this);
            }

            @Override
            public void onErrors(String code, String msg) {
                // Failure only settles the loading layer and keeps the screen open; onMessage
                // still toasts any server message.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(CarControllerActivity.this);
                }
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                ToastUtils.showToast(CarControllerActivity.this, msg);
            }
        });
    }

    /**
     * 正常还车
     */
    private void returnCar() {
        // Sends the return with the map coordinates read from sp, empty when absent, and
        // mIsInArea, sent empty while it is still -1.
        String map_lng = sp.getString("map_lng", "");
        String map_lat = sp.getString("map_lat", "");
        ReturnCarRequest request;
        request = new ReturnCarRequest(ServerApi.USER_ID
                , ServerApi.TOKEN
                , orderNo
                , mIsInArea != -1 ? mIsInArea + "" : ""
                , ""
                , ServerApi.TRACKID
                , map_lat
                , map_lng);

        ServerApi.Api api = null;
        // Order type 0 uses the ordinary return endpoint, and 1 and 2 use the day-or-month one;
        // any other type leaves api null.
        switch (orderType) {
            case 0:
                api = ServerApi.Api.RETURN_CAR;
                break;
            case 1:
                api = ServerApi.Api.RETURN_FOR_DAY_OR_MONTH;
                break;
            case 2:
                api = ServerApi.Api.RETURN_FOR_DAY_OR_MONTH;
                break;
        }
        mNetManager.getData(api, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                String reponseJson = response.body().toString();
                LoadingUtils.getInstance().stopLoading();
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // The result is read as a Double order status. Example: 6 sends flag 2 to the
                    // order detail, and any other status sends flag 1. A result of another type
                    // throws, is caught, and the screen stays open.
                    Double statusDouble = (Double) result;
                    Integer status = statusDouble.intValue();
                    //跳转至订单详情
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("flag", status == 6 ? 2 : 1);
                    bundle.putInt("status", status);
                    bundle.putInt("orderType", orderType);
                    // Any existing order detail screen is closed before a new one opens, and this
                    // screen closes after it.
                    ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                    startActivity(OrderDetailActivity.class, bundle);
                    ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Errors clear loading and show the server message in a dialog with a plain OK
                // button.
                LoadingUtils.getInstance().stopLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage(msg);
                builder.show();
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                LoadingUtils.getInstance().stopLoading();
                // Loading is cleared for every message, but only code "0" is shown to the user.
                if ("0".equals(code)) {
                    ToastUtils.showToast(CarControllerActivity.this, msg);
                }
            }
        });
    }

    /**
     * Grows the line by 43 level units every 5 ms from its 3230 start until it reaches 7560, then
     * hands over to the curve. Example: (7560 - 3230) / 43 is about 101 steps, roughly 505 ms, so
     * line and curve together take about the 1000 ms hold that fires a command.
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
        timer_line_show = new Timer();
        timer_line_show.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler_line.sendMessage(message);
                if (clip_line.getLevel() >= 7560) {
                    startCarDoorCurveShowAnimation();
                    timer_line_show.cancel();
                }
            }
        }, 0, 5);
    }

    /**
     * Shrinks the line by 43 units every 5 ms until it is back at about 3233, just above its 3230
     * start; it runs alone for presses of 500 ms or less and ends a curve rewind otherwise.
     */
    private void StartCarDoorLineReturnAnimation() {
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
     * Fills the curve from 2433 up to 6770, about 101 steps of 43 units, or roughly 505 ms.
     */
    private void startCarDoorCurveShowAnimation() {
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
     * Empties the curve down to 2440, then starts the line rewind, so a release between 500 and
     * 1000 ms undoes both stages in order.
     */
    private void StartCarDoorCurveReturnAnimation() {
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
     * 开始按下按钮的动画
     *
     * @param layout
     */
    private void startButtonDownAnimation(LinearLayout layout) {
        // Shrinks and fades the button to nothing over 1 s around its centre; fill-after holds
        // that end state until the up animation replaces it.
        long duration = 1000;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(duration);
        set.setFillAfter(true);

        layout.startAnimation(set);
    }

    /**
     * 弹起按钮的动画
     *
     * @param scale
     * @param layout
     * @param commond
     */
    private void startButtonUpAnimation(float scale, LinearLayout layout, String commond) {
        // Only a hold that reaches 1000 ms, where pressTime is clamped, fires the command. The
        // route is the presenter when useBlueTooth is set, else the scan route when isSupportBle
        // is set, else the server.
        if (pressTime >= 1000) {
            setButtonLockOrUnlock();
            if (useBlueTooth) {
                isBluetooth = 1;
                if (commond.equals("OPEN_DOOR")) {
                    Connect((byte) 1);
                    LoadingUtils.getInstance().showLoading(this);
                } else if (commond.equals("LOCK_DOOR")) {
                    Connect((byte) 2);
                    LoadingUtils.getInstance().showLoading(this);
                }
                // This event reaches onCommandEvent in this screen, which stores the command for
                // onBLEEvent to report once the presenter answers.
                EventBus.getDefault().post(new MessageEvent("commond", commond));
            } else if (isSupportBle) {
                isBluetooth = 1;
                if (commond.equals("OPEN_DOOR")) {
                    ControlByBluetooth(ControlCmd.CONTROL_OPEN_DOOR);
                } else if (commond.equals("LOCK_DOOR")) {
                    ControlByBluetooth(ControlCmd.CONTROL_CLOSE_DOOR);
                }
            } else {
                isBluetooth = 0;
                // Server route: opening first checks the before-use photo, while locking goes
                // straight to the charge check.
                if (commond.equals("OPEN_DOOR")) {
                    checkPhotoBeforeUse(commond,isBluetooth);
                } else {
                   checkChargeState(commond,isBluetooth);
                }


            }
        }
        // The button grows back from the scale it reached. Example: a 300 ms press gives scale 0.7
        // and a 300 ms animation; a full 1000 ms press gives scale 0 and a 1000 ms animation.
        long duration = (long) ((1 - scale) * 1000);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1f, scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(scale, 1.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(duration);
        set.setFillAfter(true);

        layout.startAnimation(set);
    }
    /*
    *  检查车辆的充电状态
    * */
    private void checkChargeState(final String commond, final int isBluetooth) {
        // State 0 sends the command; any other state shows the returned reminder and waits for
        // confirmation. A failed check still sends the command and toasts the error.
        BlueToothRequest request = new BlueToothRequest(ServerApi.USER_ID, ServerApi.TOKEN, snId);
        mNetManager.getData(ServerApi.Api.CHECK_CAR_CHARGE_STATE_URL, request, new JsonCallback<CheckChargeBean>(CheckChargeBean.class) {
            @Override
            public void onSuccess(CheckChargeBean result, Call call, Response response) {

                if (result.getState() == 0) {
                    sendCommand(commond, isBluetooth);
                } else {
                    dialogBaQiang(result.getRemind(), commond,isBluetooth);
                }
            }
            @Override
            public void onErrors(String code, String msg) {
                sendCommand(commond, isBluetooth);
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(CarControllerActivity.this, msg);

            }
        });
    }
    /**
     * Confirming sends the command and records first use; cancelling only closes the dialog, and
     * nothing is sent.
     */
    private void dialogBaQiang(String remind, final String commond,final int isbluetooth) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(CarControllerActivity.this).
                inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(CarControllerActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button yes = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView iv_dialog_title = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        iv_dialog_title.setImageResource(R.mipmap.ic_laugh_d);
        message.setText(remind);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand(commond,isbluetooth);
                recordUseCar();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Reports first use of the car with snId and orderNo; success needs no action, while failure
     * toasts and clears loading.
     */
    private void recordUseCar(){
        CheckInReturnAreaRequest request = new CheckInReturnAreaRequest(snId
                , orderNo
                , ServerApi.USER_ID
                , ServerApi.TOKEN);

        mNetManager.getData(ServerApi.Api.FIRST_USE_CAR_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(CarControllerActivity.this,msg);
                LoadingUtils.getInstance().stopLoading();

            }
        });
    }
    /**
     * When the reply's message is "0", the user is sent to take photos and the command is not
     * sent; otherwise the flow moves on to checkChargeState.
     */
    private void checkPhotoBeforeUse(final String commond,final int isBluetooth) {
        CheckReportPhotoBeforeUseRequest request = new CheckReportPhotoBeforeUseRequest(orderNo, ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.IS_REPORT_PHOTO_BEFORE_USE_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if ("0".equals(getMessage())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vehNo", vehNo);
                    bundle.putString("orderNo", orderNo);
                    startActivity(TakePhotoBeforeUseCarActivity.class, bundle);

                }else {
                    checkChargeState(commond,isBluetooth);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(CarControllerActivity.this,msg);
                LoadingUtils.getInstance().stopLoading();

            }
        });

    }

    /**
     * Shows loading and sends a control command over the scan route with the scan-route password;
     * parseControlResult clears loading when the reply arrives.
     */
    private void ControlByBluetooth(final ControlCmd commond) {
        LoadingUtils.getInstance().showLoading(this);
        sendBle(commond.getCmd(), zxtpassWord, MsgSendType.MSG_CONTROL);
    }

    /**
     * Handlers are created here, so messages from the timer threads are handled on this thread.
     * Each level handler moves its drawable by 43 per message, up for show and down for return.
     */
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 200:
                        getDevice();
                        break;
                }
            }
        };
        handler_line = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        clip_line.setLevel(clip_line.getLevel() + 43);
                        break;
                }
            }
        };
        handler_line_return = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 2:
                        clip_line.setLevel(clip_line.getLevel() - 43);
                        break;
                }
            }
        };
        handler_curve = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 3:
                        clip_curve.setLevel(clip_curve.getLevel() + 43);
                        break;
                }
            }
        };
        handler_curve_return = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 4:
                        clip_curve.setLevel(clip_curve.getLevel() - 43);
                        break;
                }
            }
        };
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // After destroy, messages are ignored; before it, any Message delivered here sends
                // a lock command with the password uppercased. Posted Runnables such as mRunnable
                // do not pass through this method.
                if (!hasDestoryed) {
                    LogUtils.e(String.valueOf(msg.what));
                    LoadingUtils.getInstance().showLoading(CarControllerActivity.this);
                    sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), zxtpassWord.toUpperCase(), MsgSendType.MSG_CONTROL);
                }
            }
        };
    }

    /**
     * Presenter result, delivered on the main thread. Success reports the stored command to the
     * server with the current isBluetooth; failure toasts a door string resource when the message
     * contains the phrase checked below, else the raw message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BLEEvent.ControlResponseBean responseBean) {
        //接收到蓝牙的事件
        Log.e("CarControllerActivity", "response : " + responseBean.isStatus() + ", " + responseBean.getMsg());
        //true:回调成功
        status = responseBean.isStatus();
        msg = responseBean.getMsg();
        if (status) {
            sendCommand(blueToothCommand, isBluetooth);
        } else {
                if (msg.contains("请关闭")) {
                    ToastUtils.showToast(CarControllerActivity.this,getResources().getString(R.string.refuse_for_door));
                } else {
                    ToastUtils.showToast(CarControllerActivity.this, msg);

                }
        }
    }

    /**
     * Last command posted under the "commond" tag; null until the first presenter-route press.
     */
    private String blueToothCommand;

    /**
     * Acts only on "commond" events; other tags pass through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "commond":
                blueToothCommand = (String) event.getT();
                break;
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing or zero vehicle id hides the parking entry.
            publishVehicleId = bundle.getInt(Constant.KEY_PUBLISH_VEHICLE_ID, -1);
            if (publishVehicleId == 0 || publishVehicleId == -1) {
                ll_parking.setVisibility(View.GONE);
            } else {
                ll_parking.setVisibility(View.VISIBLE);
            }
            orderType = bundle.getInt(Constant.KEY_ORDER_TYPE, -1);
            orderNo = bundle.getString(Constant.KEY_ORDER_NO, "");
            orderStatus = bundle.getInt(Constant.KEY_ORDER_STATUS, -1);
            isComeTakeCar = bundle.getInt(Constant.KEY_IS_COME_TAKE_CAR, 0);
            initBottomBtn();
        }
        // The first device load runs even when no extras were given.
        getDevice();
    }

    @Override
    protected void onResume() {
        // The first resume is covered by getDevice in initData. Later resumes cancel any current
        // timer and restart the refresh chain.
        super.onResume();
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
    protected void onStop() {
        super.onStop();
        // Clearing isFirstLoad here lets the next onResume restart the refresh even if the first
        // load never answered; nulling timer stops initTimer from scheduling more.
        isFirstLoad = false;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location is released while this screen is still in front, before the screen underneath
        // resumes and starts its own on the shared client.
        if (isFinishing()) {
            LocationUtils.getInstance(this).destroyLocation();
        }
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * Set by destroy; mHandler ignores messages once it is true.
     */
    private boolean hasDestoryed = false;

    @Override
    public void destroy() {
        // Unregisters from EventBus, releases the presenter, flags the screen as destroyed for
        // mHandler, resets the shared BLE managers, and drops all pending mHandler work, including
        // mRunnable and the disconnect toast.
        EventBus.getDefault().unregister(this);

        Log.i("CarControllerActivity", "destroy");
        if (null != instance)
            instance.destroy();
        hasDestoryed = true;
        reSetBleManager();
        reSetParseManager();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * ICallBackCmd hooks from BLESendManager, registered in getBlueToothData, are accepted and
     * left empty here.
     */
    @Override
    public void onStartSend() {

    }

    @Override
    public void onNormalCmdSendEnd() {

    }

    @Override
    public void onTimeOut(OrderCmd cmd, int type) {

    }

    /**
     * Open-button gesture: down starts the fill animation and pauses the refresh; up restarts the
     * refresh, rewinds the fill by hold time, and hands the clamped press time to
     * startButtonUpAnimation. Other actions are consumed and ignored.
     */
    private boolean setOpenDoorAnim(MotionEvent event) {
        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_open");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                {

                    // timer is null if the previous press ended without ACTION_UP. The 60
                    // s refresh is paused while the button is held and restarted on release.
                    if (null != timer) {
                        timer.cancel();
                        timer = null;
                    }
                    // An open press selects the green drawables before the levels are reset.
                    isLock = true;
                    setButtonLockOrUnlock();
                    if (!spread_animation_view.isAnimationStop()) {
                        spread_animation_view.stopAnimations();
                    }
                    iv_line.setVisibility(View.VISIBLE);
                    iv_curve.setVisibility(View.VISIBLE);
                    // Start levels: the line at 3230 and the curve at 2433; the rewind animations
                    // stop just past these.
                    clip_line.setLevel(3230);
                    clip_curve.setLevel(2433);
                    // getDownTime is the gesture start, on the same clock as getEventTime at
                    // release, so their difference is the hold time.
                    downTime = event.getDownTime();
                    startButtonDownAnimation(llOpen);
                    startCarDoorLineShowAnimation();

                    return true;
                }

            case MotionEvent.ACTION_UP: {

                // A new Timer is needed because the old one was cancelled when the press began.
                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                timer_line_show.cancel();
                if (null != timer_curve_show) {
                    timer_curve_show.cancel();
                }

                iv_unlock.clearAnimation();
                upTime = event.getEventTime();
                pressTime = upTime - downTime;
                // Example: 1200 ms clamps to 1000 and leaves the full fill shown; 700 ms rewinds
                // curve then line; 300 ms rewinds only the line.
                if (pressTime > 1000) {
                    pressTime = 1000;
                } else if (pressTime > 500 && pressTime <= 1000) {
                    StartCarDoorCurveReturnAnimation();

                } else {
                    StartCarDoorLineReturnAnimation();

                }
                startButtonUpAnimation(1 - (float) pressTime / 1000, llOpen, "OPEN_DOOR");


                return true;
            }
        }
        return true;

    }

    /**
     * Same gesture as setOpenDoorAnim for the lock button, with isLock false selecting the other
     * drawables and LOCK_DOOR as the command.
     */
    private boolean setLockDoorBtnAnim(MotionEvent event) {
        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_close");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {


                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                isLock = false;
                setButtonLockOrUnlock();
                if (!spread_animation_view.isAnimationStop()) {
                    spread_animation_view.stopAnimations();
                }
                iv_line.setVisibility(View.VISIBLE);
                iv_curve.setVisibility(View.VISIBLE);
                clip_line.setLevel(3230);
                clip_curve.setLevel(2433);
                downTime = event.getDownTime();
                startButtonDownAnimation(llLock);
                startCarDoorLineShowAnimation();
                return true;
            }
            case MotionEvent.ACTION_UP: {

                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                timer_line_show.cancel();
                if (null != timer_curve_show) {
                    timer_curve_show.cancel();
                }
                iv_unlock.clearAnimation();
                upTime = event.getEventTime();
                pressTime = upTime - downTime;
                // Same hold-time split as the open button: clamp above 1000 ms, curve then line
                // rewind above 500 ms, and line rewind only otherwise.
                if (pressTime > 1000) {
                    pressTime = 1000;
                } else if (pressTime > 500 && pressTime <= 1000) {
                    StartCarDoorCurveReturnAnimation();
                } else {
                    StartCarDoorLineReturnAnimation();

                }
                startButtonUpAnimation(1 - (float) pressTime / 1000, llLock, "LOCK_DOOR");


                return true;
            }
        }
        return true;
    }

    /**
     * Labels the bottom button as cancel for status 1 and return for status 2; other statuses
     * leave the label as it was.
     */
    private void initBottomBtn() {
        switch (orderStatus) {
            case 1:
                mTvBtnBottom.setText("取消订单");
                break;
            case 2:
                mTvBtnBottom.setText("还车");
                break;
        }
    }
}
