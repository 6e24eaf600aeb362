/*
 * Shows the user's wish-angel profile and service status, and reloads it from the server. The
 * first load runs from initView with empty coordinates. A pull to refresh posts an EventBus page
 * event that this activity receives itself and turns into another load. The start/end button
 * checks permissions, takes one location fix and loads again with isRefresh true, keeping lat and
 * lng for later loads. Each successful load fills the views, starts or stops a dot animation after
 * the status text, and opens WishAngelTaskActivity when the wait status is 1. EventBus
 * registration in initView is paired with unregistering and stopping the timer in onDestroy.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.NomalRequest;
import com.norbevan.vcytravel.net.result.AngledataBean;
import com.norbevan.vcytravel.net.result.JpushBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.GlideCircleTransform;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 心愿天使数据
 */
public class WishAngleTableActivity extends BaseActivity {

    /**
     * 心愿天使的等待服务状态，为1时进入任务页面
     */
    private int waitServiceStatus;

    /**
     * The annotated fields are filled when ButterKnife.bind runs in initView, so they are null
     * before that call.
     */
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_service_times)
    TextView tvServiceTimes;
    @BindView(R.id.tv_total_reawrd)
    TextView tvTotalReawrd;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_angle_status)
    TextView tvAngleStatus;
    @BindView(R.id.btn_start_to_end)
    Button btnStartToEnd;
    @BindView(R.id.img_logo)
    ImageView ivMyImage;
    @BindView(R.id.tv_angle_id)
    TextView tvAngleId;

    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * Created only on a button press that already has permissions, which is why onPause checks it
     * for null.
     */
    private LocationUtils locationUtils;

    /**
     * Both start empty, so the first request carries blank coordinates. They are overwritten by
     * the first location fix and then reused by every later page reload.
     */
    String lat = "";
    String lng = "";

    @BindView(R.id.text_point)
    TextView mTextPoint;

    /**
     * The task is rebuilt for each start because a java.util.TimerTask can be scheduled only once.
     */
    private TimerTask mTimerTask;

    /**
     * A cancelled Timer cannot be reused, so stopTimer nulls it and startTimer creates a new one.
     */
    private Timer mTimer;
    /**
     * Counts animation ticks and is never reset, so a restarted animation continues from wherever
     * the cycle stopped.
     */
    private int mPointCount = 1;


    @Override
    protected void initView() {
        // The layout must be set before binding, because the bind step looks the views up in this
        // content.
        setContentView(R.layout.act_ruangle_table);
        ButterKnife.bind(this);
        // The subscriber below receives both push messages and this screen's own refresh events.
        EventBus.getDefault().register(this);
        initToolBar(getResources().getString(R.string.ruyi_angle));
        setToolbarRightTv(getResources().getString(R.string.service_history), R.color.master_color);
        initListener();
        // The first load sends isRefresh false with the still-empty coordinates.
        getAngleData(false, lng, lat);
    }

    private void initListener() {
        tvAngleStatus.setOnClickListener(this);
        btnStartToEnd.setOnClickListener(this);
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color),
                getResources().getColor(R.color.color_yellow),
                getResources().getColor(R.color.text_map_point_exist_color),
                getResources().getColor(R.color.limit_red));
        // Pulling does not load directly. It posts a page event with value "1", which
        // onRefreshEvent receives on the main thread and turns into a load with isRefresh false.
        // The spinner is stopped in the request callbacks.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new MessageEvent("WISHSERVICE_MSG_PAGE", "1"));
            }
        });
    }

    /**
     * Runs on the main thread because it starts activities and leads to view updates. Events with
     * any other tag pass through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "WISHSERVICE_MSG":
                // The payload is cast without a check, so a WISHSERVICE_MSG event has to carry a
                // JpushBean. A null payload ends handling before any read event is posted.
                JpushBean bean = (JpushBean) event.getT();
                if (bean == null) return;
                String jumpKey = bean.getJumpKey();
                String msgId = bean.getMsgId();
                String orderNo = bean.getOrderNo();
                // The order-service jump opens the task screen with the order number and closes
                // this one. Every non-null message, matching or not, is then reported read with
                // its id.
                if (jumpKey.equals("wishAngleOrderService")) {
                    Intent intent = new Intent(WishAngleTableActivity.this, WishAngelTaskActivity.class);
                    intent.putExtra("angleServiceOrderNo", orderNo);
                    startActivity(intent);
                    finish();
                }
                EventBus.getDefault().post(new MessageEvent("JPUSH_MSG_READ", msgId));
                break;
            case "WISHSERVICE_MSG_PAGE":
                String mTag = (String) event.getT();
                // Only the value "1" reloads, and the reload reuses the last known coordinates.
                if (mTag.equals("1")) {
                    getAngleData(false, lng, lat);
                }
                break;
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(AngelServiceHistoryListActivity.class);
                break;
            case R.id.btn_start_to_end:
                checkPermission();
                break;
            case R.id.tv_angle_status:
                // The field holds the last server value and is 0 before any response, so early
                // taps do nothing.
                if (waitServiceStatus == 1) {
                    startActivity(WishAngelTaskActivity.class);
                }
                break;
        }
    }

    private void getAngleData(boolean isRefresh, String lng, String lat) {
        // isRefresh is true only for the load that follows a location fix. The user id and token
        // are taken from ServerApi.
        NomalRequest request = new NomalRequest(ServerApi.USER_ID, ServerApi.TOKEN, isRefresh,lng,lat);
        mNetManager.getData(ServerApi.Api.ANGLE_STATUS_DEITAILS, request, new JsonCallback<AngledataBean>(AngledataBean.class) {
            @Override
            public void onSuccess(AngledataBean bean, Call call, Response response) {
                // A null bean returns before setRefreshing(false), so the spinner keeps its
                // current state.
                if (bean == null) return;
                //Glide加载图片
                Glide.with(WishAngleTableActivity.this).load(bean.getAvatarFile())
                        .placeholder(R.mipmap.ic_head_sculpture)
                        .transform(new GlideCircleTransform(WishAngleTableActivity.this))
                        .into(ivMyImage);
                tvAngleId.setText(String.format(getResources().getString(R.string.angleid), bean.getWishUserCode()));
                tvServiceTimes.setText(bean.getServiceCount());
                tvTotalReawrd.setText(bean.getWishCount());
                tvEvaluation.setText(String.format(getResources().getString(R.string.five_start), bean.getStart()));
                tvAngleStatus.setText(bean.getTitle());
                // Stopping first cancels any running task, so repeated loads never leave two tasks
                // ticking. An empty title hides the dots instead.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    stopTimer();
                    startTimer();
                } else {
                    stopTimer();
                }
                // Status 0 offers starting the service; any other value offers ending it.
                if (bean.getStatus() == 0)
                    btnStartToEnd.setText(getResources().getString(R.string.start_service));
                else
                    btnStartToEnd.setText(getResources().getString(R.string.end_service));
                // Besides being kept for the status tap, a value of 1 opens the task screen on
                // every successful load, pull-to-refresh included.
                waitServiceStatus = bean.getWaitServiceStatus();
                if (waitServiceStatus == 1) {
                    startActivity(WishAngelTaskActivity.class);
                }
                mSrl.setRefreshing(false);
            }

            @Override
            public void onErrors(String key, String msg) {
                // Failures show the server message and end the refresh spinner, leaving the views
                // as they were.
                ToastUtils.showToast(WishAngleTableActivity.this, msg);
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Each part is checked for null, so calling this with nothing running only hides the dots.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTextPoint != null) {
            mTextPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Callers stop first, so mTimer is normally null here. The task ticks at once and then every
     * 500 ms.
     */
    private void startTimer() {
        if (this.mTimer == null) {
            this.mTimer = new Timer();
        }

        mTextPoint.setVisibility(View.VISIBLE);
        createTimerTask();
        mTimer.schedule(mTimerTask, 0, 500);
    }


    /**
     * 定时器，循环显示状态后的省略号
     */
    private void createTimerTask() {
        // Runs on the timer thread. Example: a count of 1 gives ".", 2 gives "..", and 3 gives 3 %
        // 3 = 0, which keeps the default "...". A count of 4 starts again with ".".
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                String mContent = "...";
                int point = mPointCount % 3;
                switch (point) {
                    case 1:
                        mContent = ".";
                        break;
                    case 2:
                        mContent = "..";
                        break;
                }

                // The final copy makes the posted Runnable show the text chosen in this tick, even
                // though the counter has moved on by the time it runs.
                final String finalContent = mContent;
                // Views may only be changed on the main thread, so the update is posted there
                // rather than made from the timer thread.
                RentalApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {


                        mTextPoint.setText(finalContent);

                    }
                });
                mPointCount++;
            }
        };
    }


    //权限请求码
    private static final int LOCATION_CODE = 0;

    /**
     * Locating starts only when all four permissions are held. Otherwise they are requested under
     * LOCATION_CODE, and the outcome comes back through the callbacks below.
     */
    private void checkPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_location_permission),
                    LOCATION_CODE, perms);
        }
    }

    /**
     * Unlike checkPermission, this path needs only fine location, so locating can start while
     * storage or phone-state access is still missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Starts locating only for this request and only once location permission is granted.
        if (requestCode == LOCATION_CODE
                && EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }

    }

    private void initLocation() {
        // Each press that has permissions starts a new locating run on the shared LocationUtils
        // instance.
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity entity) {
                LogUtils.d("----SplashActivity---city----" + entity.toString());

                // The coordinates are turned into strings by concatenation. Locating stops after
                // the first fix, so each run gives one load with isRefresh true.
                lat = entity.getLatitue() + "";
                lng = entity.getLongitude() + "";
                locationUtils.destroyLocation();
                getAngleData(true, lng, lat);
            }

            @Override
            public void onRegecodeGet(PositionEntity entity) {
                // The reverse-geocoded result is only logged and changes no state.
                LogUtils.d("city1----" + entity.toString());
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial, whatever its request code, goes through the same dialog logic.
        deniedDialog(perms, getString(R.string.permission_location));
    }

    public void deniedDialog(List<String> perms, String title) {

        // A permanent denial offers the settings screen and closes this activity on cancel.
        // Otherwise only a toast appears, and the user can press the button again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, title)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //不给权限就去关闭当前页面
                            ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.this);

                        }
                    }).build().show();
        } else {
            ToastUtils.showToast(this, "定位权限获取失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity, and stopping the timer ends
        // the background ticks that would keep posting text updates.
        EventBus.getDefault().unregister(this);
        stopTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released while this screen is still in front, before MainActivity resumes and starts its
        // own location on the shared client.
        if (isFinishing() && locationUtils != null) {
            locationUtils.destroyLocation();
        }
    }
}
