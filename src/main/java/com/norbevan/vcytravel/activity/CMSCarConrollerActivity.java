/*
 * Screen for controlling a vehicle. It shows plate, mileage and fuel or charge from a status
 * request, and lets the user sound the horn, navigate to the car, return it, and open or lock the
 * doors by holding a button. Status comes from getDevice, which queues a one-shot 10-second task
 * on timer. That task posts message 200 to handler, which calls getDevice again; door gestures and
 * lifecycle methods pause and restart this loop by cancelling and recreating timer. A hold of at
 * least 1000 ms sends the door command to the server through sendCommand. After the user accepts
 * Bluetooth following a door-command error with code "199", it goes through a BLEPresenter
 * instead. During a press, Timer tasks step two ClipDrawable fills by posting messages to
 * Handlers, so the levels change on the main thread.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldarix.ble_control.BLEPresenter;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CmsRequest;
import com.norbevan.vcytravel.net.request.SendCommendRequest;
import com.norbevan.vcytravel.net.result.CmsBean;
import com.norbevan.vcytravel.net.result.CommandBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.view.SpreadAnimationView;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMSCarConrollerActivity extends BaseActivity {
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_call_licence)
    TextView tvCallLicence;
    @BindView(R.id.ll_parking)
    LinearLayout llParking;
    @BindView(R.id.tv_hint_mileage)
    TextView tvHintMileage;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_hint_power_left)
    TextView tvHintPowerLeft;
    @BindView(R.id.tv_power_left)
    TextView tvPowerLeft;
    @BindView(R.id.rl_power)
    RelativeLayout rlPower;
    @BindView(R.id.tv_hint_useOrReturn)
    TextView tvHintUseOrReturn;
    @BindView(R.id.tv_time_useOrReturn)
    TextView tvTimeUseOrReturn;
    @BindView(R.id.spread_animation_view)
    SpreadAnimationView spreadAnimationView;
    @BindView(R.id.iv_car_status)
    ImageView ivCarStatus;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.iv_curve)
    ImageView ivCurve;
    @BindView(R.id.iv_horn)
    ImageView ivHorn;
    @BindView(R.id.ll_horn)
    LinearLayout llHorn;
    @BindView(R.id.iv_unlock)
    ImageView ivUnlock;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.ll_lock)
    LinearLayout llLock;
    @BindView(R.id.iv_search_car)
    ImageView ivSearchCar;
    @BindView(R.id.ll_find)
    LinearLayout llFind;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.ll_bluetooth)
    LinearLayout llBluetooth;
    @BindView(R.id.iv_return_car)
    ImageView ivReturnCar;
    @BindView(R.id.tv_btn_bottom)
    TextView tvBtnBottom;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.ll_taketime)
    RelativeLayout ll_taketime;
    /**
     * True until the first status response or error. While it is true, getDevice shows and hides
     * the loading spinner, and onResume does not restart polling.
     */
    private boolean isFirstLoad = true;
    /**
     * Carries the 10-second status poll. It is cancelled and set to null while a door button is
     * held, and created again on release, in initListener and in onResume, because a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Main-thread handler for poll message 200 and for the delayed Bluetooth follow-up posted in
     * startButtonUpAnimation.
     */
    private Handler handler;
    /**
     * Each of these four handlers reacts to one message code (1 to 4) and moves a ClipDrawable
     * level by 43. This way the Timer threads never set levels themselves.
     */
    private Handler handler_line;
    private Handler handler_line_return;
    private Handler handler_curve;
    private Handler handler_curve_return;
    /**
     * Timers that fire every 5 ms to drive the line and curve fills forward or back. Each one
     * cancels itself when its level threshold is reached.
     */
    private Timer timer_line_show;
    private Timer timer_line_return;
    private Timer timer_curve_show;
    private Timer timer_curve_return;
    /**
     * MotionEvent timestamps. pressTime is their difference, capped at 1000 ms, and
     * startButtonUpAnimation reads it afterwards.
     */
    private long downTime;
    /**
     * The ClipDrawables currently shown in ivLine and ivCurve. They are null until
     * setButtonLockOrUnlock first runs, and ACTION_DOWN calls it before touching them.
     */
    private ClipDrawable clip_line;
    private ClipDrawable clip_curve;
    private long upTime;
    private long pressTime;
    /**
     * Car position from the status response. An empty or null latitude blocks navigation in
     * onClick.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Device credentials copied from each status response. macAddress, pinCode and securityCode
     * feed the BLEPresenter, and snId addresses server commands.
     */
    private String macAddress;
    private String sn;
    private String pinCode;
    private String snId;
    private String snPassword;
    private String securityCode;
    /**
     * Flipped on each horn tap, so taps alternate between start-and-send and stop.
     */
    private boolean isHorn = true;
    private boolean isSearchCar = true;
    /**
     * Bluetooth presenter, created only after the user accepts the Bluetooth prompt.
     */
    private BLEPresenter instance;
    private String blueToothCommand;
    /**
     * Selects the drawable set in setButtonLockOrUnlock: true gives the green line and curve,
     * false gives the plain ones.
     */
    private boolean isLock = true;
    /**
     * At 0, door commands go to the server. CreateInstance sets it to 1, and from then on door
     * commands go over Bluetooth for the rest of this activity.
     */
    private int isBluetooth = 0;
    /**
     * Vehicle id read from the launching intent and sent with each status request.
     */
    private int vehId;
    private boolean isBlueSuccess;

    @Override
    protected void initView() {
        // Order matters here. Views must be bound before any listener or text is set, and timer
        // (initListener) and the handlers (initHandler) must exist before getDevice queues the
        // first poll.
        setContentView(R.layout.activity_car_controller);

        // Registered here and unregistered in onDestroy, so onCommandEvent receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
        tvBtnBottom.setText(getResources().getString(R.string.return_car));
        ll_taketime.setVisibility(View.GONE);
        // The launching intent must carry extras; if the vehId key is missing, getInt yields 0.
        vehId = getIntent().getExtras().getInt("vehId");
        initListener();
        initHandler();
        getDevice();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        // The first poll timer. getDevice, called right after this in initView, schedules on it.
        timer = new Timer();
        ivHorn.setOnClickListener(this);
        ivSearchCar.setOnClickListener(this);
        ivReturnCar.setOnClickListener(this);
        llImageBack.setOnClickListener(this);
        // Lock and unlock use raw touch events instead of clicks, so the hold length can be
        // measured between ACTION_DOWN and ACTION_UP.
        ivLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return CloseDoorForLongClick(event);
            }
        });
        ivUnlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return OpenDoorForLongClick(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_horn:
                spreadAnimationView.setBackgroundColor(getResources().getColor(R.color.horn));
                // The first tap starts the ripple and sends SEARCH_CAR through sendCommand. The
                // next tap only stops the ripple and sends nothing.
                if (isHorn) {
                    spreadAnimationView.startAnimations();
                    sendCommand("SEARCH_CAR");
                } else {
                    spreadAnimationView.stopAnimations();
                }

                isSearchCar = true;
                isHorn = !isHorn;
                break;
            case R.id.iv_return_car:
                showConfirmReturnCarDialog();
                // Disabled so a second tap cannot open another dialog. It is enabled again by the
                // dialog's cancel paths, or when the return command fails.
                ivReturnCar.setClickable(false);
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.iv_search_car:
                Bundle extras = new Bundle();
                extras.putString("endLat", latitude);
                extras.putString("endLng", longitude);
                // TextUtils.isEmpty treats both an empty and a null latitude as an unknown
                // position, so the route screen opens only with a position.
                if (!TextUtils.isEmpty(latitude)) {
                    LogUtils.d("----put--endLat-->" + latitude);
                    startActivity(RoutePoiActivity.class, extras);
                } else {
                    ToastUtils.showToast(CMSCarConrollerActivity.this, "获取不到当前车辆位置");
                }
                break;

            default:
                break;
        }
    }

    private void showConfirmReturnCarDialog() {
        // The horn ripple is stopped before the dialog is shown. isHorn is left as it was.
        if (!spreadAnimationView.isAnimationStop()) {
            spreadAnimationView.stopAnimations();
        }
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_return_car, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                ivReturnCar.setClickable(true);
            }
        });
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content the first time it is shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        ImageView iv_title = (ImageView) inflate.findViewById(R.id.iv_title);
        Button dialog_ok = (Button) inflate.findViewById(R.id.dialog_ok);
        Button dialog_cancel = (Button) inflate.findViewById(R.id.dialog_cancel);

        iv_title.setImageResource(R.mipmap.w_carcity);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ivReturnCar.setClickable(true);

            }
        });

        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The spinner stays up until the sendCommand callback hides it on success, or
                // until the resulting error dialog is closed.
                LoadingUtils.getInstance().showLoading(CMSCarConrollerActivity.this);

                sendCommand("RETURN_CAR");
            }
        });


    }

    private void initHandler() {
        // Created on the main thread during initView, so handleMessage runs there. The poll
        // TimerTask only posts 200, and getDevice then sends the request and queues the next poll.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        getDevice();
                        break;

                    default:
                        break;
                }
            }

        };

        handler_line = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 显示直线动画的处理。
                    case 1:
                        // Each message adds 43. Starting from 3230, reaching 7560 takes 101 steps
                        // (ending at 7573), which at one step every 5 ms is roughly half a second.
                        clip_line.setLevel(clip_line.getLevel() + 43);
                        break;
                    default:
                        break;
                }
            }

        };
        handler_line_return = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 直线动画回退的处理。
                    case 2:
                        // Reverse step of 43. The return timer stops once it reads a level of 3233
                        // or less, close to the 3230 set on ACTION_DOWN.
                        clip_line.setLevel(clip_line.getLevel() - 43);
                        break;
                    default:
                        break;
                }
            }

        };
        handler_curve = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 显示开关门圆圈动画的处理。
                    case 3:
                        // Curve fill: from 2433 it takes 101 steps of 43 to reach 6770 (ending at
                        // 6776), again about half a second. Line and curve together therefore span
                        // roughly the 1000 ms hold.
                        clip_curve.setLevel(clip_curve.getLevel() + 43);
                        break;
                    default:
                        break;
                }
            }

        };
        handler_curve_return = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 开关门完成后，按钮转回初始的状态的处理。
                    case 4:
                        // Reverse curve step. At 2440 or less, the curve return timer hands over
                        // to the line return.
                        clip_curve.setLevel(clip_curve.getLevel() - 43);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    private boolean OpenDoorForLongClick(MotionEvent event) {
        switch (event.getAction()) {
            // 按下的处理
            case MotionEvent.ACTION_DOWN:
                // 取消定时器
                // Polling stays off for the whole press, so a status reply cannot swap the
                // drawables mid-gesture. A cancelled java.util.Timer can't be reused, so it is
                // dropped here and recreated on release. timer is already null if the previous
                // press ended without ACTION_UP.
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                // Picks the green drawables for this gesture. setButtonLockOrUnlock also reloads
                // clip_line and clip_curve, and the levels below are set on those new objects.
                isLock = true;
                setButtonLockOrUnlock();
                if (!spreadAnimationView.isAnimationStop()) {
                    spreadAnimationView.stopAnimations();
                }
                ivLine.setVisibility(View.VISIBLE);
                ivCurve.setVisibility(View.VISIBLE);
                // Both fills start from fixed levels on every press, so the thresholds in the show
                // and return timers line up. ClipDrawable levels run from 0 to 10000.
                clip_line.setLevel(3230);
                clip_curve.setLevel(2433);

                // getDownTime is the time of the first down event, on the same uptime clock as
                // getEventTime at ACTION_UP.
                downTime = event.getDownTime();
                // Shrinks and fades the button over 1000 ms while the fill runs.
                startButtonDownAnimation(llOpen);
                startCarDoorLineShowAnimation();
                break;
            // 抬起的处理
            case MotionEvent.ACTION_UP:
                // Restarts polling: a new Timer is created and initTimer queues the next status
                // request for 10 s from now.
                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                // Relies on ACTION_DOWN having created timer_line_show. The curve timer exists
                // only once a line has reached its end, hence the null check.
                timer_line_show.cancel();
                if (null != timer_curve_show) {
                    timer_curve_show.cancel();
                }
                ivUnlock.clearAnimation();
                upTime = event.getEventTime();
                // Worked cases: a 300 ms hold rewinds only the line and gives startScale 0.7. A
                // 700 ms hold rewinds the curve, which then rewinds the line, with startScale 0.3.
                // A 1500 ms hold is capped at 1000, starts no rewind, gives startScale 0 and sends
                // the command. A hold of exactly 1000 ms rewinds the curve and also sends the
                // command.
                pressTime = upTime - downTime;
                if (pressTime > 1000) {
                    pressTime = 1000;
                } else if (pressTime > 500) {
                    StartCarDoorCurveReturnAnimation();
                } else {
                    StartCarDoorLineReturnAnimation();
                }

                startButtonUpAnimation(1 - (float) pressTime / 1000, llOpen, "OPEN_DOOR");

                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes the listener receive the
        // ACTION_UP of the same gesture.
        return true;
    }

    private void startCarDoorLineShowAnimation() {
        // A press that ended without ACTION_UP (the finger slid off) left its show animation
        // running; its timers would go on forever once this press moves the levels again.
        if (null != timer_line_show) {
            timer_line_show.cancel();
        }
        if (null != timer_curve_show) {
            timer_curve_show.cancel();
        }
        // A fresh Timer on each press, since a cancelled Timer cannot be scheduled again.
        timer_line_show = new Timer();
        // The task runs on the Timer's thread. It posts each step to handler_line and reads the
        // level there, so the check can lag a few posted steps behind.
        timer_line_show.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler_line.sendMessage(message);
                // When the line is full, the curve fill starts and this timer stops, which chains
                // the two fills.
                if (clip_line.getLevel() >= 7560) {
                    startCarDoorCurveShowAnimation();
                    timer_line_show.cancel();
                }
            }
        }, 0, 5);
    }

    private void StartCarDoorLineReturnAnimation() {
        // Steps the line back every 5 ms with message 2, cancelling itself from inside the task
        // once the threshold is read.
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

    private void startCarDoorCurveShowAnimation() {
        // Started from the line timer's thread once the line is full. It has its own Timer and
        // stops at 6770.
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

    private void StartCarDoorCurveReturnAnimation() {

        // Rewinds the curve first. Once the curve reads 2440 or less, it starts the line rewind,
        // so the fill retracts in the reverse order it grew.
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

    private void startButtonDownAnimation(LinearLayout to) {
        // Scales to zero around the view's centre and fades out over 1000 ms. fillAfter keeps the
        // shrunken state until startButtonUpAnimation replaces it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);
        to.startAnimation(animationSet);
    }

    private void Connect(byte b) {
        // Shows the spinner, calls setHasSendFinishEvent, then has the presenter send byte b and
        // keeps the result in isBlueSuccess. instance exists here, because isBluetooth becomes 1
        // only in CreateInstance after instance is assigned.
        LoadingUtils.getInstance().showLoading(this);
        instance.setHasSendFinishEvent();
        isBlueSuccess = instance.openBle(b);
    }

    /**
     * The startScale parameter is the remaining fraction (0..1).
     * this.pressTime is the clamped hold in milliseconds.
     */
    private void startButtonUpAnimation(float startScale, LinearLayout to, final String command) {
        // Worked example: startScale 0.3 (a 700 ms hold) gives a 700 ms animation from 30% back to
        // full size and opacity, the same time the button spent shrinking.
        long duration = (long) (1000 * (1 - startScale));
        ScaleAnimation scaleAnimation = new ScaleAnimation(startScale, 1.0f, startScale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startScale, 1.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);
        to.startAnimation(animationSet);
        // Only a hold of 1000 ms or longer (capped to 1000) sends a command; shorter holds only
        // animate.
        if (this.pressTime >= 1000) {
            // Applies the drawable set again for the current isLock, which also points clip_line
            // and clip_curve at the ImageViews' new drawables.
            setButtonLockOrUnlock();

            if (isBluetooth == 1){
                if (command.equals("OPEN_DOOR")){
                    Connect((byte) 1);
                    // For OPEN_DOOR, a second Connect with byte 4 is posted to handler 20 s later.
                    // onDestroy's removeCallbacksAndMessages drops it if the activity is destroyed
                    // first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Connect((byte) 4);
                        }
                    },20000);
                }else if (command.equals("LOCK_DOOR")){
                    Connect((byte) 2);
                }
                // Published as a "commond" event, which onCommandEvent records in
                // blueToothCommand.
                EventBus.getDefault().post(new MessageEvent("commond",command));
            }else {
                // Until Bluetooth has been accepted, every door command goes to the server.
                sendCommand(command);
            }
        }
    }

    private void sendCommand(final String command) {
        // The spinner started here is hidden by onSuccess. On failure it is hidden by the error
        // dialog's buttons or, for the Bluetooth prompt, by its cancel button or by
        // CreateInstance.
        LoadingUtils.getInstance().showLoading(this);
        // The device is addressed by snId, which getDevice fills in; before the first status
        // response it is null.
        SendCommendRequest request = new SendCommendRequest(snId, command, ServerApi.TOKEN, ServerApi.USER_ID);
        mNetManager.getData(ServerApi.Api.SEND_CMS_COMMAND, request, new JsonCallback<CommandBean>(CommandBean.class) {
            @Override
            public void onSuccess(CommandBean result, Call call, Response response) {
                ivUnlock.setClickable(true);
                LoadingUtils.getInstance().stopLoading();
                switch (command) {
                    case "OPEN_DOOR":
                        ToastUtils.showToast(CMSCarConrollerActivity.this, "车门已开");
                        break;
                    case "LOCK_DOOR":
                        ToastUtils.showToast(CMSCarConrollerActivity.this, "车门已锁");
                        break;
                    // A successful return shows a toast and closes this screen.
                    case "RETURN_CAR":
                        ToastUtils.showToast(CMSCarConrollerActivity.this, "还车成功");
                        ActivityManagerUtils.getInstance().killActivity(CMSCarConrollerActivity.this);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onErrors(String code, String message) {
                // Any failure enables the return button again and reloads status. Through
                // initTimer, this may also queue another poll on the current timer.
                ivReturnCar.setClickable(true);
                getDevice();

                boolean isDoorCommand = false;
                if ("OPEN_DOOR".equals(command)||"LOCK_DOOR".equals(command)){
                    isDoorCommand = true;
                }

                // Only door commands failing with code "199" offer Bluetooth. Every other failure,
                // including "199" on SEARCH_CAR or RETURN_CAR, shows the server's message.
                if (code.equals("199") && isDoorCommand){
                    ShowBluetoothDialog();
                }else{
                    showErrorDialog(message );
                }
            }
        });


    }

    /**
     * The spinner started by sendCommand stays up until this dialog is confirmed or cancelled.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoadingUtils.getInstance().stopLoading();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingUtils.getInstance().stopLoading();
            }
        });
        builder.setMessage(message);
        builder.show();

    }

    /**
     * Accepting creates the Bluetooth presenter and switches later door commands to it; the
     * command that just failed is not sent again. Declining hides the spinner and marks any
     * existing presenter as Bluetooth refused.
     */
    private void ShowBluetoothDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("信号不佳可使用蓝牙进行极速开关门,是否开启蓝牙");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CreateInstance();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LoadingUtils.getInstance().stopLoading();
                setRefuseOpenBlue();
                dialog.dismiss();
            }
        });
        builder.show();
    }
    public void setRefuseOpenBlue() {
        // Has no effect before the user has ever accepted Bluetooth, since instance is null until
        // then.
        if (instance != null) {
            instance.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
        }
    }

    private void CreateInstance() {
        // Any earlier presenter is destroyed before a new one is obtained, so only one is active
        // at a time.
        if (instance != null) {
            Log.i("CarControllerActivity", "createInstance destory instance");
            instance.destroy();
            instance = null;
        }
        // Uses the device credentials from the latest status response; they are null if no
        // response has arrived yet.
        instance = BLEPresenter.getInstance(true, "2.0", macAddress, pinCode, securityCode, this);
        instance.init();
        isBluetooth = 1;
        LoadingUtils.getInstance().stopLoading();
    }

    private void setButtonLockOrUnlock() {
        if (!isLock) {
            ivLine.setImageResource(R.drawable.clip_line);
            ivCurve.setImageResource(R.drawable.clip_curve);
        } else {
            ivLine.setImageResource(R.drawable.clip_line_green);
            ivCurve.setImageResource(R.drawable.clip_curve_green);
        }
        // The casts require both drawable pairs to be clip drawables. Because setImageResource
        // replaces what the views draw, both fields must be reloaded here, or later setLevel calls
        // would move drawables that are no longer shown.
        clip_line = (ClipDrawable) ivLine.getDrawable();
        clip_curve = (ClipDrawable) ivCurve.getDrawable();
    }

    /**
     * Same flow as OpenDoorForLongClick, but with llLock: isLock false selects the plain
     * drawables, and a full hold sends LOCK_DOOR.
     */
    private boolean CloseDoorForLongClick(MotionEvent event) {
        switch (event.getAction()) {
            // Action down的处理
            case MotionEvent.ACTION_DOWN:
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                isLock = false;
                setButtonLockOrUnlock();
                if (!spreadAnimationView.isAnimationStop()) {
                    spreadAnimationView.stopAnimations();
                }
                ivLine.setVisibility(View.VISIBLE);
                ivCurve.setVisibility(View.VISIBLE);
                clip_line.setLevel(3230);
                clip_curve.setLevel(2433);

                downTime = event.getDownTime();
                startButtonDownAnimation(llLock);
                startCarDoorLineShowAnimation();
                break;
            // Action up的处理
            case MotionEvent.ACTION_UP:
                timer = new Timer();
                LogUtils.d("---initTimer222->");
                initTimer();
                timer_line_show.cancel();
                if (null != timer_curve_show) {
                    timer_curve_show.cancel();
                }
                ivUnlock.clearAnimation();
                upTime = event.getEventTime();
                pressTime = upTime - downTime;
                if (pressTime > 1000) {
                    pressTime = 1000;
                } else if (pressTime > 500) {
                    StartCarDoorCurveReturnAnimation();
                } else {
                    StartCarDoorLineReturnAnimation();
                }
                startButtonUpAnimation(1 - (float) pressTime / 1000, llLock, "LOCK_DOOR");

                break;


            default:
                break;
        }
        return true;
    }

    private void initTimer() {
        // While a door button is held, timer is null and no poll is queued. ACTION_UP creates a
        // new timer and calls this again.
        if (timer == null) {
            return;
        }
        // One-shot, not repeating: polling goes on only because getDevice, run by handler on
        // message 200, calls initTimer again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 200;
                handler.sendMessage(message);

            }
        }, (1000 * 10));// 每10秒刷新数据

    }


    private void getDevice() {

        if (isFirstLoad) {
            LoadingUtils.getInstance().showLoading(this);

        }
        // The next poll is queued before the request is sent, so polling continues even when this
        // request fails.
        initTimer();

        CmsRequest request = new CmsRequest(vehId);
        mNetManager.getData(ServerApi.Api.GET_CMS_CONTROL, request, new JsonCallback<CmsBean>(CmsBean.class) {
            @Override
            public void onSuccess(CmsBean result, Call call, Response response) {
                LogUtils.d("===getDevice-onSuccess===");
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();

                }
                // A null result leaves every field and view as it was, and leaves isFirstLoad
                // unchanged.
                if (result != null) {
                    snId = result.getSnId();
                    sn = result.getSn();
                    macAddress = result.getMacAddress();
                    pinCode = result.getPinCode();
                    securityCode = result.getSecurityCode();
                    isFirstLoad = false;
                    latitude = result.getLatitude();
                    longitude = result.getLongitude();

                    tvCallLicence.setText(result.getVehNo());
                    tvMileage.setText(result.getMileage() + "公里");
                    int isElectric = result.getIsElectric();

                    // Both branches show getElectricity. Only the label changes, between the
                    // charge string when getIsElectric is 1 and the fuel string for any other
                    // value.
                    if (isElectric == 1) {
                        tvHintPowerLeft.setText(getResources().getString(R.string.elec_left));
                        tvPowerLeft.setText(result.getElectricity() + "");
                    } else {
                        tvHintPowerLeft.setText(getResources().getString(R.string.oil_left));
                        tvPowerLeft.setText(result.getElectricity() + "");
                    }

                    // snId is set a second time, now falling back to an empty string, so a missing
                    // id from the response reaches sendCommand as empty rather than null.
                    snId = result.getSnId() != null ? result.getSnId() : "";
                    snPassword = result.getSnPassword() != null ? result.getSnPassword() : "";
                    // A left front door value of 1 selects the plain drawables (isLock false); any
                    // other value selects the green ones.
                    if (result.getLeftFrontDoor() == 1) {
                        isLock = false;
                    } else {
                        isLock = true;
                    }
                    setButtonLockOrUnlock();

                }

            }

            @Override
            public void onErrors(String code, String message) {
                // The error toast appears on every failed poll, not only the first.
                ToastUtils.showToast(CMSCarConrollerActivity.this, message);
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                // Marking the first load as done after an error lets onResume restart polling.
                isFirstLoad = false;
            }
        });

    }

    /**
     * Delivered on the main thread. It stores the command that startButtonUpAnimation posts on the
     * Bluetooth path, and ignores other tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandEvent(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "commond":
                blueToothCommand = (String) messageEvent.getT();
                break;

            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued poll messages and the delayed Bluetooth Connect that were posted on
        // handler.
        handler.removeCallbacksAndMessages(null);
        // A presenter exists only if the user accepted Bluetooth at some point.
        if (instance != null){
            instance.destroy();
        }
    }
    /**
     * On the first resume polling is already scheduled by getDevice. On later resumes the current
     * timer is cancelled and replaced by a new one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            // Cancelling first keeps two poll chains from running. Calling cancel on a timer
            // already cancelled in onStop has no effect.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            initTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isFirstLoad here makes the next onResume restart polling, even if no status
        // response ever arrived.
        isFirstLoad = false;
        // The timer is cancelled but kept, and onResume replaces it.
        if (timer != null) {
            timer.cancel();
        }
    }

}
