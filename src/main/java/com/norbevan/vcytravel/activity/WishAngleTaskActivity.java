/*
 * Shows one angel service order, keyed by an order number passed in the intent, and lets the user
 * act on it. initView binds views, registers with EventBus and calls getData, which fetches the
 * details and hands the returned status to updateUI to style the response button. The same fetch
 * reruns on pull-to-refresh and on some bus events. orderStatus and serviceNo are set only by that
 * fetch, and they decide what a button tap does. Push messages arriving on the bus can open
 * another screen and close this one together with the wish table screen.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AngleReceivingRequest;
import com.norbevan.vcytravel.net.request.UserServiceRequest;
import com.norbevan.vcytravel.net.result.AngleServiceBean;
import com.norbevan.vcytravel.net.result.JpushBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 许愿列表页，许愿订单被天使领取后的Activity
 */

public class WishAngleTaskActivity extends BaseActivity {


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
    @BindView(R.id.tv_service_num)
    TextView tvServiceNum;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_service_status)
    TextView tvServiceStatus;
    @BindView(R.id.tv_isverfied)
    TextView tvIsverfied;
    @BindView(R.id.tv_rewards)
    TextView tvRewards;
    @BindView(R.id.ll_service_data)
    LinearLayout llServiceData;
    @BindView(R.id.iv_my_portrait)
    SimpleDraweeView ivMyPortrait;
    @BindView(R.id.btn_response)
    Button btnResponse;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.ll_reawad)
    LinearLayout llMyReward;

    private String orderNo;
    /**
     * Starts at -1, which matches no branch in onClick, so tapping the response button does
     * nothing until the first fetch succeeds.
     */
    private int orderStatus = -1;
    /**
     * Taken from the fetched details and sent by ReceivingService; it stays null until the first
     * successful fetch.
     */
    private String serviceNo;

    @Override
    protected void initView() {

        setContentView(R.layout.act_angle_task);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; without this registration onRefreshEvent
        // would never be called.
        EventBus.getDefault().register(this);

        initToolBar(getResources().getString(R.string.my_service));
        setToolbarRightTv(getResources().getString(R.string.service_history), R.color.master_color);

        // Reads the order number stored under the key angleServiceOrderNo. getData sends it, so it
        // must be set before the call below.
        orderNo = getIntent().getExtras().getString("angleServiceOrderNo");
        getData();

        initListener();

    }

    private void initListener() {
        // The activity itself is the listener; onClick decides the action by the view id.
        btnResponse.setOnClickListener(this);

        //设置下拉刷新颜色
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color),
                getResources().getColor(R.color.color_yellow),
                getResources().getColor(R.color.text_map_point_exist_color),
                getResources().getColor(R.color.limit_red));
        // Pulling down reruns the same fetch, and every callback path in getData stops the spinner
        // with setRefreshing(false).
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    @Override
    protected void initData() {


    }


    private void getData() {

        // Every callback branch below stops this loading indicator, including the null-body branch
        // and the error branch.
        LoadingUtils.getInstance().showLoading(this);
        UserServiceRequest request = new UserServiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.ANGLE_GET_SERVICE_DETAILS, request, new JsonCallback<AngleServiceBean>(AngleServiceBean.class) {
            @Override
            public void onSuccess(AngleServiceBean angleServiceBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(WishAngleTaskActivity.this);
                // With an empty body, the screen keeps whatever it showed before, and only the
                // refresh spinner is stopped.
                if (angleServiceBean == null) {
                    mSrl.setRefreshing(false);
                    return;
                }

                // Kept in the field because onClick reads it later to choose the button action.
                orderStatus = angleServiceBean.getOrderStatus();

                // Example: status 2 makes the button clickable with the blue background and shows
                // the reward row.
                updateUI(orderStatus);
                serviceNo = angleServiceBean.getServiceNo();
                tvRewards.setText(angleServiceBean.getWishCount());
                ivMyPortrait.setImageURI(angleServiceBean.getAvatarUrl());
                tvServiceNum.setText(angleServiceBean.getServiceNo());
                btnResponse.setText(angleServiceBean.getButtonStatusString());
                tvServiceStatus.setText(angleServiceBean.getServiceStatus());
                tvServiceType.setText(angleServiceBean.getTypeString());
                tvIsverfied.setText(angleServiceBean.getVerfiedString());
                tvUserName.setText(angleServiceBean.getUserName());

                mSrl.setRefreshing(false);

            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(WishAngleTaskActivity.this);
                // Passes the error on to the default JsonCallback handling before the spinner is
                // stopped.
                super.onErrors(code, message);
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Maps the order status to the button's clickability and background and to the reward row's
     * visibility. The button is blue and clickable only for 0 and 2, and the reward row is shown
     * for 2, 3 and 4. Any other value leaves all three views unchanged.
     */
    private void updateUI(int orderStatus) {

        switch (orderStatus) {
            case 0:  //等待受理

                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.GONE);

                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);

                break;
            case 1: //已受理

                btnResponse.setClickable(false);
                llMyReward.setVisibility(View.GONE);

                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_grey);

                break;
            case 2: //未评价

                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.VISIBLE);

                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);

                break;
            case 3: //已评论

                btnResponse.setClickable(false);
                llMyReward.setVisibility(View.VISIBLE);

                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_grey);

                break;
            case 4: //已取消

                btnResponse.setClickable(false);
                llMyReward.setVisibility(View.VISIBLE);

                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_grey);

                break;

        }

    }


    @Override
    public void onClick(View v) {

        // Only these three ids have an effect; taps on any other view fall through.
        switch (v.getId()) {
            case R.id.ll_image_back:

                finish();

                break;

            case R.id.btn_response:

                //等待受理

                if (orderStatus == 0) {

                    // Status 0: asks the server to take the service. The screen refreshes later,
                    // through the bus event posted on success.
                    ReceivingService();

                } else if (orderStatus == 2) { //未评价

                    // Status 2: closes the wish table screen and this screen without any request.
                    // For statuses 1, 3 and 4 the tap does nothing.
                    ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(WishAngleTaskActivity.class);

                }


                break;

            case R.id.tv_right:  //服务记录

                startActivity(AngliServiceHistoryListActivity.class);

                break;


        }


    }

    /**
     * Sends the receive request for serviceNo. On success it posts WISHSERVICE_MSG_PAGE with value
     * 1, which onRefreshEvent turns into a new getData call. On failure it shows the server
     * message as a toast.
     */
    private void ReceivingService() {


        LoadingUtils.getInstance().showLoading(this);
        AngleReceivingRequest request = new AngleReceivingRequest(ServerApi.USER_ID, ServerApi.TOKEN, serviceNo);
        mNetManager.getData(ServerApi.Api.ANGLE_RECEIVING_SERVICE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(WishAngleTaskActivity.this);

                EventBus.getDefault().post(new MessageEvent("WISHSERVICE_MSG_PAGE", "1"));
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(WishAngleTaskActivity.this);
                ToastUtils.showToast(WishAngleTaskActivity.this, message);
            }
        });
    }


    /**
     * Runs on the main thread because the handlers touch views and start activities.
     * WISHSERVICE_MSG_PAGE refetches only when its payload equals 1. WISHSERVICE_MSG carries a
     * push payload whose jump key picks the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "WISHSERVICE_MSG_PAGE":
                if (event.getT().equals("1")) {
                    getData();
                }
                break;
            case "WISHSERVICE_MSG":

                // The payload is cast to JpushBean, so this tag must be posted with that type.
                JpushBean pushBean = (JpushBean) event.getT();

                if (pushBean == null) {
                    // A null payload returns before the read post below, so no JPUSH_MSG_READ
                    // event is sent.
                    return;
                }

                String jumpKey = pushBean.getJumpKey();

                String msgId = pushBean.getMsgId();
                // Key A opens the wish list of type A, cancelService opens the history details for
                // the pushed order number, and freezeWishService refetches. The first two also
                // close this screen and the wish table screen. Any other key does nothing here,
                // but the message is still marked read.
                switch (jumpKey) {
                    case "A":

                        Bundle bundle = new Bundle();
                        bundle.putString("type", "A");
                        startActivity(WishesListActivity.class, bundle);

                        ActivityManagerUtils.getInstance().killActivity(WishAngleTaskActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);

                        break;
                    case "cancelService":

                        String orderNo1 = pushBean.getOrderNo();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("ServiceOrderNo", orderNo1);
                        startActivity(AngleHistoryDetailsActivity.class, bundle1);

                        ActivityManagerUtils.getInstance().killActivity(WishAngleTaskActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);

                        break;

                    case "freezeWishService":  // 刷新状态
                        getData();

                        break;
                }

                // Posted after every non-null push, whatever its jump key, to report the message
                // id as read.
                EventBus.getDefault().post(new MessageEvent("JPUSH_MSG_READ", msgId));

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the bus from delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
