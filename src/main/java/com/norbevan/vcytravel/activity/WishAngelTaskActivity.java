/*
 * Shows one wish-angel service order and lets the angel act on it. initView binds the views,
 * registers with EventBus and calls getData, which loads the order details and copies them into
 * the views, orderStatus and serviceNo. updateUI and onClick both branch on orderStatus, so the
 * button's look and its action come from the last successful load. Button actions ask the server
 * to accept or urge the service. EventBus messages, including push notifications, reload the
 * details, switch to another order or leave the screen, and the registration in initView is paired
 * with unregister in onDestroy.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.norbevan.vcytravel.net.result.ToastMsgBean;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 许愿天使任务
 */
public class WishAngelTaskActivity extends BaseActivity {
    /**
     * Bound by WishAngelTaskActivity$$ViewBinder during ButterKnife.bind in initView, and null
     * before that.
     */
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView tvServiceNum;
    TextView tvUserName;
    TextView tvServiceType;
    TextView tvServiceStatus;
    TextView tvIsverfied;
    TextView tvRewards;
    LinearLayout llServiceData;
    SimpleDraweeView ivMyPortrait;
    Button btnResponse;
    SwipeRefreshLayout mSrl;
    LinearLayout llMyReward;
    TextView mTextTip;
    /**
     * Sent with each details request. A wishservice_history_refresh event replaces it, so later
     * pull-to-refresh reloads follow that order.
     */
    private String orderNo;
    /**
     * Set from each successful load and sent by the accept and urge requests. It is null until the
     * first load, which keeps onClick from accepting.
     */
    private String serviceNo;
    /**
     * Stays 0 until the first load. Values 0 to 4 pick the button style in updateUI and the action
     * in onClick.
     */
    private int orderStatus;

    @Override
    protected void initView() {
        setContentView(R.layout.act_angle_task);
        ButterKnife.bind(this);
        // Must run once per instance before any event can arrive; a second register of the same
        // object would make EventBus throw. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initToolBar(getResources().getString(R.string.my_service));
        setToolbarRightTv(getResources().getString(R.string.service_history), R.color.master_color);
        // WishAngleTableActivity opens this screen without extras: without an order no. the
        // server answers the angel's current order.
        orderNo = getIntent().getStringExtra("angleServiceOrderNo");
        getData();
        initListener();
    }

    private void initListener() {
        // Button taps reach onClick, where orderStatus decides what happens.
        btnResponse.setOnClickListener(this);
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color), getResources().getColor(R.color.color_yellow), getResources().getColor(R.color.text_map_point_exist_color), getResources().getColor(R.color.limit_red));
        // Pulling down reloads with the current orderNo, and each outcome of getData turns the
        // spinner off again.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    /**
     * Both callbacks stop the loading dialog and the refresh spinner, so neither stays on after a
     * reply.
     */
    private void getData() {
        LoadingUtils.getInstance().showLoading(this);
        UserServiceRequest request = new UserServiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.ANGLE_GET_SERVICE_DETAILS, request, new JsonCallback<AngleServiceBean>(AngleServiceBean.class) {
            @Override
            public void onSuccess(AngleServiceBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
                // A null bean leaves every view, the stored status and serviceNo as they were.
                if (bean == null){
                    mSrl.setRefreshing(false);
                    return;
                }
                // serviceNo is assigned after updateUI, but both come from the same bean, so
                // onClick sees a matching pair once this callback finishes.
                orderStatus = bean.getOrderStatus();
                updateUI(orderStatus);
                serviceNo = bean.getServiceNo();
                tvRewards.setText(bean.getWishCount());
                ivMyPortrait.setImageURI(bean.getAvatarUrl());
                tvServiceNum.setText(bean.getServiceNo());
                btnResponse.setText(bean.getButtonStatusString());
                tvServiceStatus.setText(bean.getServiceStatus());
                tvServiceType.setText(bean.getTypeString());
                tvIsverfied.setText(bean.getVerfiedString());
                tvUserName.setText(bean.getUserName());
                mSrl.setRefreshing(false);
                // INVISIBLE rather than GONE keeps the tip's space in the layout when the server
                // sends no tip.
                if (TextUtils.isEmpty(bean.getTip())) {
                    mTextTip.setVisibility(View.INVISIBLE);
                }else {
                    mTextTip.setVisibility(View.VISIBLE);
                    mTextTip.setText(bean.getTip());
                }
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
                super.onErrors(code, message);
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Status to state: 0 and 1 give a clickable blue button with the reward row hidden, 2 and 4
     * the same button with the reward row shown, and 3 a grey, unclickable button with the reward
     * row shown. Any other value changes nothing, so the previous look remains.
     */
    private void updateUI(int orderStatus) {
        switch (orderStatus) {
            case 0:
                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.GONE);
                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                break;
            case 1:
                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.GONE);
                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                break;
            case 2:
                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.VISIBLE);
                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                break;
            case 3:
                btnResponse.setClickable(false);
                llMyReward.setVisibility(View.VISIBLE);
                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                break;
            case 4:
                btnResponse.setClickable(true);
                llMyReward.setVisibility(View.VISIBLE);
                btnResponse.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.btn_response:
                // With status 3 the button is unclickable, and status values other than 0, 1, 2
                // and 4 do nothing here. For 0, a null serviceNo means no details have loaded yet,
                // so nothing is sent.
                switch (orderStatus) {
                    case 0:
                        if (serviceNo != null) {
                            ReceivingService();
                        }
                        break;
                    case 1:
                    case 4:
                        toUrge();
                        break;
                    case 2:
                        // Status 2 closes both the table screen and this one through
                        // ActivityManagerUtils, with no server call.
                        ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(WishAngelTaskActivity.class);
                        break;
                }
                break;
            case R.id.tv_right:
                    startActivity(AngelServiceHistoryListActivity.class);
                break;
        }
    }

    /**
     * 催促
     */
    private void toUrge() {
        // Shows the server's message on success and the error message on failure; neither outcome
        // reloads the details.
        LoadingUtils.getInstance().showLoading(this);
        AngleReceivingRequest request = new AngleReceivingRequest(ServerApi.USER_ID, ServerApi.TOKEN, serviceNo);
        mNetManager.getData(ServerApi.Api.ANGEL_URGE_URL, request, new JsonCallback<ToastMsgBean>(ToastMsgBean.class) {
            @Override
            public void onSuccess(ToastMsgBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
                ToastUtils.showToast(WishAngelTaskActivity.this,bean.getMessage());
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(WishAngelTaskActivity.this,message);
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
            }
        });
    }


    /**
     * 同意响应
     */
    private void ReceivingService() {
        LoadingUtils.getInstance().showLoading(this);
        AngleReceivingRequest request = new AngleReceivingRequest(ServerApi.USER_ID,ServerApi.TOKEN,serviceNo);
        // Success updates no views here. The posted WISHSERVICE_MSG_PAGE event comes back through
        // onRefreshEvent and reloads the details. An error dismisses the loading dialog and shows
        // the message.
        mNetManager.getData(ServerApi.Api.ANGLE_RECEIVING_SERVICE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
                EventBus.getDefault().post(new MessageEvent("WISHSERVICE_MSG_PAGE", "1"));
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(WishAngelTaskActivity.this);
                ToastUtils.showToast(WishAngelTaskActivity.this, message);
            }
        });
    }

    /**
     * MAIN delivery runs each branch on the UI thread, so getData and startActivity can be called
     * directly whatever thread posted the event. Tags other than the three below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "WISHSERVICE_MSG_PAGE":
                // Only the value "1" reloads, and ReceivingService posts exactly that on success.
                if (event.getT().equals("1")) {
                    getData();
                }
                break;
            case "wishservice_history_refresh":
                // The order number carried by the event becomes orderNo, so this load and later
                // ones show that order.
                String refreshNo = (String) event.getT();
                orderNo = refreshNo;
                getData();
                break;
            case "WISHSERVICE_MSG":
                JpushBean jpushBean = (JpushBean) event.getT();
                // Returns before the read notice below, so a null push bean is never marked read.
                if (jpushBean == null){
                    return;
                }
                String jumpKey = jpushBean.getJumpKey();
                String msgId = jpushBean.getMsgId();
                switch (jumpKey){
                    case "freezeWishService":
                        getData();
                        break;
                    // For "A" and "cancelService", the next screen is started before this screen
                    // and the table screen are closed.
                    case "A":
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "A");
                        startActivity(WishesListActivity.class, bundle1);
                        ActivityManagerUtils.getInstance().killActivity(WishAngelTaskActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);
                        break;
                    case "cancelService":
                        // This local shadows the orderNo field. The order from the push only goes
                        // into the extras of the new screen.
                        String orderNo = jpushBean.getOrderNo();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("ServiceOrderNo", orderNo);
                        startActivity(AngelHistoryDetailsActivity.class, bundle2);
                        ActivityManagerUtils.getInstance().killActivity(WishAngelTaskActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(WishAngleTableActivity.class);
                        break;
                }
                // Posted for every non-null push bean, including jump keys that match no case, so
                // the message counts as read even when nothing else happens.
                EventBus.getDefault().post(new MessageEvent("JPUSH_MSG_READ",msgId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy. Without it EventBus would keep this finished activity
        // as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }
}
