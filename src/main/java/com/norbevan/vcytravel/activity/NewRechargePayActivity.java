/*
 * Shows the fee breakdown for one order, lets the user pick a coupon and a payment channel, and
 * submits the payment. initData reads the order number and use type from the intent, then
 * initMoneyDetail loads the fee items, total, balance and coupon count from one of two endpoints,
 * chosen by whether the use type is "A". updatePayMentMoney redraws the amount and selects the
 * balance or Ali channel by comparing mPaymentMoney with userMoney, and coupon picks arriving over
 * EventBus re-query the total through initPayment. Confirm does nothing until a fee load has
 * succeeded, then routes by mPayType and use type to balance or WX/Ali payment, each with an "A"
 * and a non-"A" variant.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.bean.WXMap;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.PayResult;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.adapter.RechargePayMoneyDetailAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HourBalancePayRequest;
import com.norbevan.vcytravel.net.request.LongBalancePayRequest;
import com.norbevan.vcytravel.net.request.LongPayRequest;
import com.norbevan.vcytravel.net.request.MoneyDetailRequest;
import com.norbevan.vcytravel.net.request.PayRequest;
import com.norbevan.vcytravel.net.request.WXExtData;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.CouponListBean;
import com.norbevan.vcytravel.net.result.LongBalancePaySuccBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.PayMoneyDetailBean;
import com.norbevan.vcytravel.net.result.PaymentBean;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.JsonUtils;
import com.norbevan.vcytravel.utils.NewPayUtils;
import com.norbevan.vcytravel.view.ExpandableLayout;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRechargePayActivity extends BaseActivity {
    /**
     * Account balance from the fee response; updatePayMentMoney compares it with mPaymentMoney to
     * decide whether balance payment is allowed.
     */
    private double userMoney;
    private String tag;
    /**
     * Written only by updateUI; PayForOrderByType reads it on confirm, and the WX/Ali requests
     * send it as the pay type string.
     */
    private String mPayType = "0";//0--余额支付 1--微信支付  2--支付宝支付
    private double couponPrice;//优惠金额
    private double couponBigPrice;
    /**
     * View fields are bound by the generated ViewBinder and left package-private so it can assign
     * them.
     */
    ScrollListView mlistViewMoneyDetail;
    private RechargePayMoneyDetailAdapter mAdapterMoneyDetail;
    /**
     * Shared with the adapter, which is built over this same list instance, so
     * notifyDataSetChanged shows whatever was appended.
     */
    private List<PayMoneyDetailBean.ItemListBean> mListMoneyDetail = new ArrayList<>();
    /**
     * Set from the fee response total, replaced by each successful initPayment, and sent,
     * formatted by CommonUtils.DoubleUtils, as the amount in the balance and "A" WX/Ali requests.
     */
    private double mPaymentMoney = 0;//最终的支付金额 根据是否使用优惠券而改变
    /**
     * Total before any coupon; it is sent as the price to the coupon screen and restored when a
     * coupon query fails with no coupon active.
     */
    private double queryCouponMoney;// 使用优惠券的金额
    /**
     * Set only after a successful fee load, so after a failed load the confirm button keeps doing
     * nothing.
     */
    private boolean mIsInitFinish = false;//费用明细加载完成时置true

    TextView textPayByBalance;
    /**
     * Coupon count from the fee response; zero blocks opening the coupon screen and selects the
     * gray hint text.
     */
    private int discountNum; //优惠数量
    private String castType;
    /**
     * "0" means no coupon is applied; any other value is the chosen coupon's id, sent with every
     * payment request.
     */
    private String eventId = "0";
    private String mOrderNo;
    /**
     * The dialog behind mTextBtnPayTip shows this only when it is non-empty.
     */
    private String mPayTip = "";       // 费用说明
    /**
     * Every value other than "A" takes the second set of endpoints (long pay info, LONG_ORDER_PAY,
     * LONG_BALANCE_PAY).
     */
    private String mUseCarType = "A";     //用车类型 A为短租
    TextView mTextOrderNum;
    TextView mBalance;
    RelativeLayout mLayoutBtnCoupon;
    TextView mCouponDesc;
    TextView mTextCouponHint;
    TextView mTextPayment;
    RelativeLayout mLayoutBtnBalancePay;
    RelativeLayout mLayoutBtnAliPay;
    RelativeLayout mLayoutBtnWXPay;
    TextView mToalaMoney;
    ExpandableLayout expandTotalPay;
    ImageView mPayBalanceIconCheck;
    ImageView mPayAlipayIconCheck;
    ImageView mPayWeichatIconCheck;
    Button mBtnConfirmPay;
    LinearLayout mLayout;
    TextView mTextBtnPayTip;//  费用说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration lets getCouponEvent receive the coupon picked on the coupon screen; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, a destroyed activity no longer receives coupon events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Listeners are attached after bind, because initListener calls methods on the bound
        // fields, which are null before binding.
        setContentView(R.layout.act_new_recharge_pay);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.order_pay_title));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    /**
     * Each of the six views uses this activity as its listener, and onClick tells them apart by
     * view id.
     */
    private void initListener() {
        mLayoutBtnBalancePay.setOnClickListener(this);
        mLayoutBtnAliPay.setOnClickListener(this);
        mLayoutBtnWXPay.setOnClickListener(this);
        mLayoutBtnCoupon.setOnClickListener(this);
        mBtnConfirmPay.setOnClickListener(this);
        mTextBtnPayTip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Extras read here are "orderNo", "castType" and "use_type"; mUseCarType keeps "A" only
        // when no assignment from the intent happens.
        mOrderNo = getIntent().getStringExtra("orderNo");
        castType = getIntent().getStringExtra("castType");
        try {
            mUseCarType = getIntent().getStringExtra("use_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fee load is asynchronous, so the order number is shown before the amounts arrive.
        initMoneyDetail();
        mTextOrderNum.setText(mOrderNo);

    }

    /**
     * 初始化费用数据
     */
    private void initMoneyDetail() {
        if (mUseCarType.equals("A")) {// 当前订单为短租订单时
            initHourPay();
        } else {
            initLongPay();
        }
    }

    /**
     * Same flow as initHourPay, except for the long pay info URL and a request that also carries
     * mUseCarType.
     */
    private void initLongPay() {
        LoadingUtils.getInstance().showLoading(this);
        MoneyDetailRequest request = new MoneyDetailRequest(ServerApi.USER_ID, ServerApi.TOKEN, mOrderNo, mUseCarType);
        mNetManager.getData(ServerApi.Api.GET_LONG_PAY_INFO_URL, request, new JsonCallback<PayMoneyDetailBean>(PayMoneyDetailBean.class) {
            @Override
            public void onSuccess(PayMoneyDetailBean payMoneyDetailBean, Call call, Response response) {
                if (payMoneyDetailBean != null) {
                    mPayTip = payMoneyDetailBean.getBjmpPrompt();
                    // addAll appends rather than replaces, so each successful load adds its items
                    // to any already in the list.
                    mListMoneyDetail.addAll(payMoneyDetailBean.getItemList());
                    // The adapter is created once over the shared list; later loads only reattach
                    // it and notify.
                    if (mAdapterMoneyDetail == null)
                        mAdapterMoneyDetail = new RechargePayMoneyDetailAdapter(NewRechargePayActivity.this, mListMoneyDetail);
                    mlistViewMoneyDetail.setAdapter(mAdapterMoneyDetail);
                    mAdapterMoneyDetail.notifyDataSetChanged();
                    mPaymentMoney = payMoneyDetailBean.getTotalMoney();
                    userMoney = payMoneyDetailBean.getUserMoney();
                    mBalance.setText("( " + StringUtils.doubleRMBStringParse(userMoney) + " )");
                    // The loaded total is also kept as the no-coupon amount used by the coupon
                    // screen and the coupon error path.
                    queryCouponMoney = mPaymentMoney;
                    mToalaMoney.setText(StringUtils.doubleRMBStringParse(String.valueOf(mPaymentMoney)));
                    discountNum = payMoneyDetailBean.getDiscountNum();
                    // With zero coupons the hint is gray with the no-coupon text; otherwise it is
                    // red and shows the count, for example 3 gives "3张优惠劵可用".
                    if (discountNum == 0) {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.text_gray));
                        mTextCouponHint.setText(getResources().getString(R.string.no_coupon_foruse));
                    } else {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.red));
                        mTextCouponHint.setText(discountNum + "张优惠劵可用");
                    }
                }
                // Runs even when the response bean is null; on a first load both amounts are still
                // 0, so 0 > 0 is false and balance is selected.
                updatePayMentMoney();
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                // Set last, so confirm is enabled only after amounts and channel have been drawn.
                mIsInitFinish = true;
            }

            @Override
            public void onErrors(String code, String msg) {
                // On failure the loading dialog is closed and the message shown; nothing else
                // changes and confirm stays disabled.
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                ToastUtils.showToast(NewRechargePayActivity.this, msg);
            }
        });
    }

    /**
     * 初始化短租费用 数据
     */
    private void initHourPay() {
        // Uses GET_PAY_INFO_URL with a request that carries no use type; the success and error
        // handling match initLongPay.
        LoadingUtils.getInstance().showLoading(this);
        MoneyDetailRequest request = new MoneyDetailRequest(ServerApi.USER_ID, ServerApi.TOKEN, mOrderNo);
        mNetManager.getData(ServerApi.Api.GET_PAY_INFO_URL, request, new JsonCallback<PayMoneyDetailBean>(PayMoneyDetailBean.class) {
            @Override
            public void onSuccess(PayMoneyDetailBean payMoneyDetailBean, Call call, Response response) {
                if (payMoneyDetailBean != null) {
                    mPayTip = payMoneyDetailBean.getBjmpPrompt();
                    mListMoneyDetail.addAll(payMoneyDetailBean.getItemList());
                    if (mAdapterMoneyDetail == null)
                        mAdapterMoneyDetail = new RechargePayMoneyDetailAdapter(NewRechargePayActivity.this, mListMoneyDetail);
                    mlistViewMoneyDetail.setAdapter(mAdapterMoneyDetail);
                    mAdapterMoneyDetail.notifyDataSetChanged();
                    mPaymentMoney = payMoneyDetailBean.getTotalMoney();
                    userMoney = payMoneyDetailBean.getUserMoney();
                    mBalance.setText("( " + StringUtils.doubleRMBStringParse(userMoney) + " )");
                    queryCouponMoney = mPaymentMoney;
                    mToalaMoney.setText(StringUtils.doubleRMBStringParse(String.valueOf(mPaymentMoney)));
                    discountNum = payMoneyDetailBean.getDiscountNum();
                    if (discountNum == 0) {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.text_gray));
                        mTextCouponHint.setText(getResources().getString(R.string.no_coupon_foruse));
                    } else {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.red));
                        mTextCouponHint.setText(discountNum + "张优惠劵可用");
                    }
                }
                updatePayMentMoney();
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                mIsInitFinish = true;
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                ToastUtils.showToast(NewRechargePayActivity.this, msg);
            }
        });
    }


    /**
     * Maps 0, 1 and 2 to balance, WX and Ali: the chosen icon gets the selected image, the other
     * two the unselected one, and mPayType gets the same digit as a string. Any other value
     * changes nothing.
     */
    private void updateUI(int isWhich) {
        switch (isWhich) {
            case 2:
                mPayBalanceIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayAlipayIconCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mPayWeichatIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayType = "2";
                break;
            case 1:
                mPayBalanceIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayAlipayIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayWeichatIconCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mPayType = "1";
                break;
            case 0:
                mPayBalanceIconCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mPayAlipayIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayWeichatIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayType = "0";
                break;
        }
    }

    /**
     * 更新支付金额 余额
     */
    private void updatePayMentMoney() {
        // For example, a total of 120.5 with a balance of 100 makes the balance row unclickable
        // and gray and selects Ali; an equal total and balance keeps balance payment allowed and
        // selected. Every call resets the channel, overriding the user's earlier choice.
        mTextPayment.setText(StringUtils.doubleRMBStringParse(mPaymentMoney));
        if (mPaymentMoney > userMoney) {//余额小于所消费金额
            // Turning off clickability makes taps on the balance row do nothing, so balance cannot
            // be reselected while it is short.
            mLayoutBtnBalancePay.setClickable(false);
            mBalance.setTextColor(getResources().getColor(R.color.gray));
            textPayByBalance.setTextColor(getResources().getColor(R.color.gray));
            updateUI(2);
        } else {//余额大于所消费金额
            mLayoutBtnBalancePay.setClickable(true);
            mBalance.setTextColor(getResources().getColor(R.color.red));
            textPayByBalance.setTextColor(getResources().getColor(R.color.text_black));
            updateUI(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id switch below acts on this screen's
        // views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_new_recharge_pay_layout_btn_coupon:
                // 可用的优惠券大于0才能点击优惠券
                if (discountNum != 0) {
                    // The price is the pre-coupon total as a string, for example 120.5 gives
                    // "120.5"; the current eventId and use type go along too.
                    Bundle bundle = new Bundle();
                    bundle.putString("price", queryCouponMoney + "");
                    bundle.putString("turnTag", "RechargePayActivity");
                    bundle.putString("eventId", eventId);
                    bundle.putString("use_type", mUseCarType);
                    // The chosen coupon comes back as a "coupon" MessageEvent handled in
                    // getCouponEvent, not through an activity result handled here.
                    NewRechargePayActivity.this.startActivityForResult(DiscountCouponActivity.class, bundle);
                }
                break;
            case R.id.act_new_recharge_pay_layout_btn_balance_pay:
                updateUI(0);
                break;
            case R.id.act_new_recharge_pay_layout_btn_ali_pay:
                updateUI(2);
                break;
            case R.id.act_new_recharge_pay_layout_btn_wx_pay:
                updateUI(1);
                break;
            case R.id.act_new_balance_btn_confirm_pay:
                // Until a fee load has succeeded, a tap on confirm is ignored without any message.
                if (mIsInitFinish) {
                    PayForOrderByType(mPayType);
                }
                break;
            case R.id.text_btn_pay_tip:
                if (!TextUtils.isEmpty(mPayTip)) {
                    CommonUtils.commonDialogShow(NewRechargePayActivity.this, "待缴费提示", mPayTip, true);
                }
                break;
            default:
                break;
        }
    }

    //支付对应的订单
    private void PayForOrderByType(String mPayType) {
        // Both "1" and "2" go to payByAliOrWX, which reads the mPayType field, not this parameter;
        // any other value does nothing.
        switch (mPayType) {
            case "2":
            case "1":
                payByAliOrWX();
                break;
            case "0":
                PayByBalance();
                break;
            default:
                break;

        }
    }

    // 微信和支付宝支付
    private void payByAliOrWX() {
        // The same "A" test as initMoneyDetail picks the endpoint, so fee loading and payment
        // always use the same pair.
        if (mUseCarType.equals("A")) {// 当前订单为短租时
            payHourOrder(mPayType);
        } else {
            payLongOrder(mPayType);
        }
    }

    // 长租微信和支付宝支付
    private void payLongOrder(String mPayType) {
        LoadingUtils.getInstance().showLoading(NewRechargePayActivity.this);
        LongPayRequest request = new LongPayRequest(ServerApi.USER_ID,
                ServerApi.TOKEN,
                mOrderNo,
                eventId,
                "" + mPayType,
                mUseCarType);
        mNetManager.getData(ServerApi.Api.LONG_ORDER_PAY, request,
                new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
                    @Override
                    public void onSuccess(WXAndAliPayBean mInfo, Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading();
                        // Set on every successful response, before the pay type is checked, even
                        // when no payment channel ends up launched.
                        RentalApplication.mIsOrderPay = true;
                        // Any exception, such as a missing result map, is printed and the user is
                        // told the payment failed.
                        try {
                            String payType = mInfo.getPayType();
                            // The pay type in the server response picks the channel, not the local
                            // mPayType; a value other than "1" or "2" launches nothing and shows
                            // no message.
                            if ("1".equals(payType)) {
                                WXMap wxMap = new WXMap();
                                wxMap.setPayType(mInfo.getPayType());
                                WXMap.ResultMapBean wxBean = new WXMap.ResultMapBean();
                                wxBean.setPackageX(mInfo.getResultMap().getPackageX());
                                wxBean.setAppid(mInfo.getResultMap().getAppid());
                                wxBean.setSign(mInfo.getResultMap().getSign());
                                wxBean.setPartnerid(mInfo.getResultMap().getPartnerid());
                                wxBean.setPrepayid(mInfo.getResultMap().getPrepayid());
                                wxBean.setNoncestr(mInfo.getResultMap().getNoncestr());
                                wxBean.setTimestamp(mInfo.getResultMap().getTimestamp());
                                wxMap.setResultMap(wxBean);
                                // The extra data passed along with the WX payment is built from
                                // the constant 2, the response status and the order number,
                                // serialized to JSON.
                                WXExtData wxData = new WXExtData(2, mInfo.getStatus(), mOrderNo);
                                NewPayUtils.wxPay(NewRechargePayActivity.this, wxMap, JsonUtils.gsonString(wxData));
                            } else if ("2".equals(payType)) {
                                AliMap aliMap = new AliMap();
                                aliMap.setPayType(mInfo.getPayType());
                                AliMap.ResultMapBean ali = new AliMap.ResultMapBean();
                                ali.setResult(mInfo.getResultMap().getResult());
                                aliMap.setResultMap(ali);
                                NewPayUtils.getNewPayUtils();
                                // The Ali SDK result comes back through mHandler as an
                                // SDK_PAY_FLAG message.
                                NewPayUtils.aliPay(NewRechargePayActivity.this, aliMap.getResultMap().getResult(), mHandler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(NewRechargePayActivity.this, "支付失败");
                        }

                    }

                    @Override
                    public void onErrors(String errors, String errorsStr) {
                        LoadingUtils.getInstance().stopLoading();
                        ToastUtils.showToast(NewRechargePayActivity.this, errorsStr);
                    }
                });
    }


    // 短租微信和支付宝支付
    private void payHourOrder(String mPayType) {
        LoadingUtils.getInstance().showLoading(this);
        // The amount is mPaymentMoney formatted by CommonUtils.DoubleUtils, so the coupon-adjusted
        // total is what is sent; eventId fills two of the arguments.
        PayRequest request = new PayRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                "3", "" + mPayType,
                "" + CommonUtils.DoubleUtils(mPaymentMoney),
                mOrderNo, "", eventId, "0", eventId);
        mNetManager.getData(ServerApi.Api.ORDER_PAY, request, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean mInfo, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                RentalApplication.mIsOrderPay = true;
                try {
                    String payType = mInfo.getPayType();
                    if ("1".equals(payType)) {
                        WXMap wxMap = new WXMap();
                        wxMap.setPayType(mInfo.getPayType());
                        WXMap.ResultMapBean wxBean = new WXMap.ResultMapBean();
                        wxBean.setPackageX(mInfo.getResultMap().getPackageX());
                        wxBean.setAppid(mInfo.getResultMap().getAppid());
                        wxBean.setSign(mInfo.getResultMap().getSign());
                        wxBean.setPartnerid(mInfo.getResultMap().getPartnerid());
                        wxBean.setPrepayid(mInfo.getResultMap().getPrepayid());
                        wxBean.setNoncestr(mInfo.getResultMap().getNoncestr());
                        wxBean.setTimestamp(mInfo.getResultMap().getTimestamp());
                        wxMap.setResultMap(wxBean);
                        // Unlike payLongOrder, the extra data here uses the fixed values 1 and "4"
                        // with the order number.
                        WXExtData wxData = new WXExtData(1, "4", mOrderNo);
                        NewPayUtils.wxPay(NewRechargePayActivity.this, wxMap, JsonUtils.gsonString(wxData));
                    } else if ("2".equals(payType)) {
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(mInfo.getPayType());
                        AliMap.ResultMapBean ali = new AliMap.ResultMapBean();
                        ali.setResult(mInfo.getResultMap().getResult());
                        aliMap.setResultMap(ali);
                        NewPayUtils.getNewPayUtils();
                        NewPayUtils.aliPay(NewRechargePayActivity.this, aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(NewRechargePayActivity.this, "支付失败");
                }

            }

            @Override
            public void onErrors(String errors, String errorsStr) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(NewRechargePayActivity.this, errorsStr);
            }
        });
    }

    /**
     * Reached only when mPayType is "0"; the use type then picks the "A" or non-"A" balance
     * endpoint.
     */
    public void PayByBalance() {
        if (mUseCarType.equals("A")) {// 短租
            HourPay();
        } else {//长租
            LongPay();
        }
    }

    private void LongPay() {
        // Sends the formatted amount, eventId and use type, with "3", an empty string and "0" as
        // fixed arguments.
        LongBalancePayRequest request = new LongBalancePayRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                "3", mOrderNo, "",
                "" + CommonUtils.DoubleUtils(mPaymentMoney),
                eventId, String.valueOf(0), mUseCarType);
        mNetManager.getData(ServerApi.Api.LONG_BALANCE_PAY, request, new JsonCallback<LongBalancePaySuccBean>(LongBalancePaySuccBean.class) {
            @Override
            public void onSuccess(LongBalancePaySuccBean mInfo, Call call, Response response) {
                // Only error code "0" continues. Any other code leaves the screen open and shows
                // a failure message.
                if (getErroCode().equals("0")) {
                    //STATUS为11 或者10
                    if (mInfo.getStatus() == 11||mInfo.getStatus() == 10) {
                        Intent intent = new Intent(NewRechargePayActivity.this, PaySucessForBalanceActivity.class);
                        intent.putExtra("money", CommonUtils.DoubleUtils(mPaymentMoney));
                        intent.putExtra("castType", "1");
                        startActivity(intent);
                        ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                        finish();
                    } else {
                        // This branch also closes LongOrderDetailActivity before starting the
                        // result screen and adds the order number under Constant.KEY_ORDER_NO;
                        // both branches pass castType "1".
                        ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                        Intent intent = new Intent(NewRechargePayActivity.this, PaySucessForBalanceActivity.class);
                        intent.putExtra(Constant.KEY_ORDER_NO, mOrderNo);
                        intent.putExtra("money", CommonUtils.DoubleUtils(mPaymentMoney));
                        intent.putExtra("castType", "1");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(NewRechargePayActivity.this, "支付失败");
                }
            }

            @Override
            public void onErrors(String errors, String errorsStr) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(NewRechargePayActivity.this, errorsStr);
            }

        });


    }

    private void HourPay() {
        LoadingUtils.getInstance().showLoading(this);
        HourBalancePayRequest request = new HourBalancePayRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                "3", mOrderNo, "",
                "" + CommonUtils.DoubleUtils(mPaymentMoney),
                eventId, String.valueOf(0), eventId);
        // The response body is read as a plain Object and ignored; reaching onSuccess is what
        // counts as paid.
        mNetManager.getData(ServerApi.Api.BALANCE_PAY, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // 移除该请求并取消所有网络请求
                OkGo.delete(mNetManager.getRequestUrl(ServerApi.Api.BALANCE_PAY, request));
                OkGo.getInstance().cancelAll();
                LoadingUtils.getInstance().stopLoading();
                // Unlike LongPay, the result screen gets castType "3" and the order number under
                // the key "orderNo".
                Intent intent = new Intent(NewRechargePayActivity.this, PaySucessForBalanceActivity.class);
                intent.putExtra("orderNo", mOrderNo);
                intent.putExtra("money", CommonUtils.DoubleUtils(mPaymentMoney));
                intent.putExtra("castType", "3");
                startActivity(intent);
                // This screen is closed through ActivityManagerUtils rather than finish(),
                // together with TrafficViolationDetailsActivity.
                ActivityManagerUtils.getInstance().killActivity(NewRechargePayActivity.class);
                ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                ActivityManagerUtils.getInstance().killActivity(NewRechargePayActivity.class);
            }

            @Override
            public void onErrors(String errors, String errorsStr) {
                // Only this error handler calls the parent callback's onErrors before closing the
                // loading dialog and showing the message.
                super.onErrors(errors, errorsStr);
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                ToastUtils.showToast(NewRechargePayActivity.this, errorsStr);
            }
        });

    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the activity, the main
     * thread, so the toasts and screen closing below run on the UI thread. It handles only
     * SDK_PAY_FLAG messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NewPayUtils.SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        /*支付成功*/
                        ToastUtils.showToast(NewRechargePayActivity.this, "支付成功");
                        // On success this screen and two others are closed; any other status only
                        // shows a toast and leaves the screen open.
                        ActivityManagerUtils.getInstance().killActivity(NewRechargePayActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.class);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        /*支付失败*/
                        ToastUtils.showToast(NewRechargePayActivity.this, "支付失败");
                    }
                    break;

                default:
                    break;
            }
        }
    };


    //接收选择优惠券的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponEvent(MessageEvent event) {
        // Only the "coupon" tag is handled; events with any other tag are ignored.
        switch (event.getTag()) {
            //得到优惠券点击的消息
            case "coupon":
                final CouponListBean.DataBean couponBean = (CouponListBean.DataBean) event.getT();
                if (couponBean != null) {
                    // Picking the coupon already applied toggles it off: the bean itself is
                    // changed to id 0 and the default label, so initPayment asks for the no-coupon
                    // total. For example, with eventId "15", choosing coupon 15 again sends "0".
                    if (eventId.equals(String.valueOf(couponBean.getPublishEventId()))) {
                        //再次选择当前已用的优惠券时取消使用
                        eventId = "0";
                        couponBean.setPublishEventId(0);
                        couponBean.setEventDesc(getString(R.string.text_coupon));
                    }
                    initPayment(couponBean);

                }

                break;
        }

    }

    /**
     * 根据所选优惠券重新获取支付金额
     */
    private void initPayment(final CouponListBean.DataBean couponBean) {
        LoadingUtils.getInstance().showLoading(this);
        PayRequest request = new PayRequest(ServerApi.USER_ID,
                ServerApi.TOKEN,
                mOrderNo,
                String.valueOf(couponBean.getPublishEventId()),
                mUseCarType);
        mNetManager.getData(ServerApi.Api.INIT_PAYMENT_URL, request, new JsonCallback<PaymentBean>(PaymentBean.class) {
            @Override
            public void onSuccess(PaymentBean paymentBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                eventId = String.valueOf(couponBean.getPublishEventId());
                mCouponDesc.setText(couponBean.getEventDesc());
                // The server's total replaces the current amount outright; it is not computed from
                // queryCouponMoney here.
                mPaymentMoney = paymentBean.getTotalAmount();
                if (eventId.equals("0")) {
                    if (discountNum == 0) {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.text_gray));
                        mTextCouponHint.setText(getResources().getString(R.string.no_coupon_foruse));
                    } else {
                        mTextCouponHint.setTextColor(getResources().getColor(R.color.red));
                        mTextCouponHint.setText(discountNum + "张优惠劵可用");
                    }
                } else {
                    // With a coupon applied, the hint shows the server's reduced-amount text
                    // instead of the coupon count.
                    mTextCouponHint.setText(paymentBean.getReducedMoney());
                }
                // Redrawing may switch the channel, for example back to balance when the new total
                // fits within the balance.
                updatePayMentMoney();
            }

            @Override
            public void onErrors(String errors, String errorsStr) {
                LoadingUtils.getInstance().stopLoading(NewRechargePayActivity.this);
                ToastUtils.showToast(NewRechargePayActivity.this, errorsStr);
                // When no coupon is active, including just after a deselect, the pre-coupon total
                // and the default texts are restored; otherwise the previous coupon's amounts are
                // kept as they were.
                if (eventId.equals("0")) {
                    mPaymentMoney = queryCouponMoney;
                    mCouponDesc.setText(getString(R.string.text_coupon));
                    mTextCouponHint.setTextColor(getResources().getColor(R.color.red));
                    mTextCouponHint.setText(discountNum + "张优惠劵可用");
                    updatePayMentMoney();
                }
            }
        });
    }

    /**
     * 更新最终付款额
     * isUseCoupon 是否使用了优惠券
     */
    private void updateFinalMoneyText(double moneyTemp, boolean isUseCoupon, double discount) {
        //使用优惠券的 总价和折扣后的价格
        //未使用的 使用了折扣券前的总价
        if (isUseCoupon) {
            // The discount is subtracted and the result clamped at zero, so 30 minus a discount of
            // 50 gives 0. Without a coupon, mPaymentMoney is left as is and only redrawn.
            mPaymentMoney = moneyTemp - discount;
            if (mPaymentMoney < 0) {
                mPaymentMoney = 0;
            }
        }
        updatePayMentMoney();
    }
}
