/*
 * Shows the details of one renewal order. It reads the order number from the launching intent,
 * requests the renewal info from the server and fills the bound views from the result. The
 * response handler writes into views that are bound in initView. Each of the two money lists gets
 * an adapter when it has entries; otherwise its whole section is hidden. A helper also builds an
 * explanation dialog with a title, an HTML message and an OK button.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.RenewalOrderMoneyAdapter;
import com.norbevan.vcytravel.adapter.RenewalRenewalMoneyAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.result.RenewalInfoBean;
import com.norbevan.vcytravel.view.ScrollListView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：续租订单详情
 */

public class RenewalOrderDetailActivity extends BaseActivity {

    // 视图由 RenewalOrderDetailActivity$$ViewBinder 绑定
    ImageView mImageCar;
    TextView mTvVehicleNo;
    TextView mTvVehicleType;
    TextView mTvVehicleConfigure;
    TextView mTvDayRentString;
    TextView mTvPicModelAndAate;
    TextView mTvPickNameAndDate;
    TextView mTvReturnModelAndDate;
    TextView mTvReturnNameAndDate;
    ScrollListView mOrderListView;
    LinearLayout mLayoutOrderMoney;
    ScrollListView mRenewalListView;
    LinearLayout mLayoutRenewalMoney;

    private RenewalOrderMoneyAdapter mAdapterRenewalOrder;
    private RenewalRenewalMoneyAdapter mAdapterRenewalRenewal;
    private String orderNo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_renewal_order_detail);
        ButterKnife.bind(this);
        initToolBar("订单详情");
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The empty default keeps orderNo non-null when the intent lacks the key, and that empty
        // value is sent as-is in the request.
        orderNo = extras.getString("orderNo", "");
        getLongOrderGetOrderDetail();
    }

    /**
     * 获取续租详情
     */
    private void getLongOrderGetOrderDetail() {
        // Builds the request from the stored user ID and token plus this order number. The class
        // token given to JsonCallback sets the type the response arrives as.
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_RENEWAL_INFO_URL, request, new JsonCallback<RenewalInfoBean>
                (RenewalInfoBean.class){
            @Override
            public void onSuccess(RenewalInfoBean response, Call call, Response raw) {
                // A null body ends the handler, leaving every view in its layout state.
                if (response == null) return;
                // Null and empty lists are treated alike: either one hides the whole order money
                // section instead of showing an empty list.
                if (response.getListMoneyLongOrder()!=null && response.getListMoneyLongOrder().size()>0){
                    mAdapterRenewalOrder = new RenewalOrderMoneyAdapter(RenewalOrderDetailActivity.this
                            ,response.getListMoneyLongOrder());
                    mOrderListView.setAdapter(mAdapterRenewalOrder);
                }else {
                    mLayoutOrderMoney.setVisibility(View.GONE);
                }
                // Same rule for renewal charges. For example, an empty continued list hides only
                // the renewal section, while the order section can still show.
                if (response.getListMoneyContinued()!=null && response.getListMoneyContinued().size()>0){
                    mAdapterRenewalRenewal = new RenewalRenewalMoneyAdapter(RenewalOrderDetailActivity.this
                            ,response.getListMoneyContinued());
                    mRenewalListView.setAdapter(mAdapterRenewalRenewal);
                }else {
                    mLayoutRenewalMoney.setVisibility(View.GONE);
                }
                // The plate number view is shown only when text is present, so a null or empty
                // value leaves no blank line.
                if (!TextUtils.isEmpty(response.getVehicleNo())){
                    mTvVehicleNo.setText(response.getVehicleNo());
                    mTvVehicleNo.setVisibility(View.VISIBLE);
                }else {
                    mTvVehicleNo.setVisibility(View.GONE);
                }
                // The day rent text is parsed as HTML, so any markup in it is rendered rather than
                // shown literally.
                mTvDayRentString.setText(Html.fromHtml(response.getDayRentString()));
                mTvVehicleType.setText(response.getVehicleType());
                mTvVehicleConfigure.setText(response.getVehicleConfigure());
                mTvPicModelAndAate.setText(response.getPickModelAndDate());
                mTvPickNameAndDate.setText(response.getPickNameAndDate());
                mTvReturnModelAndDate.setText(response.getReturnModelAndDate());
                mTvReturnNameAndDate.setText(response.getReturnNameAndDate());
                // 显示车型图片
                Glide.with(RenewalOrderDetailActivity.this)
                        .load(response.getVehicleUrl())
                        .placeholder(R.mipmap.bg_default_210)
                        .into(mImageCar);
            }

            @Override
            public void onErrors(String code, String msg) {
                // Keeps the base callback's error handling, then shows the server message to the
                // user.
                super.onErrors(code, msg);
                ToastUtils.showToast(RenewalOrderDetailActivity.this,msg);
            }
        });
    }

    /**
     * 描述：自定义对话框
     */
    private void dialogQuestionExplain(String contentString1, String contentString2, boolean isTextCenter) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_question_explain,
                null);
        // 自定义对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // 显示对话框
        dialog.show();
        // 将布局填入对话框窗口
        dialog.getWindow().setContentView(layout);
        // The window content is set only after show(), because AlertDialog installs its own layout
        // on first show and would replace an earlier one. These views are then found on the
        // inflated layout itself.
        TextView title = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView contentView1 = (TextView) layout.findViewById(R.id.tv_dialog_message1);
        TextView contentView2 = (TextView) layout.findViewById(R.id.tv_dialog_message2);
        // The second message view is always hidden, so only one message block appears.
        contentView2.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        title.setText(contentString1);
        // Newlines become <br/> before HTML parsing, because HTML treats a plain newline as a
        // space. For example, a message with one newline renders as two lines.
        contentView1.setText(Html.fromHtml(contentString2.replace("\n", "<br/>")));
        // true centers the content horizontally; false centers it vertically, which leaves
        // horizontal placement at the start.
        if (isTextCenter) {
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog; dialog is final so this listener can reach
                // it.
                dialog.dismiss();
            }
        });
    }
}
