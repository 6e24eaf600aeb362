/*
 * Lets the user pay postage for an invoice by WeChat Pay or Alipay. initView loads the layout,
 * binds views, reads the invoice id and amount from the intent extras and registers with EventBus.
 * initData wires the two payment rows, which set mSelectedType and refresh the check icons, and
 * the pay button, which calls PayOrder with that type. PayOrder posts the order and, on success,
 * passes the server's payment parameters to NewPayUtils. The Alipay result comes back as a message
 * to mHandler, and a "postPay" MessageEvent also opens the invoice info screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.bean.WXMap;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.PayResult;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PayPostMoneyRequest;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.NewPayUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPostMoneyActivity extends BaseActivity {
    @BindView(R.id.act_payment_postage_btn_wx_pay)
    RelativeLayout mLayoutBtnWX;
    @BindView(R.id.act_payment_postage_btn_ali_pay)
    RelativeLayout mLayoutBtnAli;
    @BindView(R.id.wx_icon_icon_check)
    ImageView mImageIconWX;

    @BindView(R.id.ali_icon_check)
    ImageView mImageIconAli;

    @BindView(R.id.act_payment_postage_btn_go_to_pay)
    Button mTextBtnOK;
    @BindView(R.id.tv_payment)
    TextView mTvPayment;

    /**
     * Invoice id and amount come from the extras; both stay 0 if the activity starts without
     * extras.
     */
    private int mInvoiceId = 0;
    private double mPayMoney = 0;
    /**
     * 1 selects WeChat Pay and 2 selects Alipay, the same codes that PayOrder sends and that the
     * response's pay type is checked against.
     */
    private int mSelectedType = 1; // Set default wx pay

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment_postage);
        ButterKnife.bind(this);
        initToolBar("邮费支付");
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before registering with EventBus, so getCouponEvent is
        // never called and the id and amount stay 0.
        if (bundle == null) {
            return;
        }
        EventBus.getDefault().register(this);
        mInvoiceId = bundle.getInt("id");
        mPayMoney = bundle.getDouble("money");
        // Shows the raw double, so an amount of 10 displays as "10.0".
        mTvPayment.setText(String.valueOf(mPayMoney));
    }

    @Override
    protected void initData() {
        mLayoutBtnAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay row: choose type 2 and redraw the icons.
                mSelectedType = 2;
                updateUI();
            }
        });

        mLayoutBtnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat row: choose type 1 and redraw the icons.
                mSelectedType = 1;
                updateUI();
            }
        });

        mTextBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choice as "1" or "2".
                PayOrder(String.valueOf(mSelectedType));
            }
        });

    }

    /**
     * Shows the loading dialog, then posts user id, token, amount, invoice id and pay type as
     * strings; each callback below stops the loading dialog.
     */
    private void PayOrder(String payType) {
        LoadingUtils.getInstance().showLoading(PayPostMoneyActivity.this);
        PayPostMoneyRequest payPostMoneyRequest = new PayPostMoneyRequest(ServerApi.USER_ID,
                ServerApi.TOKEN, String.valueOf(mPayMoney), String.valueOf(mInvoiceId),
                payType);
        mNetManager.getData(ServerApi.Api.POST_PAY_ORDER_URL, payPostMoneyRequest, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean wxAndAliPayBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                // Clears the application-wide order-pay flag before a payment starts.
                RentalApplication.mIsOrderPay = false;
                try {
                    // "1"微信，"2"支付宝
                    String payType = wxAndAliPayBean.getPayType();
                    if ("1".equals(payType)) {
                        // Copies the seven WeChat fields (package, appid, sign, partner id, prepay
                        // id, nonce, timestamp) into a WXMap for NewPayUtils.wxPay.
                        WXMap wxMap = new WXMap();
                        wxMap.setPayType(wxAndAliPayBean.getPayType());
                        WXMap.ResultMapBean resultMapBean = new WXMap.ResultMapBean();
                        resultMapBean.setPackageX(wxAndAliPayBean.getResultMap().getPackageX());
                        resultMapBean.setAppid(wxAndAliPayBean.getResultMap().getAppid());
                        resultMapBean.setSign(wxAndAliPayBean.getResultMap().getSign());
                        resultMapBean.setPartnerid(wxAndAliPayBean.getResultMap().getPartnerid());
                        resultMapBean.setPrepayid(wxAndAliPayBean.getResultMap().getPrepayid());
                        resultMapBean.setNoncestr(wxAndAliPayBean.getResultMap().getNoncestr());
                        resultMapBean.setTimestamp(wxAndAliPayBean.getResultMap().getTimestamp());
                        wxMap.setResultMap(resultMapBean);
                        NewPayUtils.wxPay(PayPostMoneyActivity.this, wxMap);
                    } else if ("2".equals(payType)) {
                        // For Alipay only the result string is carried over; mHandler is passed so
                        // the SDK result arrives as a message.
                        com.norbevan.vcytravel.net.result.AliMap aliMap = new com.norbevan.vcytravel.net.result.AliMap();
                        aliMap.setPayType(wxAndAliPayBean.getPayType());
                        AliMap.ResultMapBean aliMapResultMapBean = new AliMap.ResultMapBean();
                        aliMapResultMapBean.setResult(wxAndAliPayBean.getResultMap().getResult());
                        aliMap.setResultMap(aliMapResultMapBean);
                        NewPayUtils newPayUtils = NewPayUtils.getNewPayUtils();
                        newPayUtils.aliPay(PayPostMoneyActivity.this,
                                aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PayPostMoneyActivity.this, "支付失败");
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Server or network error: shows the message from the callback.
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(PayPostMoneyActivity.this, msg);
            }
        });
    }


    /**
     * Type 1 marks the WeChat icon as selected; any other value marks the Alipay icon.
     */
    private void updateUI() {
        if (mSelectedType == 1) {
            mImageIconAli.setBackgroundResource(R.mipmap.recharge_tu_unselected);
            mImageIconWX.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
        } else {
            mImageIconAli.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
            mImageIconWX.setBackgroundResource(R.mipmap.recharge_tu_unselected);
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread; it handles only SDK_PAY_FLAG messages whose obj is a Map of strings.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //ali支付
                case NewPayUtils.SDK_PAY_FLAG:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(PayPostMoneyActivity.this, "支付成功");
                        //关闭当前页面,关闭上一个界面
                        ActivityManagerUtils.getInstance().killActivity(PayPostMoneyActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(OpenInvoiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", mInvoiceId);
                        startActivity(InvoiceInfoActivity.class, bundle);
                        //跳转显示发票信息界面
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        ToastUtils.showToast(PayPostMoneyActivity.this,"支付失败");
                    }

                    break;
                // Other message codes are ignored.
                default:
                    break;
            }
        }
    };


    /**
     * Receives MessageEvents on the main thread; only the "postPay" tag is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "postPay":
                //跳转显示发票信息界面
                Intent intent = new Intent(this, InvoiceInfoActivity.class);
                // Passes the id as an int extra; unlike the Alipay success path, this path leaves
                // this screen and OpenInvoiceActivity open.
                intent.putExtra("id", mInvoiceId);
                startActivity(intent);
                break;
        }
    }

}
