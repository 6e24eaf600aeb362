/*
 * Shows the details of one service order, whose number comes from the launching Intent's extras
 * under ServiceOrderNo. initView inflates the layout, binds the views, sets the toolbar and label,
 * and fires the first request. initData sets up the SwipeRefreshLayout so that a pull repeats the
 * same request. getData sends the order number with ServerApi.USER_ID and ServerApi.TOKEN to
 * ANGLE_SERVICE_HISTORY_DETAILS. Its callback fills the views and stops the spinner on both
 * success and error.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AngleServiceDetailRequest;
import com.norbevan.vcytravel.net.result.AnglieDetailsBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

public class AngleHistoryDetailsActivity extends BaseActivity {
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
    @BindView(R.id.act_help_person_image)
    ImageView actHelpPersonImage;
    @BindView(R.id.act_help_person_image_type)
    ImageView actHelpPersonImageType;
    @BindView(R.id.act_angel_service_name)
    TextView actAngelServiceName;
    @BindView(R.id.act_angel_service_order)
    TextView actAngelServiceOrder;
    @BindView(R.id.act_angel_service_time)
    TextView actAngelServiceTime;
    @BindView(R.id.tv_name_type)
    TextView tvNameType;
    @BindView(R.id.act_angel_angel_name)
    TextView actAngelAngelName;
    @BindView(R.id.act_angel_reward_num)
    TextView actAngelRewardNum;
    @BindView(R.id.act_angel_service_status)
    TextView actAngelServiceStatus;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * Kept after initView so the refresh listener can ask for the same order again.
     */
    private String serviceOrderNo;

    @Override
    protected void initView() {
        setContentView(R.layout.act_help_person_info);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.service_details));
        serviceOrderNo = getIntent().getExtras().getString("ServiceOrderNo");
        tvNameType.setText(getResources().getString(R.string.member_name));
        // The first fetch starts here without switching the spinner on; later fetches come from
        // the pull-to-refresh listener set in initData.
        getData(serviceOrderNo);
    }

    private void getData(String serviceOrderNo) {
        AngleServiceDetailRequest angleServiceDetailRequest = new AngleServiceDetailRequest(serviceOrderNo, ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.ANGLE_SERVICE_HISTORY_DETAILS, angleServiceDetailRequest, new JsonCallback<AnglieDetailsBean>(AnglieDetailsBean.class) {
            @Override
            public void onSuccess(AnglieDetailsBean anglieDetailsBean, Call call, Response response) {
                // Glide shows the placeholder until the image from getServicePic loads into
                // actHelpPersonImage.
                Glide.with(AngleHistoryDetailsActivity.this)
                        .load(anglieDetailsBean.getServicePic())
                        .placeholder(R.mipmap.bg_title_image)
                        .into(actHelpPersonImage);
                actAngelServiceOrder.setText(anglieDetailsBean.getServiceOrderNo());
                actAngelAngelName.setText(anglieDetailsBean.getUserName());
                actAngelServiceTime.setText(anglieDetailsBean.getCreateTime());
                // The value becomes a String first, so setText shows it as text; an int passed
                // directly would be taken as a string resource id.
                actAngelRewardNum.setText(anglieDetailsBean.getPayWishCount() + "");
                actAngelServiceStatus.setText(anglieDetailsBean.getStatusString());
                // Colours the status text from the value of getStatus.
                CommonUtils.setTextHighColor(AngleHistoryDetailsActivity.this, actAngelServiceStatus, anglieDetailsBean.getStatus());
                mSrl.setRefreshing(false);

            }

            @Override
            public void onErrors(String code, String msg) {
                // The parent callback's error handling runs first, then the spinner stops so a
                // failed refresh does not keep spinning.
                super.onErrors(code, msg);
                mSrl.setRefreshing(false);

            }
        });

    }

    @Override
    protected void initData() {
        // Resources.getColor turns each colour resource into an ARGB value, which
        // setColorSchemeColors takes instead of resource ids.
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color), getResources().getColor(R.color.color_yellow),
                getResources().getColor(R.color.text_map_point_exist_color), getResources().getColor(R.color.limit_red));
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the request for the stored serviceOrderNo; the callback stops the
                // spinner.
                getData(serviceOrderNo);
            }
        });

    }


}
