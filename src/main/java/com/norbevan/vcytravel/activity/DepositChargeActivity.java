/*
 * Shows a payment screen for either a deposit charge or an accident/violation recharge, chosen by
 * the "tag" intent extra, with the amount from the "money" extra. initView binds the views and
 * initData reads the extras, fills the labels and registers clicks; for a deposit charge it also
 * fetches the ruyi-payment prompts. onClick records the chosen method in mPayType through
 * updateUI; the pay button then starts the ruyi confirmation dialog or the shared recharge
 * request. A successful recharge response launches WeChat or Alipay with the returned parameters,
 * and the Alipay outcome comes back through mHandler.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest2;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.DepositBean;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.NewPayUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 保证金充值
 */

public class DepositChargeActivity extends BaseActivity {

    /**
     * These view fields are package-private so that the binder in this package can assign them.
     * They stay null until ButterKnife.bind runs in initView.
     */
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView mChargeType;
    TextView mChargeMoney;
    ImageView mWxIcon;
    ImageView mWxCheck;
    RelativeLayout mLayoutWxPay;
    ImageView mAliIcon;
    ImageView mAliIconCheck;
    RelativeLayout mLayoutAliPay;
    ImageView mRuyiIcon;
    ImageView mRuyiCheck;
    RelativeLayout mLayoutRuyiPay;
    Button mBtnGoToPay;
    TextView tvRuyiDesc;
    LinearLayout llWishPayPart;

    /**
     * Raw amount string from the intent. It is shown formatted and also sent unchanged as the
     * recharge amount.
     */
    private String money;
    /**
     * Only assigned on the ACCIDENT_RECHARGE path, from the intent; the deposit path passes the
     * literal "2" instead.
     */
    private String chargeType;
    /**
     * Created by DialogForRuyiPay and dismissed by WisheForDeposit, so it is non-null only after
     * the dialog has been opened.
     */
    private AlertDialog dialog;
    /**
     * Set only by updateUI: 1 WeChat, 2 Alipay, 0 ruyi. It is sent as the payType string in
     * requests.
     */
    private int mPayType = 1;//默认：1：微信
    private String tag;
    private String prompt;//如意余额不足弹框提示语
    private String wishPayPrompt;//如意支付文字下面提示
    private String wishPayPrompt1;
    private String eventId;
    /**
     * Starts at 0, so the ruyi row stays unselectable until getPayNum returns a value of 1.
     */
    private int isClickWish;//是否可以点击如意支付：0不可点，1可点;

    @Override
    protected void initView() {
        // The layout must be set before binding, or the required-view lookups fail.
        setContentView(R.layout.activity_deposit_charge);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar(getResources().getString(R.string.deposit));
        // getExtras() must be non-null, and tag drives both initChargeType and the pay-button
        // switch.
        tag = (String) getIntent().getExtras().get("tag");

        money = getIntent().getExtras().getString("money");
        mChargeMoney.setText(StringUtils.doubleRMBStringParse(money));
        // Label and prompt setup come before click listeners, so no click can arrive while
        // isClickWish and chargeType are still unset.
        initChargeType();
        initListener();
    }

    private void initListener() {
        mLayoutWxPay.setOnClickListener(this);
        mLayoutAliPay.setOnClickListener(this);
        mLayoutRuyiPay.setOnClickListener(this);
        mBtnGoToPay.setOnClickListener(this);
        llImageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Selection rows only change mPayType and the check marks. Nothing is sent until the
        // go-to-pay button is pressed.
        switch (view.getId()) {
            case R.id.act_balance_layout_btn_wx_pay:
                updateUI(1);
                break;
            case R.id.act_balance_layout_btn_ali_pay:
                updateUI(2);
                break;
            case R.id.act_balance_layout_btn_ruyi_pay:
                // Besides setClickable(false) in getPayNum, this check stops ruyi from being
                // selected while isClickWish is 0.
                if (isClickWish == 1) {
                    updateUI(0);
                }
                break;
            case R.id.act_balance_layout_btn_go_to_pay:
                //点击前往支付：保证金充值或事故充值
                switch (tag) {
                    case "deposit_charge":
                        PayforDeposit(mPayType);
                        break;
                    case "ACCIDENT_RECHARGE":
                        ChargeDeposit(chargeType, "" + mPayType);
                        break;
                }

                break;
            case R.id.ll_image_back:
                finish();
                break;
        }
    }

    private void WisheForDeposit() {
        // Loading is stopped in both callbacks, so the spinner never outlives the request.
        LoadingUtils.getInstance().showLoading(DepositChargeActivity.this);
        UserRequest chargeRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.WISHES_DEPOSIT, chargeRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(DepositChargeActivity.this);
                // Reached only from the dialog's OK button, so dialog has already been created by
                // DialogForRuyiPay.
                dialog.dismiss();
                ToastUtils.showToast(DepositChargeActivity.this, "如意支付成功");
                // A successful ruyi payment needs no third-party SDK, so the screen closes right
                // away.
                ActivityManagerUtils.getInstance().killActivity(DepositChargeActivity.this);
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                super.onErrors(errorCode, errorMessage);
                LoadingUtils.getInstance().stopLoading(DepositChargeActivity.this);
                ToastUtils.showToast(DepositChargeActivity.this, errorMessage);
            }

        });
    }

    /**
     * 保证金充值
     */
    private void PayforDeposit(int index) {

        // Deposit-path dispatcher. 0 (ruyi) asks for confirmation first, 1 and 2 go straight to
        // the recharge request with charge type "2", and any other index does nothing.
        switch (index) {
            case 0:
                DialogForRuyiPay();
                break;
            case 1:
            case 2:
                ChargeDeposit("2", "" + index);
                break;
            default:
                break;
        }
    }

    /**
     * 如意支付的弹框
     */
    private void DialogForRuyiPay() {
        // Inflated without a parent because the view is installed into the dialog window below.
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        // The window's content is replaced only after show(), so the custom layout takes the place
        // of the default AlertDialog content.
        dialog.show();
        dialog.getWindow().setContentView(customLayout);
        TextView textView = (TextView) customLayout.findViewById(R.id.tv_dialog_message);
        Button cancelBtn = (Button) customLayout.findViewById(R.id.dialog_cancel);
        Button okBtn = (Button) customLayout.findViewById(R.id.dialog_ok);
        okBtn.setBackgroundResource(R.color.assist_color);
        // prompt comes from getPayNum; if that request has not succeeded, the message stays null.
        textView.setText(prompt);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check is made here for repeated taps, so each tap sends another ruyi deposit
                // request.
                WisheForDeposit();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog and sends no request.
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }


    /**
     * 统一充值接口
     */
    private void ChargeDeposit(final String chargeType, final String payType) {
        // Shared by both modes. chargeType and payType arrive as strings, for example ("2", "1")
        // for a WeChat deposit or ("5", "2") for an Alipay accident recharge.
        LoadingUtils.getInstance().showLoading(this);
        Object chargeRequest;
        // Picks between two request shapes. RechargeDespositRequest2 carries an extra empty-string
        // argument before the "AA" value.
        if (!TextUtils.isEmpty(eventId + "")) {
            chargeRequest = new RechargeDespositRequest2(ServerApi.USER_ID, ServerApi.TOKEN, chargeType, payType + "", money + "", "", "AA");
        } else {
            chargeRequest = new RechargeDespositRequest(ServerApi.USER_ID, ServerApi.TOKEN, chargeType, payType + "", money + "", "AA");
        }
        mNetManager.getData(ServerApi.Api.RECHARGE, chargeRequest, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean mWXAndAliPay, Call call, Response response) {
                //调起第三方支付
                LoadingUtils.getInstance().stopLoading();
                try {
                    // The branch follows the payType in the response, not the one requested. Any
                    // value other than "1" or "2" launches no payment and shows no message.
                    String payType = mWXAndAliPay.getPayType();
                    if ("1".equals(payType)) {//微信支付
                        // Copies the server's WeChat fields one by one into the WXMap type that
                        // NewPayUtils.wxPay takes.
                        WXMap wxMap = new WXMap();
                        wxMap.setPayType(mWXAndAliPay.getPayType());
                        WXMap.ResultMapBean resultMapBean = new WXMap.ResultMapBean();
                        resultMapBean.setPackageX(mWXAndAliPay.getResultMap().getPackageX());
                        resultMapBean.setAppid(mWXAndAliPay.getResultMap().getAppid());
                        resultMapBean.setSign(mWXAndAliPay.getResultMap().getSign());
                        resultMapBean.setPartnerid(mWXAndAliPay.getResultMap().getPartnerid());
                        resultMapBean.setPrepayid(mWXAndAliPay.getResultMap().getPrepayid());
                        resultMapBean.setNoncestr(mWXAndAliPay.getResultMap().getNoncestr());
                        resultMapBean.setTimestamp(mWXAndAliPay.getResultMap().getTimestamp());
                        wxMap.setResultMap(resultMapBean);
                        NewPayUtils.wxPay(DepositChargeActivity.this, wxMap);
                    } else if ("2".equals(payType)) {//支付宝支付
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(mWXAndAliPay.getPayType());
                        AliMap.ResultMapBean resultMapBean = new AliMap.ResultMapBean();
                        resultMapBean.setResult(mWXAndAliPay.getResultMap().getResult());
                        aliMap.setResultMap(resultMapBean);
                        // Unlike WeChat, the Alipay outcome comes back asynchronously as a message
                        // to mHandler, which decides success or failure.
                        NewPayUtils.getNewPayUtils().aliPay(DepositChargeActivity.this, aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    // Any failure here, such as a missing resultMap, is logged and the user is told
                    // the payment failed. Loading has already been stopped, so the screen stays
                    // usable.
                    e.printStackTrace();
                    ToastUtils.showToast(DepositChargeActivity.this, "支付失败");
                }

            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(DepositChargeActivity.this, errorMessage);
            }
        });

    }

    //获取保证金的如意支付提示信息
    private void getPayNum() {
        // Only called on the deposit path. It fills the ruyi prompts and decides whether the ruyi
        // row can be chosen.
        UserRequest payNumRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, payNumRequest, new JsonCallback<DepositBean>(DepositBean.class) {
            @Override
            public void onSuccess(DepositBean bean, Call call, Response response) {
                // A null bean changes nothing, so isClickWish stays 0 and ruyi stays unselectable.
                if (bean != null) {
                    prompt = bean.getPrompt();
                    wishPayPrompt = bean.getWishPayPrompt();
                    tvRuyiDesc.setText(wishPayPrompt);
                    // The ruyi section becomes visible only once the prompts are available.
                    llWishPayPart.setVisibility(View.VISIBLE);
                    isClickWish = bean.getIsClickWish();
                    // 0 greys out the description and disables the row; any other value shows it
                    // in red and enables it.
                    if (isClickWish == 0) {
                        tvRuyiDesc.setTextColor(getResources().getColor(R.color.gray));
                        mLayoutRuyiPay.setClickable(false);
                    } else {
                        tvRuyiDesc.setTextColor(getResources().getColor(R.color.red));
                        mLayoutRuyiPay.setClickable(true);
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                // On failure only a toast is shown, so the ruyi section and isClickWish keep their
                // previous state.
                ToastUtils.showToast(DepositChargeActivity.this, errorMessage);
            }
        });
    }

    private void initChargeType() {
        // A deposit charge shows its label and fetches ruyi info. An accident recharge hides the
        // ruyi section and reads its own chargeType.
        switch (tag) {
            case "deposit_charge":
                mChargeType.setText(getResources().getString(R.string.charge_for_deposit));
                getPayNum();
                break;
            case "ACCIDENT_RECHARGE":
                llWishPayPart.setVisibility(View.GONE);
                chargeType = getIntent().getExtras().getString("chargeType");
                // "4" and "5" choose the break and accident labels. Any other value leaves the
                // label from the layout, but it is still sent in the request.
                switch (chargeType) {
                    case "4":
                        mChargeType.setText(getResources().getString(R.string.charge_for_break_deposit));
                        break;
                    case "5":
                        mChargeType.setText(getResources().getString(R.string.charge_for_accident_deposit));
                        break;
                }
                break;
        }
    }


    /**
     * Shows exactly one check mark and stores the matching code. For example, updateUI(2) marks
     * Alipay, clears WeChat and ruyi, and sets mPayType to 2. Any other value changes nothing.
     */
    private void updateUI(int item) {
        switch (item) {
            case 1:
                mWxCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mAliIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mRuyiCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayType = 1;
                break;
            case 2:
                mWxCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mAliIconCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mRuyiCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mPayType = 2;
                break;
            case 0:
                mAliIconCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mWxCheck.setBackgroundResource(R.mipmap.recharge_tu_unselected);
                mRuyiCheck.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
                mPayType = 0;
                break;
        }
    }


    //回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged NewPayUtils.SDK_PAY_FLAG are handled. The unchecked cast
            // assumes the payment call posts a Map<String, String> as msg.obj.
            switch (msg.what) {
                case NewPayUtils.SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only this status decides the outcome here; resultInfo is read but not used.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast(DepositChargeActivity.this, "支付成功");
                        // On success this screen and the two related screens (violation details
                        // and recharge) are closed together, so the user does not land back on a
                        // finished flow.
                        ActivityManagerUtils.getInstance().killActivity(DepositChargeActivity.class);

                        ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.class);//充值
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtils.showToast(DepositChargeActivity.this, "支付失败");
                    }
                    break;
                // Any other message is ignored.
                default:
                    break;
            }
        }
    };
}
