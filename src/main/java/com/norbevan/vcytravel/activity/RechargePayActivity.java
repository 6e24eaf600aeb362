/*
 * Payment screen that sets up an amount and the payment rows according to the calling screen's tag
 * from the launch intent. It then sends a recharge, order-payment or balance-payment request, or
 * hands third-party payment data to NewPayUtils. initView binds views, registers on EventBus and
 * wires listeners; initData reads extras and calls setUpForTag, which chooses the visible rows and
 * may start the coupon, points or deposit-amount requests. Coupon events, the points switch and
 * the points picker all feed updateMoneyText, which keeps mPayMoney as money minus the points
 * value minus couponPrice. Alipay results return through mHandler, and a successful balance
 * payment opens a result screen; both paths close this screen through ActivityManagerUtils.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.garsanex.dependencieslib.bean.WXMap;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.PayResult;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CouponListRequest;
import com.norbevan.vcytravel.net.request.LongBalancePayRequest;
import com.norbevan.vcytravel.net.request.PayIntegralRequest;
import com.norbevan.vcytravel.net.request.PayRequest;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest2;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.CouponListBean;
import com.norbevan.vcytravel.net.result.DepositBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.PayIntegralBean;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.NewPayUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargePayActivity extends BaseActivity {


    public final static int CHOOSE_COUPON = 1;
    /**
     * These view fields are package-private so the generated ViewBinder in the same package can
     * assign them; they are null again after unbind.
     */
    TextView tvMoneyCount;
    RelativeLayout rlUnionpay;
    RelativeLayout rlAlipay;
    RelativeLayout rlWeixin;
    TextView rechargeType;
    RelativeLayout rlLeftPay;
    RelativeLayout rl_chose_coupon;
    TextView tv_coupon_price;
    View vLeftPay;
    View vUnionpay;


    //定义参数
    private String money;// 支付金额
    private String price;
    private String orderNo;//订单号
    private String eventId;//事件id
    private String typeFlag;
    private String tag;// 用于标识上一个页面来自哪里
    private String originMoney;// 原始的价格
    /**
     * Amount subtracted in updateMoneyText; getCouponEvent sets it from the chosen coupon, and for
     * a discount coupon replaces it with the computed discount.
     */
    private double couponPrice = 0.00;// 优惠券面值
    /**
     * Upper limit for a discount coupon's computed amount; 0 means no limit is applied.
     */
    private double couponBigPrice;
    /**
     * Filled only in the TrafficViolationDetailsActivity branch; otherwise it stays 0, and
     * payOrder sends it as the string "0".
     */
    private int violationId;// 违章的Id
    private String orderType;
    private String vehNo;
    private String chargeType;// 充值类型
    /**
     * Read from SharedPreferences only in the WalletActivity branch and shown as the message of
     * the wishes dialog.
     */
    private String dialogmsg;
    private String tips;
    /**
     * Kept as a field so WisheForDeposit's success callback can dismiss the dialog that
     * NoticeDialogForWishes opened.
     */
    private AlertDialog dialog;
    /**
     * Coupon list from the last successful QueryCoupon response; only its size is shown.
     */
    private List<CouponListBean.DataBean> data;
    ImageView mImageBtnIntegralHint;//积分抵扣
    ImageView mImageBtnIntegralHintOther;//积分为抵扣图标
    TextView mTextEqualMoney;
    TextView mTextUseIntegral;
    LinearLayout mLayoutIntegral;//积分模块
    RelativeLayout mLayoutEqualMoney;//使用积分金额模块
    Switch mSwitchShowLayout;
    TextView mTextScoreStr;
    RelativeLayout mLayoutBtnSelectIntegral;
    LinearLayout ll_wishes_pay;
    TextView tv_wish_tips;
    /**
     * Null until the points request in showIntegralLayout succeeds; the points switch listener
     * reads its list.
     */
    private PayIntegralBean mPayIntegralBean;
    /**
     * Built once in initPopWindow and shared by both points hint icons to show the usage rule.
     */
    private PopupWindow mPopWindwoRule;
    private TextView mTextUseCondition;//积分使用规则
    private RelativeLayout mLayoutBtnClosePop;//关闭弹窗
    /**
     * Built lazily on the first openSelectIntegralWindow call and reused afterwards.
     */
    private PopupWindow mPopWindwoIntegral;
    private NumberPickerView mPickerBtn1;
    /**
     * Amount sent by payOrder and balancePay for orders; other callers send money. Only
     * updateMoneyText(true, ...) and the order branch of setUpForTag change it.
     */
    private double mPayMoney = 0.00;
    /**
     * Picker labels, one per entry of mUseScoreMoneyBeanList, filled only while this list is
     * empty.
     */
    private List<String> mListTempIntegral = new ArrayList<>();// 积分
    /**
     * Index into mUseScoreMoneyBeanList. It starts at the last entry when points load, then
     * takes the picker wheel position when finish is pressed.
     */
    private int mCurIntegralPosition = 0;// 当前选中的积分的位置
    /**
     * Selectable points entries; mCurIntegralPosition indexes it and payment sends the id of the
     * selected entry.
     */
    private List<PayIntegralBean.ListUseScoreMoneyBean> mUseScoreMoneyBeanList = new ArrayList<>();// 选择的积分列表
    /**
     * Stays true unless the deposit-amount response arrives within one second, in which case the
     * delayed loading indicator is skipped.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_pay);
        // Must follow setContentView, because the binder requires every bound id to exist in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registration lets getCouponEvent receive coupon selections posted on the default bus.
        EventBus.getDefault().register(this);
        initToolBar(getString(R.string.recharge));
        setToolbarBackground(getResources().getColor(R.color.white));
        // Has to run before initListener, which attaches a dismiss listener to mPopWindwoRule and
        // would otherwise dereference null.
        initPopWindow();
        initListener();
        // The union pay row and its divider start hidden, and no branch of setUpForTag makes them
        // visible again.
        rlUnionpay.setVisibility(View.GONE);
        vUnionpay.setVisibility(View.GONE);

    }

    private void initPopWindow() {
        View mLayoutTempPopWindow = LayoutInflater.from(this).inflate(R.layout.act_recharge_pay_pop_window, null);
        mTextUseCondition = (TextView) mLayoutTempPopWindow.findViewById(R.id.act_recharge_pay_text_use_condition);
        mLayoutBtnClosePop = (RelativeLayout) mLayoutTempPopWindow.findViewById(R.id.act_recharge_pay_text_exit_pop_window);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Screen width in pixels minus 112, so on a 1080-pixel-wide display the popup is 968
        // pixels wide.
        int width = display.getWidth() - 112;// 填充屏幕的左右边距
        mPopWindwoRule = new PopupWindow(mLayoutTempPopWindow, width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus while it is shown.
        mPopWindwoRule.setFocusable(true);

        mLayoutBtnClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindwoRule != null)
                    mPopWindwoRule.dismiss();
            }
        });
    }

    private void initListener() {
        // The activity itself is the listener; onClick dispatches on the clicked view's id.
        rlUnionpay.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlLeftPay.setOnClickListener(this);
        ll_wishes_pay.setOnClickListener(this);
        mLayoutBtnSelectIntegral.setOnClickListener(this);
        mImageBtnIntegralHint.setOnClickListener(this);
        mImageBtnIntegralHintOther.setOnClickListener(this);

        mSwitchShowLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning on applies the entry at mCurIntegralPosition, which payment also sends.
                // Needs mPayIntegralBean loaded and its list non-empty.
                if (mSwitchShowLayout.isChecked()) {
                    mLayoutEqualMoney.setVisibility(View.VISIBLE);
                    // Replaces the list reference with the bean's list before indexing it, so the
                    // index must be valid for that list.
                    mUseScoreMoneyBeanList = mPayIntegralBean.getListUseScoreMoney();
                    updateMoneyText(true, String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getUseMoney()));
                } else {
                    mLayoutEqualMoney.setVisibility(View.GONE);

                    // Recomputes with a points value of 0, keeping any coupon.
                    updateMoneyText(true, "0");
                }
            }
        });

        mPopWindwoRule.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.5 dimming applied when the rule
                // popup is shown.
                updateBackGround(1f);
            }
        });

    }

    /**
     * 更新UI金额显示
     */
    private void updateMoneyText(boolean isShowEqualMoney, String calculateEqualMoney) {
        // With true, recomputes the payable total and stores it in mPayMoney; with false, only
        // shows the raw money string.
        if (isShowEqualMoney) {
            // money and calculateEqualMoney must both parse as numbers. Example: money "100",
            // points value "5", couponPrice 10 gives mPayMoney 85.0.
            mPayMoney = Double.parseDouble(money) - Double.parseDouble(calculateEqualMoney) - couponPrice;

            tvMoneyCount.setText(StringUtils.doubleRMBStringParse(" " + String.valueOf(mPayMoney)) + "元");
        } else {
            tvMoneyCount.setText(getString(R.string.money) + money + " 元");
        }
    }

    /**
     * With true this overload changes nothing; with false it restores the plain amount text.
     */
    private void updateMoneyText(boolean showEqualMoney) {
        if (!showEqualMoney) {
            tvMoneyCount.setText(getString(R.string.money) + money + " 元");
        }
    }

    /**
     * Reads the shared extras, then lets setUpForTag read the caller-specific ones.
     */
    @Override
    protected void initData() {
        orderType = getIntent().getStringExtra("orderType");
        vehNo = getIntent().getStringExtra("vehNo");
        tag = getIntent().getStringExtra("tag");

        // Without a tag no branch runs, so money stays null and nothing on the screen is set up
        // from the extras.
        if (tag != null) {
            setUpForTag();
        }
    }

    /**
     * 通过tag标识来判断
     */
    private void setUpForTag() {
        // Each tag configures its own rows and labels and reads its own extras; an unknown tag
        // matches no case and leaves the screen as initView left it.
        switch (tag) {
            case "TrafficViolationDetailsActivity":
                // TrafficViolationDetailsActivity
                showIntegralLayout(false);
                // This branch reads money with no default, so a missing extra leaves money null,
                // unlike the other branches, which fall back to "0.00".
                money = getIntent().getExtras().getString("money");
                rl_chose_coupon.setVisibility(View.GONE);

                orderNo = getIntent().getExtras().getString("orderNo");
                typeFlag = getIntent().getStringExtra("typeFlag");
                // getInt returns 0 when the extra is absent.
                violationId = getIntent().getExtras().getInt("violationId");

                initToolBar(getString(R.string.dealwith_fine));
                rechargeType.setText(R.string.fine_num);
                rlLeftPay.setVisibility(View.GONE);
                vLeftPay.setVisibility(View.VISIBLE);

                tvMoneyCount.setText(getString(R.string.money) + money);
                break;
            case "PrivilegeFragment":
                showIntegralLayout(false);
                rl_chose_coupon.setVisibility(View.GONE);

                money = getIntent().getExtras().getString("money", "0.00");

                eventId = getIntent().getExtras().getString("eventId");
                rechargeType.setText(R.string.str_recharge_privilege);
                tvMoneyCount.setText(getString(R.string.money) + money);

                break;
            case "RechargeMoneyActivity":
                rl_chose_coupon.setVisibility(View.GONE);

                money = getIntent().getExtras().getString("money", "0.00");
                rechargeType.setText(getString(R.string.str_pay));
                eventId = getIntent().getExtras().getString("eventId");
                tvMoneyCount.setText(getString(R.string.money) + money + " 元");
                showIntegralLayout(false);
                break;
            case "WalletActivity":
                money = getIntent().getExtras().getString("money", "0.00");
                rl_chose_coupon.setVisibility(View.GONE);

                // Both texts come from SharedPreferences with an empty-string default, and they
                // are shown in the wishes row and its dialog.
                dialogmsg = (String) SharedPreferencesUtils.get(this, "WISHES_FOR_DEPOSIT_MSG", "");
                tips = (String) SharedPreferencesUtils.get(RechargePayActivity.this, "WISHES_TIP", "");
                tv_wish_tips.setText(tips);
                ll_wishes_pay.setVisibility(View.VISIBLE);

                rechargeType.setText(R.string.str_recharge_margin);
                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                // getPayNum later overwrites money with the amount from the server; until its
                // response arrives, money is the value from the extras.
                getPayNum();
                showIntegralLayout(false);
                break;
            case "deposit":
                money = getIntent().getExtras().getString("money", "0.00");
                tvMoneyCount.setText(getString(R.string.money) + money);
                rl_chose_coupon.setVisibility(View.GONE);

                tv_wish_tips.setText(tips);
                ll_wishes_pay.setVisibility(View.GONE);
                rechargeType.setText(R.string.str_recharge_margin);
                rlLeftPay.setVisibility(View.GONE);
                vLeftPay.setVisibility(View.VISIBLE);
                showIntegralLayout(false);
                break;
            case "OrderDetailActivity":
                rl_chose_coupon.setVisibility(View.VISIBLE);

                orderNo = getIntent().getExtras().getString("orderNo");
                money = getIntent().getExtras().getString("money");
                // Seeds mPayMoney with the full amount so payAmount is correct before any coupon
                // or points change it.
                mPayMoney = Double.parseDouble(money);
                LogUtils.e("actureMoney---" + money);

                //设置优惠券的数据
                QueryCoupon();
                // The local couponPrice shadows the field, so a coupon passed in the intent only
                // changes the label; the field and mPayMoney stay unchanged until a coupon event
                // arrives.
                CouponListBean.DataBean CouponBean = (CouponListBean.DataBean) getIntent().getSerializableExtra("coupon");
                if (CouponBean != null) {
                    double couponPrice = CouponBean.getCouponPrice();
                    tv_coupon_price.setText("- " + couponPrice + "元");
                }


                typeFlag = getIntent().getStringExtra("typeFlag");
                // typeFlag "1" and "3" pick the title and label; any other value leaves them as
                // they were, and the pay methods then send no request for this tag.
                if ("1".equals(typeFlag)) {
                    initToolBar(getString(R.string.pay));
                    rechargeType.setText(R.string.str_pay_num);
                } else if ("3".equals(typeFlag)) {
                    initToolBar(getString(R.string.pay));
                    rechargeType.setText(R.string.str_debt_num); //债务
                }

                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                tvMoneyCount.setText(getString(R.string.money) + money + " 元");
                // This is the only branch that passes true, so the points module is requested only
                // for order payments.
                showIntegralLayout(true);

                break;
            case "ACCIDENT_RECHARGE":
                // This branch reads the amount from the "price" extra, and chargeType becomes the
                // recharge type that payRecharge sends.
                chargeType = getIntent().getExtras().getString("chargeType");
                money = getIntent().getExtras().getString("price");
                rl_chose_coupon.setVisibility(View.GONE);

                rlLeftPay.setVisibility(View.GONE);
                tvMoneyCount.setText(getString(R.string.money) + money + " 元");
                break;
        }
    }

    /**
     * 显示积分布局
     */
    private void showIntegralLayout(boolean isShow) {
        // Hidden first in every case; only a successful response with isStop equal to 0 shows it
        // again.
        mLayoutIntegral.setVisibility(View.GONE);
        if (isShow) {
            PayIntegralRequest request = new PayIntegralRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
            mNetManager.getData(ServerApi.Api.CHECK_INTEGRAL_CAN_USE, request, new JsonCallback<PayIntegralBean>(PayIntegralBean.class) {
                @Override
                public void onSuccess(PayIntegralBean payIntegralBean, Call call, Response response) {
                    mPayIntegralBean = payIntegralBean;
                    if (mPayIntegralBean.getIsStop() == 0L) {
                        mLayoutIntegral.setVisibility(View.VISIBLE);
                    }
                    // With isVisible 0 the switch is hidden and the alternative hint icon is shown
                    // instead, so points can't be turned on.
                    if (mPayIntegralBean.getIsVisible() == 0) {// 不显示积分抵扣
                        mSwitchShowLayout.setVisibility(View.GONE);
                        mImageBtnIntegralHintOther.setVisibility(View.VISIBLE);
                    } else {// 需要显示
                        mSwitchShowLayout.setVisibility(View.VISIBLE);
                        mImageBtnIntegralHintOther.setVisibility(View.GONE);
                    }
                    // Copies the entries into this screen's own list rather than keeping the
                    // bean's list.
                    mUseScoreMoneyBeanList.clear();
                    mUseScoreMoneyBeanList.addAll(mPayIntegralBean.getListUseScoreMoney());
                    // Defaults to the last entry; with three entries the position is 2. An empty
                    // list gives -1, and the texts below are left as laid out.
                    mCurIntegralPosition = mUseScoreMoneyBeanList.size() - 1;
                    if (mCurIntegralPosition >= 0) {
                        mTextUseIntegral.setText(String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getScore()));
                        mTextEqualMoney.setText(String.format(getString(R.string.equal_money_num), String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getUseMoney())));
                    }

                    if (!TextUtils.isEmpty(mPayIntegralBean.getRule())) {
                        // The rule text is rendered as HTML in the popup; an empty rule leaves the
                        // previous text.
                        mTextUseCondition.setText(Html.fromHtml(mPayIntegralBean.getRule()));
                    }
                    mTextScoreStr.setText(mPayIntegralBean.getScoreString());
                }

                @Override
                public void onErrors(String code, String errorMsg) {
                    ToastUtils.showToast(RechargePayActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * 查询优惠券的方法
     */
    private void QueryCoupon() {
        CouponListRequest couponListRequest = new CouponListRequest(ServerApi.USER_ID, ServerApi.TOKEN, money, "", 3);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPON, couponListRequest, new JsonCallback<CouponListBean>(CouponListBean.class) {
            @Override
            public void onSuccess(CouponListBean couponListBean, Call call, Response response) {
                data = couponListBean.getData();
                //如果有优惠券
                if (data != null && data.size() > 0) {
                    tv_coupon_price.setText(data.size() + "张可用优惠券");
                    tv_coupon_price.setTextColor(getResources().getColor(R.color.red));
                    //设置点击事件
                    rl_chose_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("price", money);       //金额 String类型
                            mBundle.putString("turnTag", "RechargePayActivity");       //跳转来源Tag
                            startActivityForResult(DiscountCouponActivity.class, mBundle);

                        }
                    });


                } else {
                    tv_coupon_price.setText("无可用优惠券");
                    tv_coupon_price.setTextColor(getResources().getColor(R.color.other_text));

                }
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                ToastUtils.showToast(RechargePayActivity.this, errorMsg);

            }
        });
    }

    /**
     * 获取保证金额度，设置到界面上去
     */
    private void getPayNum() {
        // Start time that lets both callbacks tell whether the one-second delayed loading
        // indicator has already appeared.
        final long time1 = System.currentTimeMillis();
        // The loading indicator appears only if the request is still running after one second.
        // Example: a reply at 400 ms clears isShowLoading, so the runnable at 1000 ms shows
        // nothing; a reply at 1500 ms finds the indicator shown and stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(RechargePayActivity.this);
                }
            }
        }, 1000);
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, request, new JsonCallback<DepositBean>(DepositBean.class) {
            @Override
            public void onSuccess(DepositBean depositBean, Call call, Response response) {
                if (System.currentTimeMillis() - time1 < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(RechargePayActivity.this);
                }
                if (depositBean != null) {
                    // isClickWish 0 makes the wishes row unclickable and greys its tip; any other
                    // value enables it and colours the tip red.
                    if (depositBean.getIsClickWish() == 0) {
                        ll_wishes_pay.setClickable(false);
                        tv_wish_tips.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        ll_wishes_pay.setClickable(true);
                        tv_wish_tips.setTextColor(getResources().getColor(R.color.red));
                    }
                    // money takes the server's bond value, so the later pay calls send that amount
                    // rather than the value from the extras.
                    money = depositBean.getBond() + "";
                    tvMoneyCount.setText(getString(R.string.money) + depositBean.getBond());
                    int isVisible = depositBean.getIsVisible();
                    // isVisible 0 hides the balance-payment row; any other value shows it.
                    if (isVisible == 0) {
                        rlLeftPay.setVisibility(View.GONE);
                    } else {
                        rlLeftPay.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                if (System.currentTimeMillis() - time1 < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(RechargePayActivity.this);
                }
                ToastUtils.showToast(RechargePayActivity.this, errorMsg);
                // On failure every payment row is disabled, so no payment can start with the
                // amount from the extras.
                rlUnionpay.setClickable(false);
                rlUnionpay.setEnabled(false);
                rlAlipay.setClickable(false);
                rlAlipay.setEnabled(false);
                rlWeixin.setClickable(false);
                rlWeixin.setEnabled(false);
                rlLeftPay.setClickable(false);
                rlLeftPay.setEnabled(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //选择积分
            case R.id.layout_integral_select:
                openSelectIntegralWindow(v);
                break;
            case R.id.act_recharge_pay_image_btn_integral_hint:// 可抵扣提 示
                if (mPopWindwoRule != null) {
                    // Both hint icons open the same rule popup anchored to the first icon and dim
                    // the window behind it; the popup's dismiss listener restores the opacity.
                    mPopWindwoRule.showAtLocation(mImageBtnIntegralHint, Gravity.CENTER, 0, 0);
                    updateBackGround(0.5f);
                }
                break;
            case R.id.act_recharge_pay_image_btn_integral_hint_other://不可以抵扣提示
                if (mPopWindwoRule != null) {
                    mPopWindwoRule.showAtLocation(mImageBtnIntegralHint, Gravity.CENTER, 0, 0);
                    updateBackGround(0.5f);
                }
                break;
            //支付宝
            case R.id.rl_alipay:
                CommonUtils.UmengMap(this, "pay_by_Alipay", "tag", tag);
                // Each payment row hands off to a method that maps the current tag to the right
                // request.
                PayByAliPay();
                break;
            //微信
            case R.id.rl_weixin:
                CommonUtils.UmengMap(this, "pay_by_weChat", "tag", tag);
                PayByWechat();
                break;
            //用余额支付
            case R.id.rl_left_pay:
                CommonUtils.UmengMap(this, "pay_by_account", "tag", tag);
                PayByBalance();
                break;
            case R.id.ll_wishes_pay:
                NoticeDialogForWishes();
                break;
        }
    }

    /**
     * 如意支付的dialog
     */
    private void NoticeDialogForWishes() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        // show() runs before the window content is replaced, because the dialog installs its own
        // layout when it is shown and would otherwise cover the custom one.
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        TextView tvDialogMessage = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button dialog_btn_cancel = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button dialog_btn_ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        dialog_btn_ok.setBackgroundResource(R.color.assist_color);
        // dialogmsg is set only in the WalletActivity branch, which is also the only branch that
        // shows the wishes row.
        tvDialogMessage.setText(dialogmsg);
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs; WisheForDeposit's success callback
                // dismisses it.
                WisheForDeposit();
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });

    }

    /**
     * 如意保证金支付
     */
    private void WisheForDeposit() {
        UserRequest mUserRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.WISHES_DEPOSIT, mUserRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                ToastUtils.showToast(RechargePayActivity.this, "如意支付成功");
                dialog.dismiss();
                // On success the dialog closes and ActivityManagerUtils closes this screen; on
                // error only a toast is shown.
                ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.this);
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                super.onErrors(code, errorMsg);
                ToastUtils.showToast(RechargePayActivity.this, errorMsg);
            }
        });
    }

    /**
     * 设置窗口背景透明度
     */
    private void updateBackGround(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 0.5 dims the window behind a popup and 1 restores it; both popups' dismiss listeners
        // call this with 1.
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    /**
     * 支付宝支付
     */
    public void PayByAliPay() {
        // Maps the tag to a recharge or order request. The payment channel argument is "2" in
        // every branch here and "1" in PayByWechat.
        switch (tag) {
            case "PrivilegeFragment":
                payRecharge("1", "2", money);
                break;
            case "RechargeMoneyActivity":
                payRecharge("1", "2", money);
                break;
            case "WalletActivity":
            // Wallet and deposit screens both send recharge type "2".
            case "deposit":
                payRecharge("2", "2", money);
                break;
            case "OrderDetailActivity":
                if ("1".equals(typeFlag)) {
                    // payOrder ignores the money passed here and sends payAmount(), so points and
                    // coupons reach the request.
                    payOrder("1", "2", money, orderNo);
                } else if ("3".equals(typeFlag)) { //债务订单
                    payOrder("3", "2", money, orderNo);
                }
                break;
            case "TrafficViolationDetailsActivity":
                payOrder("2", "2", money, orderNo);
                break;
            case "ACCIDENT_RECHARGE":
                payRecharge(chargeType, "2", money);
                break;
        }
    }

    /**
     * 微信支付
     */
    public void PayByWechat() {
        // Same tag mapping as PayByAliPay, with channel "1".
        switch (tag) {
            case "PrivilegeFragment":
                payRecharge("1", "1", money);
                break;
            case "RechargeMoneyActivity":
                payRecharge("1", "1", money);
                break;
            case "WalletActivity":
            case "deposit":
                // 充值押金
                payRecharge("2", "1", money);
                break;
            case "OrderDetailActivity":
                if ("1".equals(typeFlag)) {
                    payOrder("1", "1", money, orderNo);
                } else if ("3".equals(typeFlag)) {
                    payOrder("3", "1", money, orderNo);
                }
                break;
            case "TrafficViolationDetailsActivity":
                payOrder("2", "1", money, violationId + "");
                break;
            case "ACCIDENT_RECHARGE":
                payRecharge(chargeType, "1", money);
                break;
        }
    }

    /**
     * 余额支付
     */
    public void PayByBalance() {
        // Wallet and deposit ask for confirmation first; order and violation payments go straight
        // to balancePay, and any other tag does nothing.
        switch (tag) {
            case "deposit":
            case "WalletActivity":
                dialog();
                break;
            case "OrderDetailActivity":
                if ("1".equals(typeFlag)) {
                    balancePay("1", orderNo, "");
                } else if ("3".equals(typeFlag)) {
                    balancePay("3", orderNo, "");
                }
                break;
            case "TrafficViolationDetailsActivity":
                balancePay("2", orderNo, violationId + "");
                break;
        }
    }

    /**
     * 注意的dialog
     */
    private void dialog() {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_dialog, null);
        // This local dialog shadows the field, so it is dismissed on its own and does not disturb
        // the wishes dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        TextView tvDialogMessage = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button dialog_btn_cancel = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button dialog_btn_ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        dialog_btn_ok.setBackgroundResource(R.color.assist_color);
        dialog_btn_cancel.setText(R.string.str_no);
        dialog_btn_ok.setText(R.string.str_yes);
        tvDialogMessage.setText(R.string.str_leftmoney_pay);
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, and balancePay shows its own
                // loading indicator.
                dialog.dismiss();
                //余额支付
                balancePay("4", orderNo, "");
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 充值接口
     */
    private void payRecharge(String tag, String payChannel, String money) {
        // The parameter tag shadows the field: here tag is the recharge type.
        LoadingUtils.getInstance().showLoading(this);

        // Both request types carry the recharge type, channel and amount; only
        // RechargeDespositRequest2 also carries eventId.
        Object rechargeRequest;
        // An eventId from setUpForTag or a coupon event selects the request that carries it.
        if (!TextUtils.isEmpty(eventId)) {
            rechargeRequest = new RechargeDespositRequest2(ServerApi.USER_ID, ServerApi.TOKEN, tag, payChannel, money + "", eventId, "AA");
        } else {
            rechargeRequest = new RechargeDespositRequest(ServerApi.USER_ID, ServerApi.TOKEN, tag, payChannel, money + "", "AA");
        }
        // The response's payType picks the SDK: "1" goes to WeChat Pay and "2" to Alipay, while
        // any other value only stops the loading indicator.
        mNetManager.getData(ServerApi.Api.RECHARGE, rechargeRequest, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean wxAndAliPayBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                try {
                    String payType = wxAndAliPayBean.getPayType();
                    if ("1".equals(payType)) {
                        //微信支付
                        WXMap wx = new WXMap();
                        wx.setPayType(wxAndAliPayBean.getPayType());

                        WXMap.ResultMapBean wxMapBean = new WXMap.ResultMapBean();
                        wxMapBean.setPackageX(wxAndAliPayBean.getResultMap().getPackageX());
                        wxMapBean.setAppid(wxAndAliPayBean.getResultMap().getAppid());
                        wxMapBean.setSign(wxAndAliPayBean.getResultMap().getSign());
                        wxMapBean.setPartnerid(wxAndAliPayBean.getResultMap().getPartnerid());
                        wxMapBean.setPrepayid(wxAndAliPayBean.getResultMap().getPrepayid());
                        wxMapBean.setNoncestr(wxAndAliPayBean.getResultMap().getNoncestr());
                        wxMapBean.setTimestamp(wxAndAliPayBean.getResultMap().getTimestamp());
                        wx.setResultMap(wxMapBean);
                        NewPayUtils.wxPay(RechargePayActivity.this, wx);
                    } else if ("2".equals(payType)) {
                        //支付宝支付
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(wxAndAliPayBean.getPayType());

                        AliMap.ResultMapBean aliMapBean = new AliMap.ResultMapBean();

                        aliMapBean.setResult(wxAndAliPayBean.getResultMap().getResult());
                        aliMap.setResultMap(aliMapBean);
                        // mHandler receives the Alipay result as an SDK_PAY_FLAG message once that
                        // payment finishes.
                        NewPayUtils.getNewPayUtils().aliPay(RechargePayActivity.this, aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    // A missing resultMap or an SDK failure ends here; it is printed and the
                    // user is told the payment failed.
                    e.printStackTrace();
                    ToastUtils.showToast(RechargePayActivity.this, "支付失败");
                }
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(RechargePayActivity.this, errorMsg);
            }
        });
    }

    /**
     * Amount to send: the computed total for orders, otherwise the money shown for the caller.
     */
    private double payAmount() {
        // Example: an order of 100 with a points value of 5 gives 95.0; a recharge with money "50"
        // gives 50.0. money must parse as a number for every tag except OrderDetailActivity.
        return "OrderDetailActivity".equals(tag) ? mPayMoney : Double.parseDouble(money);
    }

    /**
     * 订单支付
     */
    private void payOrder(String orderType, String payWay, String orderCast, String orderNums) {
        // Same response handling as payRecharge. The amount sent is payAmount() passed through
        // CommonUtils.DoubleUtils.
        LoadingUtils.getInstance().showLoading(this);
        // 0 is sent when the switch is off; when it is on, the id of the selected entry is sent,
        // so the points list must be loaded and mCurIntegralPosition must be valid.
        int scoreSeq = 0;// 选择的积分
        if (mSwitchShowLayout.isChecked()) {
            scoreSeq = mUseScoreMoneyBeanList.get(mCurIntegralPosition).getId();
        }
        // eventId is null unless setUpForTag or a coupon event set it.
        PayRequest mPayRequest = new PayRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderType, payWay, CommonUtils.DoubleUtils(payAmount()) + "", orderNums, violationId + "", eventId, String.valueOf(scoreSeq));
        mNetManager.getData(ServerApi.Api.ORDER_PAY, mPayRequest, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean wxAndAliPayBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                try {

                    String payType = wxAndAliPayBean.getPayType();
                    if ("1".equals(payType)) {
                        //微信支付
                        WXMap wx = new WXMap();
                        wx.setPayType(wxAndAliPayBean.getPayType());

                        WXMap.ResultMapBean wxMapBean = new WXMap.ResultMapBean();
                        wxMapBean.setPackageX(wxAndAliPayBean.getResultMap().getPackageX());
                        wxMapBean.setAppid(wxAndAliPayBean.getResultMap().getAppid());
                        wxMapBean.setSign(wxAndAliPayBean.getResultMap().getSign());
                        wxMapBean.setPartnerid(wxAndAliPayBean.getResultMap().getPartnerid());
                        wxMapBean.setPrepayid(wxAndAliPayBean.getResultMap().getPrepayid());
                        wxMapBean.setNoncestr(wxAndAliPayBean.getResultMap().getNoncestr());
                        wxMapBean.setTimestamp(wxAndAliPayBean.getResultMap().getTimestamp());
                        wx.setResultMap(wxMapBean);
                        NewPayUtils.wxPay(RechargePayActivity.this, wx);
                    } else if ("2".equals(payType)) {
                        //支付宝支付

                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(wxAndAliPayBean.getPayType());

                        AliMap.ResultMapBean aliMapBean = new AliMap.ResultMapBean();

                        aliMapBean.setResult(wxAndAliPayBean.getResultMap().getResult());
                        aliMap.setResultMap(aliMapBean);

                        NewPayUtils.getNewPayUtils().aliPay(RechargePayActivity.this, aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RechargePayActivity.this, "支付失败");
                }
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(RechargePayActivity.this, errorMsg);
            }
        });
    }

    /**
     * 余额支付
     */
    private void balancePay(final String castType, final String orderNo, String violationId) {
        LoadingUtils.getInstance().showLoading(this);

        int scoreSeq = 0;// 使用的积分
        if (mSwitchShowLayout.isChecked()) {
            scoreSeq = mUseScoreMoneyBeanList.get(mCurIntegralPosition).getId();
        }
        // violationId here is the parameter, not the field: PayByBalance passes an empty string
        // for orders and the violation id for violations.
        LongBalancePayRequest mLongBalancePayRequest = new LongBalancePayRequest(ServerApi.USER_ID, ServerApi.TOKEN, castType, orderNo, violationId, CommonUtils.DoubleUtils(payAmount()) + "", eventId, String.valueOf(scoreSeq));
        mNetManager.getData(ServerApi.Api.BALANCE_PAY, mLongBalancePayRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(final Object o, Call call, Response response) {
                // After a 500 ms delay, opens the balance result screen with the order number,
                // amount, cast type and vehicle details, then closes the recharge, violation
                // detail and this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.getInstance().stopLoading();
                        Intent intent = new Intent(RechargePayActivity.this, PaySucessForBalanceActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        // payAmount() is computed again here, so it reflects any coupon or points
                        // change made after the request was sent.
                        intent.putExtra("money", CommonUtils.DoubleUtils(payAmount()));
                        intent.putExtra("castType", castType);
                        intent.putExtra("vehNo", vehNo);
                        intent.putExtra("orderType", orderType);
                        RechargePayActivity.this.startActivity(intent);
                        ActivityManagerUtils.getInstance().killActivity(RechargeMoneyActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.class);
                    }
                }, 500);

            }

            @Override
            public void onErrors(String code, String errorMsg) {
                // An error only stops the loading indicator, after 3 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.getInstance().stopLoading();
                    }
                }, 3000);
            }

            @Override
            public void onMessage(String code, final String message) {
                // The message toast is delayed by the same 3 s that onErrors uses before stopping
                // the loading indicator.
                super.onMessage(code, message);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(RechargePayActivity.this, message);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Created in a field initializer, so it is tied to the looper of the thread that builds the
     * activity and handles the Alipay result messages NewPayUtils posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NewPayUtils.SDK_PAY_FLAG:
                    //支付宝支付的api参考
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 获取到返回参数
                    payResult.getResult();
                    // 判断是否支付成功
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the only status this code treats as success; any other status,
                    // null included, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(RechargePayActivity.this, "支付成功");
                        // On success the recharge, violation detail and this screen are closed.
                        ActivityManagerUtils.getInstance().killActivity(RechargeMoneyActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.class);
                    } else {
                        ToastUtils.showToast(RechargePayActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponEvent(MessageEvent event) {
        // Only the "coupon" tag is handled; other tags and a null payload change nothing.
        switch (event.getTag()) {
            case "coupon":
                CouponListBean.DataBean couponBean = (CouponListBean.DataBean) event.getT();
                if (couponBean != null) {
                    int couponType = couponBean.getCouponType();//1 抵用卷  2折扣卷
                    couponPrice = couponBean.getCouponPrice();
                    couponBigPrice = couponBean.getCouponBigPrice();// 最大额度
                    // Setting eventId makes payRecharge choose RechargeDespositRequest2, and
                    // payOrder and balancePay send it too.
                    eventId = couponBean.getEventId() + "";// 关联的优惠活动订单
                    switch (couponType) {
                        case 1://代表抵扣卷
                            tv_coupon_price.setText(String.format(getResources().getString(R.string.discount_price), couponPrice + ""));
                            break;
                        case 2://代表折扣卷
                            // The discount is money times (10 minus couponPrice) divided by 10,
                            // rounded half up to 2 places. Example: money "50" and couponPrice 8
                            // give 10.00.
                            BigDecimal couponPriceTemp = new BigDecimal(
                                    Double.valueOf(money) * ((10 - couponPrice) / 10))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP);
                            couponPrice = couponPriceTemp.doubleValue();
                            // Caps the discount at couponBigPrice unless that is 0. Example: a
                            // 10.00 discount with a cap of 5 becomes 5.0.
                            if (couponPrice > couponBigPrice && couponBigPrice != 0) {
                                couponPrice = couponBigPrice;
                            }
                            tv_coupon_price.setText(String.format(getResources().getString(R.string.discount_price), couponPrice + ""));
                            break;
                    }
                    // Recomputes with the chosen points value while the switch is on, else 0.
                    updateMoneyText(true, mSwitchShowLayout.isChecked() ? String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getUseMoney()) : "0");
                    return;
                }
        }
    }

    /**
     * 选择积分弹窗
     *
     * @param view
     */
    private void openSelectIntegralWindow(View view) {
        // The popup and its buttons are built on the first call only; later calls reuse them.
        if (mPopWindwoIntegral == null) {
            View mLayoutTempPopWindow = LayoutInflater.from(this).inflate(R.layout.act_recharge_pay_integral_pop_window, null);
            View mBtnFinish = mLayoutTempPopWindow.findViewById(R.id.act_recharge_pay_text_btn_finish);
            View mBtnCancel = mLayoutTempPopWindow.findViewById(R.id.act_recharge_pay_text_btn_cancel);
            mPickerBtn1 = (NumberPickerView) mLayoutTempPopWindow.findViewById(R.id.act_recharge_pay_number_picker);

            mBtnFinish.setOnClickListener(new View.OnClickListener() {// 选择积分结束
                @Override
                public void onClick(View v) {
                    // The picker value is an index from 0, taken into mCurIntegralPosition only
                    // when finish is pressed, so cancelling keeps the previous choice.
                    mCurIntegralPosition = mPickerBtn1.getValue();
                    mTextUseIntegral.setText(String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getScore()));

                    mTextEqualMoney.setText(String.format(getString(R.string.equal_money_num), String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getUseMoney())));

                    // Recomputes the total with the new points value, keeping any coupon.
                    updateMoneyText(true, String.valueOf(mUseScoreMoneyBeanList.get(mCurIntegralPosition).getUseMoney()));
                    mPopWindwoIntegral.dismiss();
                }
            });
            mBtnCancel.setOnClickListener(new View.OnClickListener() {// 取消
                @Override
                public void onClick(View v) {
                    mPopWindwoIntegral.dismiss();
                }
            });

            mPopWindwoIntegral = new PopupWindow(mLayoutTempPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindwoIntegral.setFocusable(true);
            mPopWindwoIntegral.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            mPopWindwoIntegral.setBackgroundDrawable(new BitmapDrawable());
            mPopWindwoIntegral.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateBackGround(1f);
                }
            });
        }
        // Sets the picker's labels, range and position before the popup is shown.
        initIntegralInfo();
        mPopWindwoIntegral.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        updateBackGround(0.5f);

        //设置滚动选择器动作监听器
        mPickerBtn1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // mCurIntegralPosition takes the wheel position only when finish is pressed.
            }
        });
    }

    private void initIntegralInfo() {
        // Labels are built only while the cache is empty, so they come from the list as it stood
        // at the first open.
        if (mListTempIntegral.size() == 0) {
            for (int i = 0; i < mUseScoreMoneyBeanList.size(); i++) {
                mListTempIntegral.add(String.valueOf(mUseScoreMoneyBeanList.get(i).getScore()));
            }
        }

        // The labels must match the range set below: three entries give values 0 to 2.
        mPickerBtn1.setDisplayedValues(mListTempIntegral.toArray(new String[mListTempIntegral.size()]));
        mPickerBtn1.setWrapSelectorWheel(false);
        mPickerBtn1.setMinValue(0);
        mPickerBtn1.setMaxValue(mUseScoreMoneyBeanList.size() - 1);

        // Starts the wheel on the current choice, which is the last entry right after the points
        // data loads.
        mPickerBtn1.setValue(mCurIntegralPosition);// 设置默认值
    }
}
