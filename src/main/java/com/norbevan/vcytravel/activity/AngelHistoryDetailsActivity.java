/*
 * Shows the details of one past service order. initView binds the layout and reads the order
 * number from the launching intent, then getData requests the details and fills the bound views.
 * initData sets up pull-to-refresh so each swipe calls getData again with the stored order number.
 * Both callback paths stop the refresh spinner, so a failed request does not leave it running.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class AngelHistoryDetailsActivity extends BaseActivity {
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    ImageView actHelpPersonImage;
    ImageView actHelpPersonImageType;
    TextView actAngelServiceName;
    TextView actAngelServiceOrder;
    TextView actAngelServiceTime;
    TextView tvNameType;
    TextView actAngelAngelName;
    TextView actAngelRewardNum;
    TextView actAngelServiceStatus;
    SwipeRefreshLayout mSrl;
    /**
     * Order number read once from the intent and reused by every refresh.
     */
    private String serviceOrderNo;


    @Override
    protected void initView() {

        setContentView(R.layout.act_help_person_info);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.service_details));
        // The launching intent must carry extras with a ServiceOrderNo entry; getExtras returns
        // null when no extras were set, and the call on it would then throw.
        serviceOrderNo = getIntent().getExtras().getString("ServiceOrderNo");
        tvNameType.setText(getResources().getString(R.string.member_name));
        getData(serviceOrderNo);
    }

    private void getData(String serviceOrderNo) {
        // The request pairs the order number with the user id and token held as static fields on
        // ServerApi.
        AngleServiceDetailRequest angleServiceDetailRequest = new AngleServiceDetailRequest(serviceOrderNo, ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.ANGLE_SERVICE_HISTORY_DETAILS, angleServiceDetailRequest,
                new JsonCallback<AnglieDetailsBean>(AnglieDetailsBean.class) {

                    @Override
                    public void onSuccess(AnglieDetailsBean detailsBean, Call call, Response response) {
                        // Glide loads the service picture into the person image, showing the
                        // placeholder until it arrives.
                        Glide.with(AngelHistoryDetailsActivity.this).load(detailsBean.getServicePic()).placeholder(R.mipmap.bg_title_image).into(actHelpPersonImage);
                        actAngelServiceOrder.setText(detailsBean.getServiceOrderNo());
                        actAngelAngelName.setText(detailsBean.getUserName());
                        actAngelServiceTime.setText(detailsBean.getCreateTime());
                        // Appending an empty string hands setText a String; if the count is an
                        // int, passing it directly would be read as a string resource id.
                        actAngelRewardNum.setText(detailsBean.getPayWishCount()+"");
                        actAngelServiceStatus.setText(detailsBean.getStatusString());
                        // CommonUtils colors the status text according to the status value.
                        CommonUtils.setTextHighColor(AngelHistoryDetailsActivity.this, actAngelServiceStatus, detailsBean.getStatus());
                        mSrl.setRefreshing(false);
                    }

                    @Override
                    public void onErrors(String errorCode, String msg) {
                        // The base error handling runs first, then the spinner is stopped just as
                        // on success.
                        super.onErrors(errorCode, msg);
                        mSrl.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void initData() {

        // The spinner cycles through these four colors.
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color),
                getResources().getColor(R.color.color_yellow), getResources().getColor(R.color.text_map_point_exist_color),
                getResources().getColor(R.color.limit_red));
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(serviceOrderNo);
            }
        });
    }
}
