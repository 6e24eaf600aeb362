/*
 * Shows and drives the usage order of one vehicle, whose id comes from the launching intent. On
 * start it queries the server for that vehicle's orders and shapes the form from the first order's
 * audit value. The values are -1 or 2 for an editable form to submit, 0 for a locked form, 1 to
 * start and 3 to end; with no order the form stays editable and audit stays -1. The submit button
 * reads audit to choose between SubmitApplilcations and Operate. A two-step picker fills the start
 * and end labels through tempTime and beginTime. Every request shows the loading indicator and
 * stops it in both callbacks.
 */
package com.norbevan.vcytravel.activity;

import android.net.ParseException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.api.ServerApi.Api;
import com.norbevan.vcytravel.net.request.BusinessOperateRequest;
import com.norbevan.vcytravel.net.request.CreateBusinessRequest;
import com.norbevan.vcytravel.net.request.SwitchLineRequest;
import com.norbevan.vcytravel.net.result.BusinessOrderBean;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.feezu.liuli.timeselector.TimeSelector;
import org.feezu.liuli.timeselector.Utils.DateUtil;

public class UsecarForBusinessActivity extends BaseActivity  {
    /**
     * These views are assigned directly by the companion binder during ButterKnife.bind, so they
     * cannot be private.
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
    @BindView(R.id.str_start)
    TextView strStart;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.str_end)
    TextView strEnd;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.usecar_reason)
    TextView usecarReason;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    // start time picked in the first picker step, applied once the end time is chosen
    final String[] tempTime = {""};
    /**
     * Start time as "yyyy-MM-dd HH:mm" text, set by initTime or by the end step of the picker. The
     * end picker falls back to it as its lower bound when no start was picked.
     */
    private String beginTime;
    /**
     * Written by initTime and by the end step of the picker.
     */
    private String endTime;
    /**
     * Stays -1 until setDataHaveOrder copies the server's audit value. onClick and the reason
     * watcher both branch on it.
     */
    private int audit = -1;
    /**
     * Stays 0 unless the status query finds an order; SubmitApplilcations sends it, so a resubmit
     * carries the existing order's id.
     */
    private int orderId = 0;
    /**
     * Read once from the launching extras and sent in every request.
     */
    private int vehId;
    /**
     * Chosen on each Operate call; operate 1 picks START_BUSINESS and 3 picks EDN_BUSINESS.
     */
    private Api mApi = null;
    /**
     * Set from the first order returned by QueryCarStatus and sent by Operate.
     */
    private String orderNo;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks views up in it. The
        // listeners come after bind because they use the bound fields.
        setContentView(R.layout.activity_usecr_for_business);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.usecar_for_business));
        initlistener();
        Bundle bundle = getIntent().getExtras();
        // The key "vehId3" must be in the extras; QueryCarStatus below needs this id.
        vehId = bundle.getInt("vehId3");
        QueryCarStatus();
    }


    /**
     * Click handling goes to onClick through this activity. The watcher enables or disables submit
     * as the reason text changes.
     */
    private void initlistener() {
        llImageBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvStarttime.setOnClickListener(this);
        tvEndtime.setOnClickListener(this);
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only audit -1 and 2 have an editable reason, so only they react. For example,
                // with audit -1 and empty text the button turns grey, unclickable and labelled
                // str_submit. Typing one character turns it master_color and clickable.
                String text = s.toString();
                if (text == null || TextUtils.isEmpty(text)) {
                    if (audit == 2) {
                        btnSubmit.setBackgroundResource(R.color.btn_background);
                        btnSubmit.setClickable(false);
                        btnSubmit.setText(getResources().getString(R.string.resubmit));
                    } else if (audit == -1) {
                        btnSubmit.setBackgroundResource(R.color.btn_background);
                        btnSubmit.setClickable(false);
                        btnSubmit.setText(getResources().getString(R.string.str_submit));
                    }
                } else {
                    if (audit == 2) {
                        btnSubmit.setBackgroundResource(R.color.master_color);
                        btnSubmit.setClickable(true);
                        btnSubmit.setText(getResources().getString(R.string.resubmit));
                    } else if (audit == -1) {
                        btnSubmit.setBackgroundResource(R.color.master_color);
                        btnSubmit.setClickable(true);
                        btnSubmit.setText(getResources().getString(R.string.str_submit));
                    }
                }
            }
        });
    }

    /**
     * flag 1 opens the start picker and flag 2 the end picker. Each builds text bounds for the
     * wheels, then shows the selector. A start pick chains straight into the end picker, so both
     * labels change only after the end is chosen.
     */
    private void initTimePicker(final TextView view, final int flag) throws ParseException {
        String beginTime = "";
        String endTime = "";
        Calendar calendar = Calendar.getInstance();
        if (flag == 1) {
            // The lower bound is midnight today, so earlier hours of the current day can be chosen
            // too.
            beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd ") + "00:00";
            // The upper bound is 30 December of the next year at the current hour and minute,
            // without zero padding, so at 9:05 it ends in " 9:5".
            endTime = calendar.get(Calendar.YEAR) + 1 + "-12-30" + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else if (flag == 2) {
            // The end picker's lower bound is midnight of the start day. It uses the start picked
            // in this round if there is one, else the stored beginTime; a start at 14:30 on some
            // day gives that day at 00:00.
            Calendar validTime = Calendar.getInstance();
            validTime.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? this.beginTime : tempTime[0],
                    "yyyy-MM-dd HH:mm"));
            beginTime = DateUtil.format(validTime.getTime(), "yyyy-MM-dd ") + "00:00";
            endTime = calendar.get(Calendar.YEAR) + 1 + "-12-30" + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        }
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (flag == 1) {
                    // The pick is held, not applied. If the end step is cancelled, the labels keep
                    // their old text, but tempTime still holds this start for the next end pick.
                    tempTime[0] = time;
                    try {
                        initTimePicker(tvEndtime, 2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // tempTime is empty when the end label is tapped before any start pick, and
                    // beginTime then stays as it was.
                    if (!TextUtils.isEmpty(tempTime[0])) {
                        UsecarForBusinessActivity.this.beginTime = tempTime[0];
                    }
                    // Parsing and formatting again puts both labels into the same "yyyy-MM-dd
                    // HH:mm" pattern before display.
                    tvStarttime.setText(
                            DateUtil.format(DateUtil.parse(UsecarForBusinessActivity.this.beginTime, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
                    UsecarForBusinessActivity.this.endTime = time;
                    tvEndtime.setText(
                            DateUtil.format(DateUtil.parse(time, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
                }
            }
        }, beginTime, endTime);
        // The two steps differ only in title and next-button text, taken from separate string
        // resources.
        if (flag == 1) {
            timeSelector.setTitle(getString(R.string.os_text_taketime1));
            timeSelector.setNextBtTip(getString(R.string.os_text_next));
        } else {
            timeSelector.setTitle(getString(R.string.os_text_returntime1));
            timeSelector.setNextBtTip(getString(R.string.os_text_sure));
        }
        timeSelector.setIsLoop(true);
        timeSelector.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.btn_submit:
                // -1 (no order) and 2 (resubmit) both send the form, 1 starts the order and 3 ends
                // it. Audit 0 or any other value leaves the click without effect.
                switch (audit) {
                    case -1:
                        SubmitApplilcations();
                        break;
                    case 2:
                        SubmitApplilcations();
                        break;
                    case 1:
                        Operate(1);
                        break;
                    case 3:
                        Operate(3);
                        break;
                }

                break;
            case R.id.tv_starttime:
                try {
                    initTimePicker(tvStarttime, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_endtime:
                try {
                    initTimePicker(tvEndtime, 2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends orderNo and vehId to the start or end endpoint chosen by operate. After a start it
     * queries status again, so the screen moves to the order's next state; after an end the
     * activity closes.
     */
    private void Operate(final int operate) {
        LoadingUtils.getInstance().showLoading(UsecarForBusinessActivity.this);
        // orderNo comes from the same status query that set audit to 1 or 3, the only states that
        // reach this method.
        BusinessOperateRequest businessOperateRequest = new BusinessOperateRequest(ServerApi.USER_ID,
                ServerApi.TOKEN, orderNo, vehId);
        switch (operate) {
            case 1:
                mApi = Api.START_BUSINESS;
                break;
            case 3:
                mApi = Api.EDN_BUSINESS;
                break;
        }
        // The response body is ignored; only success or failure matters.
        mNetManager.getData(mApi, businessOperateRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                if (operate == 1) {
                    ToastUtils.showToast(UsecarForBusinessActivity.this, "提交订单 成功，开始计费。");
                    QueryCarStatus();
                } else if (operate == 3) {
                    ToastUtils.showToast(UsecarForBusinessActivity.this, "计费成功，关闭订单");
                    finish();
                }
            }

            @Override
            public void onErrors(String code, String info) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                ToastUtils.showToast(UsecarForBusinessActivity.this, info);
            }
        });
    }

    /**
     * Builds the request from the two time labels and the trimmed reason, plus orderId: 0 for a
     * new order, or the found order's id on resubmit. "AA" is passed as a fixed value.
     */
    private void SubmitApplilcations() {
        LoadingUtils.getInstance().showLoading(UsecarForBusinessActivity.this);
        // Times are read from the labels, not the fields, so exactly what is displayed is sent.
        CreateBusinessRequest createBusinessRequest = new CreateBusinessRequest(vehId, ServerApi.USER_ID,
                ServerApi.TOKEN, "AA", tvStarttime.getText().toString().trim(),
                tvEndtime.getText().toString().trim(), etReason.getText().toString().trim(), orderId);
        mNetManager.getData(Api.SUBMIT_BUSINESS, createBusinessRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                ToastUtils.showToast(UsecarForBusinessActivity.this, "公务用车提交成功,等待审核");
                // On success the screen closes without querying status again.
                finish();
            }

            @Override
            public void onErrors(String code, String info) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                ToastUtils.showToast(UsecarForBusinessActivity.this, info);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Queries orders for vehId and uses only the first one in the list. An empty list gives the
     * editable form for a new order.
     */
    private void QueryCarStatus() {
        LoadingUtils.getInstance().showLoading(UsecarForBusinessActivity.this);
        SwitchLineRequest request = new SwitchLineRequest(ServerApi.USER_ID, ServerApi.TOKEN, vehId);
        mNetManager.getData(Api.QUERY_BUSINESS_BY_ID, request, new JsonCallback<BusinessOrderBean>(BusinessOrderBean.class) {
            @Override
            public void onSuccess(BusinessOrderBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                if (bean != null && bean.getVehicleOrderList().size() > 0) {
                    BusinessOrderBean.VehicleOrderListBean vehicleOrderListBean = bean.getVehicleOrderList().get(0);
                    // Stored before the form is set, so any later submit or operate call uses this
                    // order's id and number.
                    orderId = vehicleOrderListBean.getId();
                    orderNo = vehicleOrderListBean.getOrderNo();
                    setDataHaveOrder(vehicleOrderListBean);
                } else {
                    setDataWithoutData();
                }

            }

            @Override
            public void onErrors(String code, String info) {
                LoadingUtils.getInstance().stopLoading(UsecarForBusinessActivity.this);
                ToastUtils.showToast(UsecarForBusinessActivity.this, info);
            }
        });
    }

    /**
     * Used when the vehicle has no order. audit is not changed here, so on first load it stays -1
     * and the reason watcher and onClick treat the form as new.
     */
    private void setDataWithoutData() {
        etReason.setFocusableInTouchMode(true);
        etReason.setFocusable(true);
        etReason.requestFocus();
        tvStarttime.setClickable(true);
        tvEndtime.setClickable(true);
        // Submit stays off until the reason watcher sees text.
        btnSubmit.setClickable(false);
        btnSubmit.setBackgroundResource(R.color.btn_background);
        btnSubmit.setText(getResources().getString(R.string.str_submit));
        // Default times are filled in so the form can be sent without using the picker.
        initTime();
    }

    /**
     * audit is stored before the switch so the watcher and onClick follow the new state. Values
     * with no case still replace audit but leave the form untouched, and submit then does nothing.
     */
    private void setDataHaveOrder(BusinessOrderBean.VehicleOrderListBean vehicleOrderListBean) {
        audit = vehicleOrderListBean.getAudit();
        switch (audit) {
            case 3:
                btnSubmit.setClickable(true);
                btnSubmit.setBackgroundResource(R.color.master_color);
                btnSubmit.setText(getResources().getString(R.string.stopuse));
                // States 3, 1 and 0 lock the reason and both time labels and show the order's own
                // values. They differ only in the button's text and whether it is clickable.
                etReason.setFocusable(false);
                etReason.setFocusableInTouchMode(false);
                tvStarttime.setClickable(false);
                tvEndtime.setClickable(false);
                tvStarttime.setText(vehicleOrderListBean.getStartTime());
                tvEndtime.setText(vehicleOrderListBean.getEndTime());
                etReason.setText(vehicleOrderListBean.getOfficialCarNote());
                break;
            case 2:
                etReason.setFocusableInTouchMode(true);
                etReason.setFocusable(true);
                etReason.requestFocus();
                tvStarttime.setClickable(true);
                tvEndtime.setClickable(true);
                // The button is clickable only if the reason already has text, but its background
                // stays grey until the watcher next runs.
                btnSubmit.setClickable(!TextUtils.isEmpty(etReason.getText()));
                btnSubmit.setBackgroundResource(R.color.btn_background);
                btnSubmit.setText(getResources().getString(R.string.resubmit));
                // A resubmit starts from new default times rather than the order's old ones.
                initTime();
                break;
            case 1:
                btnSubmit.setClickable(true);
                btnSubmit.setBackgroundResource(R.color.master_color);
                btnSubmit.setText(getResources().getString(R.string.startuse));
                etReason.setFocusable(false);
                etReason.setFocusableInTouchMode(false);
                tvStarttime.setClickable(false);
                tvEndtime.setClickable(false);
                tvStarttime.setText(vehicleOrderListBean.getStartTime());
                tvEndtime.setText(vehicleOrderListBean.getEndTime());
                etReason.setText(vehicleOrderListBean.getOfficialCarNote());

                break;
            case 0:
                btnSubmit.setClickable(false);
                btnSubmit.setBackgroundResource(R.color.btn_background);
                btnSubmit.setText(getResources().getString(R.string.uncheck));
                etReason.setFocusable(false);
                etReason.setFocusableInTouchMode(false);
                tvStarttime.setClickable(false);
                tvEndtime.setClickable(false);
                tvStarttime.setText(vehicleOrderListBean.getStartTime());
                tvEndtime.setText(vehicleOrderListBean.getEndTime());
                etReason.setText(vehicleOrderListBean.getOfficialCarNote());

                break;
            case -1:
                // Only the button is reset here; the fields keep whatever they held.
                btnSubmit.setClickable(false);
                btnSubmit.setText(getResources().getString(R.string.str_submit));
                btnSubmit.setBackgroundResource(R.color.btn_background);
                break;
        }
    }

    private void initTime() {
        Date starttime = new Date(System.currentTimeMillis());
        // Setting beginTime here gives the end picker a lower bound when it is opened directly.
        beginTime = DateUtil.format(starttime, "yyyy-MM-dd HH:mm");
        tvStarttime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm"));
        // 24 * 3600000 is 86,400,000 ms, one day, which fits in an int before being added to the
        // long time; the end label shows now plus one day.
        Date endTime = new Date(System.currentTimeMillis() + 24 * 3600000);
        UsecarForBusinessActivity.this.endTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
        tvEndtime.setText(DateUtil.format(endTime, "yyyy-MM-dd HH:mm"));

    }
}
