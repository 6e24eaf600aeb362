/*
 * Runs the order confirmation screen for renting a car. It loads vehicle details, picks default
 * pick-up and return times, asks the server for a price quote, lets the user toggle deposit,
 * no-excess insurance, delivery and collection, and finally posts the order. Control runs from
 * initView to initData, which starts the details request; its success calls initCarDetail and then
 * initTime. initTime sends the first quote request and only then attaches the text and switch
 * listeners through initListener. Fee amounts live as ¥-prefixed text in TextViews and updateTotal
 * re-parses all of them on each change, so those views are the state shared by the quote,
 * service-fee and switch callbacks.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CreateOrderRequest;
import com.norbevan.vcytravel.net.request.GetCarDetails;
import com.norbevan.vcytravel.net.request.GetCarDetails2;
import com.norbevan.vcytravel.net.request.GetRentMoneyRequest;
import com.norbevan.vcytravel.net.request.GetRentMoneyRequest2;
import com.norbevan.vcytravel.net.request.GetServiceMoneyRequest;
import com.norbevan.vcytravel.net.result.RentalMoney;
import com.norbevan.vcytravel.net.result.ServiceMoneyBean;
import com.norbevan.vcytravel.net.result.VehDetail;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.ExpandableLayout;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.feezu.liuli.timeselector.TimeSelector;
import org.feezu.liuli.timeselector.Utils.DateUtil;

public class OrderSubmitActivity extends BaseActivity {

    /**
     * 取车点
     */
    @BindView(R.id.tv_order_takecar)
    TextView tvOrderTakecar;
    /**
     * 还车点
     */
    @BindView(R.id.tv_order_returncar)
    TextView tvOrderReturncar;
    /**
     * 还车时间
     */
    @BindView(R.id.tv_order_returntime)
    TextView tvOrderReturnTime;
    /**
     * 取车时间
     */
    @BindView(R.id.tv_order_taketime)
    TextView tvOrderTakeTime;

    /**
     * 还车时间栏
     */
    @BindView(R.id.rl_order_returntime)
    RelativeLayout rlOrderReturnTime;
    /**
     * 取车时间栏
     */
    @BindView(R.id.rl_order_taketime)
    RelativeLayout rlOrderTakeTime;

    /**
     * 费用总计
     */
    @BindView(R.id.tv_all)
    TextView tvAll;
    /**
     * 提交支付
     */
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * 选择还车网点
     */
    @BindView(R.id.ll_order_return)
    LinearLayout llOrderReturn;
    /**
     * 车辆图片
     */
    @BindView(R.id.sdv_order_pic)
    SimpleDraweeView orderPic;
    /**
     * 用券  订单费用明细
     */
    @BindView(R.id.ll_confirm)
    LinearLayout ll_confirm;
    /**
     * 优惠券
     */
    @BindView(R.id.rl_privilege_confirm)
    LinearLayout rl_privilege_confirm;
    /**
     * 费用总计 订单支付总额
     */
    @BindView(R.id.tv_order_total)
    TextView tvOrderToatal;
    /**
     * 支付总计
     */
    @BindView(R.id.tv_paytotal)
    TextView tvPayTotal;
    /**
     * 已支付
     */
    @BindView(R.id.tv_order_paid)
    TextView tvOrderPaid;
    /**
     * 赔偿
     */
    @BindView(R.id.tv_order_debt)
    TextView tvOrderDebt;
    /**
     * 租车费用
     */
    @BindView(R.id.tv_order_rental)
    TextView tvOrderRental;
    /**
     * 服务费
     */
    @BindView(R.id.tv_order_service)
    TextView tvOrderService;
    /**
     * 基本保险
     */
    @BindView(R.id.tv_order_assurance)
    TextView tvOrderAssurance;
    /**
     * 费用押金
     */
    @BindView(R.id.tv_order_deposit)
    TextView tvOrderDeposit;
    /**
     * 不计免赔险
     */
    @BindView(R.id.tv_order_free)
    TextView tvOrderFree;
    /**
     * 送车上门
     */
    @BindView(R.id.tv_order_give)
    TextView tvOrderGive;
    /**
     * 上门取车
     */
    @BindView(R.id.tv_order_take)
    TextView tvOrderTake;
    /**
     * 上门取车
     */
    @BindView(R.id.rl_order_take)
    RelativeLayout rlOrderTake;
    /**
     * 送车上门
     */
    @BindView(R.id.rl_order_give)
    RelativeLayout rlOrderGive;
    /**
     * 赔偿
     */
    @BindView(R.id.rl_order_debt)
    RelativeLayout rlOrderDebt;
    /**
     * 已支付
     */
    @BindView(R.id.rl_order_paid)
    RelativeLayout rlOrderPaid;
    /**
     * 费用押金
     */
    @BindView(R.id.sw_deposit)
    Switch swDeposit;
    /**
     * 上门取车
     */
    @BindView(R.id.sw_take)
    Switch swTake;
    /**
     * 不计免赔险
     */
    @BindView(R.id.sw_free)
    Switch swFree;
    /**
     * 送车上门
     */
    @BindView(R.id.sw_give)
    Switch swGive;
    /**
     * 不计免赔险
     */
    @BindView(R.id.rl_order_free)
    RelativeLayout rlOrderFree;
    /**
     * 费用押金
     */
    @BindView(R.id.rl_order_deposit)
    RelativeLayout rlOrderDeposit;
    /**
     * 费用押金
     */
    @BindView(R.id.rl_deposit)
    RelativeLayout rlDepositSwitch;
    /**
     * 变速箱
     */
    @BindView(R.id.tv_order_modern)
    TextView tvOrderModern;
    /**
     * 车牌号
     */
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    /**
     * 车型
     */
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    /**
     * 车牌号
     */
    @BindView(R.id.rl_number)
    RelativeLayout rlCarNumber;
    /**
     * 车型
     */
    @BindView(R.id.rl_cartype)
    RelativeLayout rl_cartype;
    /**
     * 座位数
     */
    @BindView(R.id.rl_seatnum)
    RelativeLayout rl_seatnum;
    /**
     * 车电量
     */
    @BindView(R.id.rl_carelectric)
    RelativeLayout rl_carelectric;
    /**
     * 公里数
     */
    @BindView(R.id.rl_carmile)
    RelativeLayout rl_carmile;
    /**
     * 变速箱
     */
    @BindView(R.id.rl_carmode)
    RelativeLayout rl_carmode;
    /**
     * 名称
     */
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;

    /**
     * 车辆租金提示
     */
    @BindView(R.id.iv_question_car_rental)
    ImageView mIvQuestionCarRental;

    /**
     * 服务费提示
     */
    @BindView(R.id.iv_question_service_fee)
    ImageView mIvQuestionServiceFee;

    /**
     * 基本保险费提示
     */
    @BindView(R.id.iv_question_base_insurance)
    ImageView mIvQuestionBaseInsurance;

    /**
     * 免押金提示
     */
    @BindView(R.id.iv_question_no_deposit)
    ImageView mIvQuestionNoDeposit;

    /**
     * 不计免赔险提示
     */
    @BindView(R.id.iv_question_no_makeup)
    ImageView mIvQuestionNoMakeup;

    /**
     * 送车上门提示
     */
    @BindView(R.id.iv_question_send_car)
    ImageView mIvQuestionSendCar;

    /**
     * 上门取车提示
     */
    @BindView(R.id.iv_question_take_car)
    ImageView mIvQuestionTakeCar;

    @BindView(R.id.el_car)
    ExpandableLayout el_car;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.el_company)
    ExpandableLayout el_company;
    @BindView(R.id.rl_detailsdata)
    LinearLayout rl_detailsdata;

    /**
     * 等级优惠费用
     */
    @BindView(R.id.layout_level_discount)
    LinearLayout mLayoutLevelDiscount;
    @BindView(R.id.text_level_discount_num)
    TextView mTextLevelNum;
    /**
     * Looked up with findViewById in initView rather than bound, so ButterKnife's unbinder never
     * clears them.
     */
    private TextView tv_bettery;
    private TextView tv_killometer;
    private TextView tv_seat_num;
    /**
     * 上门取车和送车上门
     */
    @BindView(R.id.ll_give_get)
    LinearLayout ll_give_get;
    /**
     * Last quote from getRentMoney, replaced on each successful response, even by null.
     * submitOrder and the rental help dialog do nothing useful without it.
     */
    private RentalMoney rentalMoney;
    /**
     * Set only by a non-null details response. setDeposit, getServiceMessage, the deposit switch
     * listener and submitOrder all read it.
     */
    private VehDetail mVehDatails;
    /**
     * The integer ids default to -1 when the extra is absent and are sent to the server as
     * strings, so a missing extra goes out as "-1".
     */
    private int vehId;
    private String rentType;
    private int publishVehId;
    /**
     * Minute-precision times in yyyy-MM-dd HH:mm form; every request appends ":00" for seconds.
     * Set by initTime and by the time picker's final step.
     */
    private String beginTime;
    private String endTime;
    /**
     * Display names of the pick-up and return points. returnCar is replaced when a branch is
     * chosen in FindBranchActivity.
     */
    private String takeCar;
    private String returnCar;
    /**
     * retBranchId falls back to takeBranchId in initCarDetail when it is empty or the rent is
     * long, and is replaced by the branch returned under request code 103.
     */
    private String takeBranchId;
    private String retBranchId;
    /**
     * Formatted no-excess insurance fee from the latest quote, shown while swFree is on; it keeps
     * this initial literal until a quote arrives.
     */
    private String bjmp = "¥0.00";
    /**
     * Used only to build the long-rent details request.
     */
    private int companyId;
    private int shopId;
    private int companyVehTypeId;
    /**
     * 押金类型 0：开启 1：自缴 2：关闭
     */
    private int mDepositType = 0;

    /**
     * The layout is set before ButterKnife.bind because binding looks the ids up in the inflated
     * content; reversing those two steps would fail on the first required view. Every click
     * listener registered here points at this activity's onClick, which dispatches by view id.
     */
    @Override
    protected void initView() {

        setContentView(R.layout.order_submit_layout);
        initToolBar(getString(R.string.os_text_orderdetail));
        ButterKnife.bind(this);
        tv_bettery = (TextView) findViewById(R.id.tv_bettery);
        tv_seat_num = (TextView) findViewById(R.id.tv_seat_num);
        tv_killometer = (TextView) findViewById(R.id.tv_killometer);
        rlOrderTakeTime.setOnClickListener(this);
        rlOrderReturnTime.setOnClickListener(this);
        // The deposit switch starts non-clickable; setDeposit later decides from the deposit rules
        // whether the user may toggle it.
        swDeposit.setClickable(false);
        tvPay.setOnClickListener(this);
        mIvQuestionCarRental.setOnClickListener(this);
        mIvQuestionServiceFee.setOnClickListener(this);
        mIvQuestionBaseInsurance.setOnClickListener(this);
        mIvQuestionNoDeposit.setOnClickListener(this);
        mIvQuestionNoMakeup.setOnClickListener(this);
        mIvQuestionSendCar.setOnClickListener(this);
        mIvQuestionTakeCar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every value is read from the launching Intent's extras. rentType must be present,
        // because it is compared with equals right away.
        Bundle bundle = this.getIntent().getExtras();
        takeCar = bundle.getString("takeCar");
        tvOrderTakecar.setText(takeCar);
        returnCar = bundle.getString("returnCar");
        takeBranchId = bundle.getString("takeBranchId");
        retBranchId = bundle.getString("retBranchId");
        vehId = bundle.getInt("vehId", -1);
        publishVehId = bundle.getInt("publishVehId", -1);
        companyVehTypeId = bundle.getInt("companyVehTypeId", -1);
        companyId = bundle.getInt("companyId", -1);
        shopId = bundle.getInt("shopId", -1);
        rentType = bundle.getString("rentType");
        // Types "0", "1" and "2" hide the time block. Every other type counts as long rent: the
        // plate and detail rows are hidden and the company section and time block are shown.
        if (rentType.equals("0") || rentType.equals("1") || rentType.equals("2")) {
            ll_time.setVisibility(View.GONE);
        } else {
            rlCarNumber.setVisibility(View.GONE);
            rl_detailsdata.setVisibility(View.GONE);
            el_company.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
        }
        // Times, the quote and all listeners wait on this request's success.
        getCarDetailData();
    }

    /**
     * 获取车辆详细数据
     */
    private void getCarDetailData() {
        // Each of the three callbacks below stops this loading overlay; the 9001 path stops it
        // only inside the posted dialog task.
        LoadingUtils.getInstance().showLoading(this);
        Object carDetailRequest;
        ServerApi.Api api;
        // Per-vehicle types are looked up by vehicle and published vehicle id. Long rent is looked
        // up by company vehicle type, company and shop.
        if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
            carDetailRequest = new GetCarDetails(vehId + "", publishVehId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.GET_VEHDETAIL;
        } else {
            carDetailRequest = new GetCarDetails2(companyVehTypeId + "", companyId + "", shopId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.LONG_GETRENTDETAIL;
        }
        // A null body counts as failure. No times, quote or listeners are set up, so the screen
        // stays without totals.
        mNetManager.getData(api, carDetailRequest, new JsonCallback<VehDetail>(VehDetail.class) {
            @Override
            public void onSuccess(VehDetail vehDetails, Call call, Response response) {
                if (vehDetails != null) {
                    mVehDatails = vehDetails;
                    // initCarDetail must run before initTime, because the quote response calls
                    // setDeposit with mVehDatails and the listeners attached by initTime read it.
                    initCarDetail(mVehDatails);
                    initTime();
                } else {
                    ToastUtils.showToast(OrderSubmitActivity.this, "获取车辆详情数据失败");
                }
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onErrors(String errCode, String message) {
                ToastUtils.showToast(OrderSubmitActivity.this, "获取车辆详情数据失败:" + message);
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onFailed9001(final String message) {
                super.onFailed9001(message);
                // The dialog is built inside runOnUiThread so that it is created on the main
                // thread whatever thread this callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog9001(message);
                        LoadingUtils.getInstance().stopLoading();
                    }
                });

            }
        });
    }

    /**
     * 填充车辆详情
     */
    private void initCarDetail(VehDetail carDetails) {
        // A zero hour-rent prepay flag means paying after use: the button reads os_text_sure, the
        // coupon block is hidden and the total is labelled as an estimate. With prepay the label
        // says total, and only long rent hides the coupon block. In each branch the return point
        // ends up set. Short rent keeps a chosen return branch and lets the row be tapped, while
        // long rent or an empty retBranchId falls back to the pick-up branch. Example: short rent
        // with retBranchId "" shows takeCar as the return point and copies takeBranchId into
        // retBranchId.
        if (carDetails.getHourRentPrepay() == 0) {//后付费
            if (TextUtils.isEmpty(retBranchId)) {
                if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                    llOrderReturn.setOnClickListener(this);
                } else {
                    // Long rent gets no click listener on this row and is made non-clickable, so
                    // the return branch can never be changed through FindBranchActivity.
                    llOrderReturn.setClickable(false);
                }
                tvOrderReturncar.setText(takeCar);
                retBranchId = takeBranchId;
            } else {
                if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                    llOrderReturn.setOnClickListener(this);
                    tvOrderReturncar.setText(returnCar);
                } else {
                    llOrderReturn.setClickable(false);
                    tvOrderReturncar.setText(takeCar);
                    retBranchId = takeBranchId;
                }

            }
            tvPay.setText(R.string.os_text_sure);
            ll_confirm.setVisibility(View.GONE);
            tvPayTotal.setText("预计费用");
        } else {//先付费
            tvPayTotal.setText("费用总计");
            if (TextUtils.isEmpty(retBranchId)) {
                if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                    llOrderReturn.setOnClickListener(this);
                } else {
                    tvPay.setText(R.string.os_text_sure);
                    ll_confirm.setVisibility(View.GONE);
                    llOrderReturn.setClickable(false);
                }
                tvOrderReturncar.setText(takeCar);
                retBranchId = takeBranchId;
            } else {
                if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                    llOrderReturn.setOnClickListener(this);
                    tvOrderReturncar.setText(returnCar);
                } else {
                    tvPay.setText(R.string.os_text_sure);
                    ll_confirm.setVisibility(View.GONE);
                    llOrderReturn.setClickable(false);
                    tvOrderReturncar.setText(takeCar);
                    retBranchId = takeBranchId;
                }
            }

        }

        // Mileage and seat count are shown with unit suffixes appended; the battery text is shown
        // as the server sends it.
        tvOrderName.setText(carDetails.getCompanyName());
        tvOrderType.setText(carDetails.getBrandName() + carDetails.getTypeName() + "  " + carDetails.getVehicleType());
        tv_bettery.setText(carDetails.getElectric());
        tv_killometer.setText(carDetails.getMileage() + "公里");
        tv_seat_num.setText(carDetails.getSeatNum() + "座");
        if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
            rlCarNumber.setVisibility(View.VISIBLE);
            tvOrderNumber.setText(carDetails.getVehNo());
        } else {
            rlCarNumber.setVisibility(View.GONE);
        }
        tvOrderModern.setText(carDetails.getGearBox());
        orderPic.setImageURI(carDetails.getPicUrl());
        // setDeposit runs before updateTotal so the deposit text it writes is part of the first
        // sum. No quote has arrived yet, so the rental, service and insurance views still hold
        // their initial text.
        setDeposit(carDetails);
        updateTotal();

        // The paid, debt, delivery and collection rows start hidden. Delivery and collection
        // reappear when their switches are turned on.
        rlOrderPaid.setVisibility(View.GONE);
        rlOrderDebt.setVisibility(View.GONE);
        rlOrderGive.setVisibility(View.GONE);
        rlOrderTake.setVisibility(View.GONE);

    }

    /**
     * 判断是否显示押金
     */
    private void setDeposit(VehDetail carDetails) {
        // Chooses how the deposit is shown from two inputs: the stored DepositType preference
        // (default 0) and the vehicle's deposit status. Long rent reads but does not use the
        // preference: status 2 shows the amount with the switch locked on, and any other status
        // hides both rows and leaves the switch off but clickable. Short rent with preference 0 or
        // 2 shows money_no with the switch locked on and both rows hidden; preference 1 depends on
        // the status. Any combination not listed leaves the views as they were.
        this.mDepositType = (Integer) SharedPreferencesUtils.get(this, "DepositType", 0);
        // Once initListener has attached the swDeposit listener, any setChecked in this method
        // that changes the switch state also runs that listener, which rewrites tvOrderDeposit and
        // calls updateTotal. setChecked with the current state does not run it.
        if (carDetails.getDepositStatus() == 2 && isLongRent(rentType)) {//长租
            tvOrderDeposit.setText(StringUtils.doubleRMBStringParse(carDetails.getDeposit()));
            rlOrderDeposit.setVisibility(View.VISIBLE);
            swDeposit.setClickable(false);
            swDeposit.setChecked(true);
            rlDepositSwitch.setVisibility(View.GONE);//不可切换
        } else if (isLongRent(rentType)) {//长租
            LogUtils.e("押金：" + carDetails.getDepositStatus());
            // 0:需要支付   1：已支付  2：免支付
            if (carDetails.getDepositStatus() == 2) {
                tvOrderDeposit.setText(StringUtils.doubleRMBStringParse(carDetails.getDeposit()));
                swDeposit.setChecked(true);
                swDeposit.setClickable(false);
                rlDepositSwitch.setVisibility(View.GONE);
                rlOrderDeposit.setVisibility(View.VISIBLE);
            } else {//其他状态全部为自缴 可设置开关
                swDeposit.setChecked(false);
                rlDepositSwitch.setVisibility(View.GONE);
                rlOrderDeposit.setVisibility(View.GONE);
                swDeposit.setClickable(true);
            }
        } else {
            switch (mDepositType) {
                case 0:   //0：开启
                    tvOrderDeposit.setText(getString(R.string.money_no));
                    swDeposit.setChecked(true);
                    rlDepositSwitch.setVisibility(View.GONE);
                    rlOrderDeposit.setVisibility(View.GONE);
                    swDeposit.setClickable(false);
                    break;
                case 1: //1：自缴
                    // 0:需要支付   1：已支付  2：免支付
                    switch (carDetails.getDepositStatus()) {
                        // Status 0 under self-pay is the only case that shows the switch row, so
                        // the user can turn the deposit off and on; it starts unchecked with the
                        // deposit amount shown.
                        case 0:
                            tvOrderDeposit.setText(StringUtils.doubleRMBStringParse(carDetails.getDeposit()));
                            swDeposit.setChecked(false);
                            rlDepositSwitch.setVisibility(View.VISIBLE);
                            rlOrderDeposit.setVisibility(View.VISIBLE);
                            swDeposit.setClickable(true);
                            break;
                        // Already paid: the deposit row shows money_no and the switch row stays
                        // hidden.
                        case 1:
                            tvOrderDeposit.setText(getString(R.string.money_no));
                            swDeposit.setChecked(false);
                            swDeposit.setClickable(true);
                            rlDepositSwitch.setVisibility(View.GONE);
                            rlOrderDeposit.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            tvOrderDeposit.setText(StringUtils.doubleRMBStringParse(carDetails.getDeposit()));
                            swDeposit.setChecked(true);
                            swDeposit.setClickable(false);
                            rlDepositSwitch.setVisibility(View.GONE);
                            rlOrderDeposit.setVisibility(View.VISIBLE);
                            break;

                    }
                    break;
                case 2:    //2：关闭
                    tvOrderDeposit.setText(getString(R.string.money_no));
                    swDeposit.setChecked(true);
                    rlDepositSwitch.setVisibility(View.GONE);
                    rlOrderDeposit.setVisibility(View.GONE);
                    swDeposit.setClickable(false);
                    break;

            }
        }

    }

    /**
     * Returns true for any rentType other than "0", "1" and "2", for example "13" or "5". A null
     * rentType throws NullPointerException from equals.
     */
    private boolean isLongRent(String rentType) {

        return rentType.equals("0") || rentType.equals("1") || rentType.equals("2") ? false : true;
    }

    /**
     * 设置选择监听
     */
    private void initListener() {

        // The Bundle built here is shared by both map launches. It carries the saved city name,
        // defaulting to os_sp_defaultcity, and coordinates from the sp preferences, which default
        // to empty strings.
        final Bundle bundle = new Bundle();
        bundle.putString("locationCity", sp.getString("map_location", this.getString(R.string.os_sp_defaultcity)));
        bundle.putString("latitue", sp.getString("map_lat", ""));
        bundle.putString("longitude", sp.getString("map_lng", ""));
        tvOrderReturnTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty return-time text starts a new quote, so the picker's final setText
                // on tvOrderReturnTime is what re-prices the order after the user changes times.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    getRentMoney();
                }
            }
        });
        swDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means no deposit is charged: the text becomes money_no, which
                // updateTotal then reads like the other amounts. The row's visibility is left
                // unchanged.
                if (isChecked) {
                    tvOrderDeposit.setText(OrderSubmitActivity.this.getString(R.string.money_no));
                } else {
                    // The raw deposit value is shown with a ¥ prefix and no formatting; updateTotal
                    // still reads it.
                    tvOrderDeposit.setText("¥" + mVehDatails.getDeposit());
                    rlOrderDeposit.setVisibility(View.VISIBLE);
                }
                updateTotal();
            }
        });
        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off both hides the row and replaces the text, so the fee
                // drops out of the total.
                if (isChecked) {
                    tvOrderFree.setText(bjmp);
                    rlOrderFree.setVisibility(View.VISIBLE);
                } else {
                    tvOrderFree.setText(OrderSubmitActivity.this.getString(R.string.money_no));
                    rlOrderFree.setVisibility(View.GONE);
                }
                updateTotal();
            }
        });
        swGive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning delivery on only opens the map. The fee and total come later from
                // onActivityResult through getServiceMessage, which turns the switch off again if
                // the address is out of range or the request fails.
                if (isChecked) {
                    rlOrderGive.setVisibility(View.VISIBLE);
                    startActivityForResult(SendGetCarMapActivity.class, bundle, Constant.KEY_MAP_GIVE);
                } else {
                    // Turning delivery off restores the pick-up station name that
                    // getServiceMessage had replaced with the chosen address.
                    rlOrderGive.setVisibility(View.GONE);
                    tvOrderGive.setText(OrderSubmitActivity.this.getString(R.string.money_no));
                    tvOrderTakecar.setText(takeCar);
                    updateTotal();
                }
            }
        });
        swTake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlOrderTake.setVisibility(View.VISIBLE);
                    startActivityForResult(SendGetCarMapActivity.class, bundle, Constant.KEY_MAP_TAKE);
                } else {
                    // Collection mirrors delivery but writes its address into the return point
                    // view. Turning it off restores returnCar, which may by then hold a branch
                    // picked in FindBranchActivity.
                    rlOrderTake.setVisibility(View.GONE);
                    tvOrderTake.setText(OrderSubmitActivity.this.getString(R.string.money_no));
                    tvOrderReturncar.setText(returnCar);
                    updateTotal();
                }
            }
        });
    }

    /**
     * 初始化取还车时间
     */
    private void initTime() {
        // Sets the default period for each rentType and quotes it at once. beginTime and endTime
        // get the yyyy-MM-dd HH:mm form used in requests, while the views get a display form.
        // Per-vehicle types start 10 minutes from now and long-rent types start now. An unlisted
        // rentType sets no times and sends no quote, but initListener still runs.
        if ("0".equals(rentType)) {
            // "0" is a 30-minute slot: at 14:00 the take time is 14:10 and the return time 14:40.
            beginTime = DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy年MM月dd日 HH:mm"));
            endTime = DateUtil.format(new Date(System.currentTimeMillis() + 40 * 60 * 1000), "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(new Date(System.currentTimeMillis() + 40 * 60 * 1000), "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if ("1".equals(rentType)) {
            beginTime = DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
            // "1" returns at 05:00 on the day after the take time. The deprecated Date constructor
            // wants the year minus 1900 and rolls an overflowing day into the next month. Example:
            // at 23:55 the take time moves to 00:05 the next day, and the return time is 05:00 on
            // the day after that.
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 5, 0, 0);
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if ("2".equals(rentType)) {
            beginTime = DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
            // "2" returns 30 days after the take time, at the same hour and minute with seconds
            // dropped.
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 30, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if (rentType.equals("13")) {//天租
            // Long-rent types start now. "13", "14", "3", "4" and "5" add 1, 30, 90, 180 and 365
            // days to today's date, keeping the current hour and minute.
            beginTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if (rentType.equals("14")) {//月租
            beginTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 30, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if (rentType.equals("3")) {//季租
            beginTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 90, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if (rentType.equals("4")) {//半年租（6个月）
            beginTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 180, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        } else if (rentType.equals("5")) {//年租
            beginTime = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
            tvOrderTakeTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 365, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTime = DateUtil.format(date, "yyyy-MM-dd HH:mm");
            tvOrderReturnTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH:mm"));
            getRentMoney();
        }
        // Runs after the default texts are set, so those setText calls do not fire the return-time
        // watcher and start a second quote.
        initListener();
    }

    /**
     * 获取租金总额，应该支付总额
     */
    private void getRentMoney() {
        // Builds the quote request from the stored times with ":00" seconds appended. Per-vehicle
        // types send publishVehId to a type-specific API, while long-rent types send
        // companyVehTypeId to GET_RENT_MONEY, the same API that "0" uses. No loading overlay is
        // shown for this request.
        Object rentMoneyRequest;
        ServerApi.Api api;
        if ("0".equals(rentType)) {
            rentMoneyRequest = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00", publishVehId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY;
        } else if ("1".equals(rentType)) {
            rentMoneyRequest = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00", publishVehId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY_DAY;
        } else if ("2".equals(rentType)) {
            rentMoneyRequest = new GetRentMoneyRequest(beginTime + ":00", endTime + ":00", publishVehId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY_MONTH;
        } else {
            rentMoneyRequest = new GetRentMoneyRequest2(beginTime + ":00", endTime + ":00", companyVehTypeId + "", rentType, ServerApi.USER_ID, ServerApi.TOKEN);
            api = ServerApi.Api.GET_RENT_MONEY;
        }

        mNetManager.getData(api, rentMoneyRequest, new JsonCallback<RentalMoney>(RentalMoney.class) {
            @Override
            public void onSuccess(RentalMoney rentalMoney, Call call, Response response) {
                // The field is overwritten before the null check, so a null response clears the
                // previous quote and submitOrder will then refuse to send.
                OrderSubmitActivity.this.rentalMoney = rentalMoney;
                if (rentalMoney != null) {
                    try {
                        // The deposit is recomputed before the sums because tvOrderDeposit feeds
                        // updateTotal.
                        setDeposit(mVehDatails);
                        // Rental is mileage money plus time money; for example "12.5" and "30"
                        // give 42.5 before formatting.
                        double rentMoney = StringUtils.doubleParse(rentalMoney.getMileageMoney()) + StringUtils.doubleParse(rentalMoney.getTimeRentMoney());
                        String menoy = StringUtils.doubleRMBStringParse(rentMoney);
                        tvOrderRental.setText(menoy);
                        String jfmp = StringUtils.doubleRMBStringParse(rentalMoney.getServiceCharge());
                        tvOrderService.setText(jfmp);
                        String jbbx = StringUtils.doubleRMBStringParse(rentalMoney.getInsurance());
                        tvOrderAssurance.setText(jbbx);
                        bjmp = StringUtils.doubleRMBStringParse(rentalMoney.getBjmp());
                        // A negative level discount hides its row. Zero or more shows the
                        // formatted amount, which updateTotal subtracts from the sum.
                        if (rentalMoney.getLevelDiscountMoney() < 0) {
                            mLayoutLevelDiscount.setVisibility(View.GONE);
                        } else {
                            mLayoutLevelDiscount.setVisibility(View.VISIBLE);
                            mTextLevelNum.setText(StringUtils.doubleRMBStringParse(rentalMoney.getLevelDiscountMoney().doubleValue()));
                        }
                        // swFree's text follows the new bjmp only while the switch is on; when off
                        // it keeps money_no.
                        if (swFree.isChecked()) {
                            tvOrderFree.setText(bjmp);
                        }
                        updateTotal();
                    } catch (Exception e) {
                        // A failure while reading or formatting the quote is only logged. Views
                        // written before the failure keep their new values and the rest keep their
                        // old ones.
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onErrors(String errCode, String message) {
                // A failed request leaves the earlier rentalMoney and fee texts in place.
                ToastUtils.showToast(OrderSubmitActivity.this, "获取订单租金数据失败:" + message);
            }
        });
    }

    /**
     * Shows a two-button dialog for a 9001 response. Both buttons stop the loading overlay, close
     * this activity through ActivityManagerUtils and dismiss the dialog; OK also opens
     * WalletActivity first.
     */
    private void dialog9001(String message) {
        LayoutInflater inflater = LayoutInflater.from(OrderSubmitActivity.this);
        RelativeLayout dg_layout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(OrderSubmitActivity.this).create();
        dialog.show();
        //关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        Window window = dialog.getWindow();
        window.setContentView(dg_layout);
        //设置对话框的属性，在show之后添加属性设置
        TextView tv_msg = (TextView) dg_layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) dg_layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) dg_layout.findViewById(R.id.dialog_ok);

        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_msg.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WalletActivity.class);
                ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.this);
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * Prices delivery or collection to the point the user picked on the map. The address is
     * written into addressView before the request is sent, and on success the fee lands in feeView
     * followed by updateTotal. Status 0 or a request error turns the matching switch off, and that
     * switch's listener then resets the fee, puts the station name back over the address and
     * recomputes the total. cityBranchId is the pick-up branch for delivery and the return branch
     * for collection, as passed by onActivityResult.
     */
    private void getServiceMessage(final TextView addressView, final TextView feeView, final String homeType, String cityBranchId
            , String showAddress, double lat, double lng) {
        addressView.setText(showAddress);
        GetServiceMoneyRequest getServiceMoneyRequest = new GetServiceMoneyRequest(homeType, mVehDatails.getCompanyId() + "", cityBranchId, ServerApi.USER_ID, ServerApi.TOKEN, lat + "", lng + "");
        mNetManager.getData(ServerApi.Api.GET_SERVICE_MESSAGE, getServiceMoneyRequest, new JsonCallback<ServiceMoneyBean>(ServiceMoneyBean.class) {
            @Override
            public void onSuccess(ServiceMoneyBean serviceMoneyBean, Call call, Response response) {
                LogUtils.e("送车上门或上门取车：" + serviceMoneyBean.toString());
                try {
                    // homeType "1" is the delivery switch and "2" is the collection switch.
                    if (serviceMoneyBean.getStatus() == 0) {//0对应超出支持范围
                        if ("1".equals(homeType)) {
                            swGive.setChecked(false);
                        } else if ("2".equals(homeType)) {
                            swTake.setChecked(false);
                        }
                        ToastUtils.showToast(OrderSubmitActivity.this, OrderSubmitActivity.this.getString(R.string.os_text_exceedsupport));
                    } else {
                        String money = serviceMoneyBean.getMoney();
                        feeView.setText(StringUtils.doubleRMBStringParse(money));
                        updateTotal();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errCode, String message) {
                if ("1".equals(homeType)) {
                    swGive.setChecked(false);
                } else if ("2".equals(homeType)) {
                    swTake.setChecked(false);
                }
                ToastUtils.showToast(OrderSubmitActivity.this, "获取送车上门或上门取车数据失败:" + message);
            }
        });
    }

    /**
     * 费用计算
     */
    private void updateTotal() {
        // Sums the amounts held as text in nine fee views, subtracts the level discount, and
        // writes "¥" plus the formatted sum to both total views. Each text is trimmed, its ¥
        // turned into a newline and trimmed again, which strips a leading ¥: "¥12.50" becomes
        // "\n12.50" and then "12.50". Float.valueOf throws NumberFormatException for any text that
        // is not a number after this, so every fee view must hold a plain amount with at most a
        // leading ¥.
        float paid = Float.valueOf(tvOrderPaid.getText().toString().trim().replace('\u00A5', '\n').trim());
        float debt = Float.valueOf(tvOrderDebt.getText().toString().trim().replace('\u00A5', '\n').trim());
        float rental = Float.valueOf(tvOrderRental.getText().toString().trim().replace('\u00A5', '\n').trim());
        float service = Float.valueOf(tvOrderService.getText().toString().trim().replace('\u00A5', '\n').trim());
        float assurance = Float.valueOf(tvOrderAssurance.getText().toString().trim().replace('\u00A5', '\n').trim());
        float deposit = Float.valueOf(tvOrderDeposit.getText().toString().trim().replace('\u00A5', '\n').trim());
        float free = Float.valueOf(tvOrderFree.getText().toString().trim().replace('\u00A5', '\n').trim());
        float give = Float.valueOf(tvOrderGive.getText().toString().trim().replace('\u00A5', '\n').trim());
        float take = Float.valueOf(tvOrderTake.getText().toString().trim().replace('\u00A5', '\n').trim());
        // An empty level-discount view counts as 0.
        float levelDiscount = TextUtils.isEmpty(mTextLevelNum.getText()) ? 0 : Float.valueOf(mTextLevelNum.getText().toString().trim().replace('\u00A5', '\n').trim());
        // The float sum is turned into a string before StringUtils formats it. For example, rental
        // 42.5, service 5 and assurance 10 with a 2.5 discount and all other amounts 0 give 55.0.
        // tvAll's text is parsed back in submitOrder as payTotal.
        String totalText = "¥" + StringUtils.doubleStringParse(paid + debt + rental + service + assurance + deposit + free + give + take - levelDiscount + "");
        LogUtils.e("费用总计：" + totalText);
        tvOrderToatal.setText(totalText);
        tvAll.setText(totalText);
    }

    /**
     * Dispatches every registered click by id after the base class has handled it. Times must be
     * chosen in order: the return-time row refuses until a take time is shown, and the pay button
     * checks take time, return time and return point before submitting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_order_taketime:

                try {
                    initTimePicker(tvOrderTakeTime, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_order_returntime:
                if (!TextUtils.isEmpty(tvOrderTakeTime.getText().toString().trim())) {
                    try {
                        initTimePicker(tvOrderReturnTime, 2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(OrderSubmitActivity.this, OrderSubmitActivity.this.getString(R.string.os_text_firsttake));
                }

                break;
            case R.id.tv_pay:
                if (!TextUtils.isEmpty(tvOrderTakeTime.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(tvOrderReturnTime.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(tvOrderReturncar.getText().toString().trim())) {
                            if (rentType.equals("0")) {
                                submitOrder();
                            } else {
                                // Types other than "0" submit after 500 ms through a Handler
                                // created on this thread. submitOrder still checks that the
                                // details and the quote are present when it runs.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitOrder();
                                    }
                                }, 500);
                            }

                        } else {
                            ToastUtils.showToast(this, this.getString(R.string.os_text_returnlocation));
                        }

                    } else {
                        ToastUtils.showToast(this, this.getString(R.string.os_text_returntime));
                    }
                } else {
                    ToastUtils.showToast(this, this.getString(R.string.os_text_taketime));
                }

                break;
            case R.id.ll_order_return:
                // Opens FindBranchActivity with branchType "2", an empty city id and the current
                // location. The chosen branch comes back in onActivityResult under request code
                // 103.
                Bundle bundle = new Bundle();
                bundle.putString("vehBranchId", takeBranchId);
                bundle.putString("branchLat", sp.getString("map_lat", ""));
                bundle.putString("branchLng", sp.getString("map_lng", ""));
                bundle.putString("branchType", "2");
                bundle.putString("branchCityId", "");
                bundle.putString("publishVehId", publishVehId + "");
                startActivityForResult(FindBranchActivity.class, bundle, 103);
                break;

            case R.id.iv_question_car_rental:
                // The rental help needs the quote's time and mileage parts, so it does not open
                // before the first quote succeeds.
                if (rentalMoney != null) {
                    dialogQuestionExplain("车辆租金", "时长费（预付）：", StringUtils.doubleRMBStringParse(rentalMoney.getTimeRentMoney()), "里程费（预付）：", StringUtils.doubleRMBStringParse(rentalMoney.getMileageMoney()), true);
                }

                break;
            case R.id.iv_question_service_fee:
                dialogQuestionExplain("服务费", "单次订单：", tvOrderService.getText().toString(), "", "", true);
                break;
            case R.id.iv_question_base_insurance:
                dialogQuestionExplain("基本保险", "必选，只需承担一定金额以内的车辆损失费，当前收费：", tvOrderAssurance.getText().toString(), "", "", false);
                break;
            case R.id.iv_question_no_deposit:
                dialogQuestionExplain("免押金", "  用户可使用保证金来抵扣每次的租车押金。保证金一直有效，在最后一次租车完成15天后，用户可以直接通过APP申请退回保证金，申请后15个工作日内，保证金原路退回至用户。", "", "", "", false);
                break;
            case R.id.iv_question_no_makeup:
                dialogQuestionExplain("不计免赔险", "客户不必承担保险范围内的任何赔偿", "", "单次订单：", tvOrderFree.getText().toString(), false);
                break;
            case R.id.iv_question_send_car:
                dialogQuestionExplain("送车上门", "指定范围内，可有偿送车上门，超出范围，不提供该服务", "", "", "", false);
                break;
            case R.id.iv_question_take_car:
                dialogQuestionExplain("上门取车", "指定范围内，可有偿上门取车，超出范围，不提供该服务", "", "", "", false);
                break;

        }

    }

    /**
     * Builds a help dialog whose lines are message text followed by a red number; the red span
     * runs from the end of the message to the end of the line. Example: "单次订单：" (5 characters)
     * plus "¥10.00" colours characters 5 to 11. An empty number gives an empty span, an empty
     * message2 hides the second line, and isCenter picks horizontal or vertical centring for the
     * content.
     */
    private void dialogQuestionExplain(String title, String message1, String number1, String message2, String number2
            , boolean isCenter) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout dg_layout = (LinearLayout) inflater.inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // As in dialog9001, the content view is set after show() and replaces the whole window
        // layout.
        window.setContentView(dg_layout);
        //设置对话框的属性，在show之后添加属性设置
        TextView tv_title = (TextView) dg_layout.findViewById(R.id.tv_dialog_title);
        TextView tv_msg1 = (TextView) dg_layout.findViewById(R.id.tv_dialog_message1);
        TextView tv_msg2 = (TextView) dg_layout.findViewById(R.id.tv_dialog_message2);
        LinearLayout layout = (LinearLayout) dg_layout.findViewById(R.id.ll_dialog_content);
        TextView tv_ok = (TextView) dg_layout.findViewById(R.id.tv_ok);


        tv_title.setText(title);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(message1 + number1);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder1.setSpan(span1, message1.length(), message1.length() + number1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_msg1.setText(builder1);
        if (!TextUtils.isEmpty(message2)) {
            SpannableStringBuilder builder2 = new SpannableStringBuilder(message2 + number2);
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
            builder2.setSpan(span2, message2.length(), message2.length() + number2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_msg2.setText(builder2);
        } else {
            tv_msg2.setVisibility(View.GONE);
        }
        if (isCenter) {
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            layout.setGravity(Gravity.CENTER_VERTICAL);

        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 下单
     */
    private void submitOrder() {
        // Sends the order only when both the vehicle details and a quote are held. Amounts are
        // read back from the fee views with their leading ¥ stripped, the same way updateTotal
        // parses them, so what is sent matches what is shown.
        if (mVehDatails == null) {
            ToastUtils.showToast(this, "当前车辆已出租，请选择其他车辆");
        } else if (rentalMoney == null) {
            ToastUtils.showToast(this, "获取订单租金数据失败");
        } else {
            LoadingUtils.getInstance().showLoading(this);
            String beginTime1 = beginTime + ":00";
            String endTime1 = endTime + ":00";
            // publishVehId stays null for long rent, whose details are keyed by company vehicle
            // type instead.
            String publishVehId1 = null;
            if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                publishVehId1 = publishVehId + "";
            }
            String rentType1 = rentType;
            String userId = ServerApi.USER_ID;
            String token = ServerApi.TOKEN;
            String payTotal = tvAll.getText().toString().trim().replace('\u00A5', '\n').trim();
            String takeViewId = takeBranchId;
            String retVeiwId = retBranchId;
            String takeNeedYn;
            String takePoint;
            String takeFee;
            // Collection sends the address shown in the return point view and delivery sends the
            // one in the pick-up view, because getServiceMessage wrote the chosen addresses there.
            // With a switch off, its point is empty and its fee is "0".
            if (swTake.isChecked()) {
                takePoint = tvOrderReturncar.getText().toString().trim();
                takeFee = tvOrderTake.getText().toString().trim().replace('\u00A5', '\n').trim();
                takeNeedYn = "1";
            } else {
                takePoint = "";
                takeFee = "0";
                takeNeedYn = "0";
            }
            String sendNeedYn;
            String sendPoint;
            String sendFee;
            if (swGive.isChecked()) {
                sendPoint = tvOrderTakecar.getText().toString().trim();
                sendFee = tvOrderGive.getText().toString().trim().replace('\u00A5', '\n').trim();
                sendNeedYn = "1";
            } else {
                sendPoint = "";
                sendNeedYn = "0";
                sendFee = "0";
            }
            String baijiiaFlag;
            String baijiiaFee;
            if (swFree.isChecked()) {
                baijiiaFee = tvOrderFree.getText().toString().trim().replace('\u00A5', '\n').trim();
                baijiiaFlag = "1";
            } else {
                baijiiaFlag = "0";
                baijiiaFee = "0";
            }

            String yaflag;
            String yafee;
            // The deposit amount is sent whether or not the switch is on; only the flag differs,
            // "1" when it is on.
            if (swDeposit.isChecked()) {
                yafee = tvOrderDeposit.getText().toString().trim().replace('\u00A5', '\n').trim();
                yaflag = "1";
            } else {
                yafee = tvOrderDeposit.getText().toString().trim().replace('\u00A5', '\n').trim();
                yaflag = "0";
            }
            String jbbx = tvOrderAssurance.getText().toString().trim().replace('\u00A5', '\n').trim();
            String jmfw = tvOrderService.getText().toString().trim().replace('\u00A5', '\n').trim();
            // rentalMoney is checked above, so a quote is held here.
            String preRent = rentalMoney.getTimeRentMoney() + "";
            String preMileage = rentalMoney.getMileageMoney() + "";
            String companyId = mVehDatails.getCompanyId() + "";
            String shopId = mVehDatails.getShopId() + "";
            String companyTypeId = mVehDatails.getCompanyTypeId() + "";
            String areaCode = "AA";
            String longitude = sp.getString("map_lng", "");
            String latitude = sp.getString("map_lat", "");
            int trackId = ServerApi.TRACKID;
            // The level discount is sent as "0.00" when its view is empty, matching updateTotal's
            // treating it as 0.
            String discount = TextUtils.isEmpty(mTextLevelNum.getText()) ? "0.00" : mTextLevelNum.getText().toString().trim().replace('\u00A5', '\n').trim();
            CreateOrderRequest createOrderInfo;

            createOrderInfo = new CreateOrderRequest(beginTime1, endTime1, publishVehId1, rentType1, userId,
                    token, payTotal, takeViewId, retVeiwId, takeNeedYn, takePoint, takeFee, sendNeedYn, sendPoint, sendFee,
                    baijiiaFlag, baijiiaFee, yaflag, yafee, jbbx, jmfw, preRent, preMileage, companyId, shopId, companyTypeId, areaCode,
                    longitude, latitude, trackId, discount);
            mNetManager.getData(ServerApi.Api.INSERT_ORDER, createOrderInfo, new JsonCallback<Object>(Object.class) {
                @Override
                public void onSuccess(Object body, Call call, Response response) {
                    try {
                        // A non-zero prepay flag sends the user to PayActivity with the displayed
                        // total, still carrying ¥, and the returned order number. Otherwise a
                        // refresh broadcast goes out and OrderDetailActivity opens with the order
                        // number. Either way UseCarActivity and this activity are closed. The body
                        // is cast to String, and any exception here is only logged, so the overlay
                        // is still stopped below.
                        if (OrderSubmitActivity.this.mVehDatails.getHourRentPrepay() != 0) {
                            String orderNo = (String) body;
                            Bundle bundle = new Bundle();
                            bundle.putString("payMoney", tvAll.getText().toString().trim());
                            bundle.putString("orderId", orderNo);
                            bundle.putString("orderType", rentType);
                            LogUtils.e("----OrderSubmitActivity--bundle" + tvAll.getText().toString().trim() + "--orderId--" + orderNo + "--orderType--rentType");
                            startActivity(PayActivity.class, bundle);
                            ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                            ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                        } else {
                            Intent comeIntent = new Intent();
                            comeIntent.setAction(Constant.BROADCAST_ACTION_Login);
                            comeIntent.putExtra("refreshHome", true);
                            sendBroadcast(comeIntent);
                            Intent intent = new Intent(OrderSubmitActivity.this, OrderDetailActivity.class);
                            String orderNo = (String) body;
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("flag", 1);
                            intent.putExtra("status", 1);
                            // Integer.valueOf needs rentType to be a decimal number string, as
                            // every type handled on this screen is.
                            intent.putExtra("orderType", Integer.valueOf(OrderSubmitActivity.this.rentType));
                            OrderSubmitActivity.this.startActivity(intent);
                            ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                            ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoadingUtils.getInstance().stopLoading();
                }

                @Override
                public void onErrors(String errCode, String message) {
                    // Errors only stop the overlay; any message text from the server is shown
                    // through onMessage.
                    LoadingUtils.getInstance().stopLoading();
                }

                @Override
                public void onMessage(String code, String message) {
                    super.onMessage(code, message);
                    ToastUtils.showToast(OrderSubmitActivity.this, message);
                }
            });
        }

    }

    /**
     * 暂存所选的取车时间
     */
    final String[] tempTime = {""};

    /**
     * 选择取还车时间
     */
    private void initTimePicker(final TextView textView, final int flag) throws ParseException {
        //选择时间
        String beginTime = "";
        // These locals shadow the fields of the same name and hold only the selectable range
        // passed to TimeSelector; the fields change only in the result handler. For flag 1 the
        // range starts at the current beginTime field and ends at today's day of month plus 30,
        // written as a raw number with hour and minute unpadded, and "13" ends at 00:00 instead.
        String endTime = "";
        Calendar calendar = Calendar.getInstance();
        if (flag == 1) {//选择取车时间
            switch (rentType) {
                case "0":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
                case "1":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
                case "2":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
                case "13":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + "00:00";
                    break;
                case "14":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
                case "3":
                case "4":
                case "5":
                    beginTime = this.beginTime;
                    endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 30) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
            }
        } else if (flag == 2) {//选择还车时间
            switch (rentType) {
                case "0":
                    calendar = Calendar.getInstance();
                    // The earliest return is the take time just picked (tempTime) or, if none was
                    // picked, the beginTime field, plus a per-type minimum. That minimum is 30
                    // minutes for "0", the next day at 05:00 for "1", a month later at 05:00 for
                    // "2", and 1 day, 1 month, 3 months, 6 months and 1 year for "13", "14", "3",
                    // "4" and "5". Example for "0": a take time of 14:10 gives an earliest return
                    // of 14:40. The latest return is 23:59 three days from today for "0" and fifty
                    // years from today otherwise.
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.MINUTE, 30);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 3) + " " + "23:59";
                    break;
                case "1":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.DATE, 1);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd ") + "05:00";
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "2":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.MONTH, 1);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd ") + "05:00";
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "13":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.DATE, 1);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "14":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.MONTH, 1);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "3":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.MONTH, 3);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "4":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.MONTH, 6);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
                case "5":
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parse(TextUtils.isEmpty(tempTime[0]) ? OrderSubmitActivity.this.beginTime : tempTime[0], "yyyy-MM-dd HH:mm"));
                    calendar.add(Calendar.YEAR, 1);
                    beginTime = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm");
                    endTime = Calendar.getInstance().get(Calendar.YEAR) + 50 + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + "23:59";
                    break;
            }
        }
        TimeSelector selector = new TimeSelector(OrderSubmitActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Picking a take time only stores it in tempTime and opens the return picker.
                // Nothing is committed until that picker reports a time, and tempTime is never
                // cleared, so a later return-only pick starts from this stored take time.
                if (flag == 1) {
                    tempTime[0] = time;
                    try {
                        initTimePicker(tvOrderReturnTime, 2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(tempTime[0])) {
                        // Commits the stored take time before updating both texts. endTime is
                        // assigned before the return text so that the watcher from initListener,
                        // fired by that setText, quotes the new period.
                        OrderSubmitActivity.this.beginTime = tempTime[0];
                    }
                    tvOrderTakeTime.setText(DateUtil.format(DateUtil.parse(OrderSubmitActivity.this.beginTime, "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日 HH:mm"));
                    OrderSubmitActivity.this.endTime = time;
                    tvOrderReturnTime.setText(DateUtil.format(DateUtil.parse(time, "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日 HH:mm"));
                }
            }
        }, beginTime, endTime);

        if (flag == 1) {//选择取车时间
            selector.setTitle(OrderSubmitActivity.this.getString(R.string.os_text_taketime1));
            selector.setNextBtTip(OrderSubmitActivity.this.getString(R.string.os_text_next));
        } else {//选择还车时间
            selector.setTitle(OrderSubmitActivity.this.getString(R.string.os_text_returntime1));
            selector.setNextBtTip(OrderSubmitActivity.this.getString(R.string.os_text_sure));
            // For each type but "0" the return picker offers dates only; hour and minute stay as
            // the range gives them.
            if (!"0".equals(rentType)) {//非"0"类型只选择日期，不可滚动时和分
                selector.disScrollUnit(TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
            }
        }

        selector.setIsLoop(true);
        selector.show();
    }

    /**
     * Only RESULT_OK results are handled. A map result with keyDown set turns the switch off, and
     * its listener clears the row. Otherwise the chosen address and coordinates (defaulting to -1)
     * go to getServiceMessage, which prices delivery from the pick-up branch and collection from
     * the return branch. Request 103 replaces both the return branch id and returnCar, so turning
     * collection off later restores the new branch name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == Constant.KEY_MAP_GIVE) {
                String showAddress = data.getStringExtra("select_location");
                double lat = data.getDoubleExtra("lat", -1);
                double lng = data.getDoubleExtra("lng", -1);
                if (!data.getBooleanExtra("keyDown", false)) {
                    getServiceMessage(tvOrderTakecar, tvOrderGive, "1", takeBranchId, showAddress, lat, lng);
                } else {
                    swGive.setChecked(false);
                }
            } else if (requestCode == Constant.KEY_MAP_TAKE) {
                String showAddress = data.getStringExtra("select_location");
                double lat = data.getDoubleExtra("lat", -1);
                double lng = data.getDoubleExtra("lng", -1);
                if (!data.getBooleanExtra("keyDown", false)) {
                    getServiceMessage(tvOrderReturncar, tvOrderTake, "2", retBranchId, showAddress, lat, lng);
                } else {
                    swTake.setChecked(false);
                }
            } else if (requestCode == 103) {
                String showAddress = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                retBranchId = data.getStringExtra("branchId");
                tvOrderReturncar.setText(showAddress);
                returnCar = showAddress;
            }

        }
    }

}
