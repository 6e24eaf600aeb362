/*
 * Shows an order's amount and lets the user pay it by WeChat, Alipay, account balance or, for a
 * wait-car order, offline cash with or without a password. initView binds the views and wires the
 * click listeners. initData reads payMoney, orderId, orderType and isWaitCar from the starting
 * intent and decides which options are visible. onClick derives costPay from payMoney before
 * routing to getPayOrder, balancePay or getCashPay. Each payment request carries
 * ServerApi.USER_ID, ServerApi.TOKEN and the etExtra text, which is sent as "0" when blank.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.bean.WXMap;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.PayResult;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.BalancePayRequest;
import com.norbevan.vcytravel.net.request.CashPayRequest;
import com.norbevan.vcytravel.net.request.FineRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.NewPayUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity {


    /**
     * 支付金额
     */
    TextView mPayMoney;
    /**
     * 微信支付
     */
    RelativeLayout weixinPay;
    /**
     * 支付宝支付
     */
    RelativeLayout aliPay;
    /**
     * 余额支付
     */
    RelativeLayout balancePay;
    /**
     * 线下付款
     */
    RelativeLayout cashPay;
    /**
     * 支付鼓励
     */
    RelativeLayout rlPayEncourage;
    /**
     * 支付评价
     */
    EditText etExtra;
    /**
     * 线下付款(免密支付)
     */
    RelativeLayout rlWrittenPay;

    /**
     * 支付金额
     */
    private String payMoney;
    /**
     * Amount actually sent to the server; recomputed from payMoney on every click rather than in
     * initData.
     */
    private String costPay;//订单总计费用
    private String orderId;//订单号
    /**
     * Passed to Integer.valueOf when opening OrderDetailActivity, so it must hold a numeric string
     * by then.
     */
    private String orderType = "";
    /**
     * Switches the screen into wait-car mode: orderType becomes "6", cash options appear, the
     * order kind sent is "5" instead of "1", and success returns a result instead of opening the
     * order detail.
     */
    private boolean isWaitCar;


    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, or the required-view lookups fail.
        setContentView(R.layout.activity_pay);
        initToolBar("支付");
        ButterKnife.bind(this);


        // Listeners are attached after binding because the fields are null until then; cashPay
        // only gets its listener in initData, and only for wait-car orders.
        balancePay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        weixinPay.setOnClickListener(this);
        rlWrittenPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //设置订单支付的费用
        Bundle bundle = getIntent().getExtras();
        // Assumes the activity was started with extras; getExtras() supplies every field set here.
        payMoney = bundle.getString("payMoney");
        orderId = bundle.getString("orderId");
        orderType = bundle.getString("orderType");
        isWaitCar = bundle.getBoolean("isWaitCar", false);
        if (isWaitCar) {
            // Wait-car orders override whatever orderType was passed, so the back navigation
            // always opens the detail screen with type 6.
            orderType = "6";
        }

        //  设置支付的金额
        mPayMoney.setText(payMoney);

        if (isWaitCar) {
            cashPay.setVisibility(View.VISIBLE);
            cashPay.setOnClickListener(this);

            rlPayEncourage.setVisibility(View.VISIBLE);
            // Only wait-car orders ask the server whether the password-free offline option
            // applies; other orders hide it directly below.
            getWrittenUser();
        } else {
            cashPay.setVisibility(View.GONE);
            rlPayEncourage.setVisibility(View.GONE);
            rlWrittenPay.setVisibility(View.GONE);
        }


        // Balance payment needs a logged-in user id, so the option is hidden when USER_ID is
        // empty.
        if (TextUtils.isEmpty(ServerApi.USER_ID)) {
            balancePay.setVisibility(View.GONE);
        } else {
            balancePay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Replaces the currency sign with a newline so the following trim() strips it, e.g.
        // "¥12.50" becomes "\n12.50" and then "12.50". This relies on initData having already set
        // payMoney.
        costPay = payMoney.trim().replace('¥', '\n').trim();
        switch (v.getId()) {

            case R.id.ll_image_back:
                // Closes the order screens behind this one before opening the detail, so going
                // back from the detail does not return into the booking flow.
                ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderNo", orderId);
                intent.putExtra("flag", 1);
                // Status 0 marks the order as unpaid here; the success paths pass 1.
                intent.putExtra("status", 0);
                intent.putExtra("orderType", Integer.valueOf(orderType));
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                break;


            case R.id.rl_weixin_pay:
                if (isWaitCar) {
                    // Arguments are payType and orderKind: payType "1" is WeChat, and orderKind is
                    // "5" for wait-car orders and "1" otherwise.
                    getPayOrder("1", "5");
                } else {
                    getPayOrder("1", "1");
                }
                break;

            case R.id.rl_ali_pay:
                if (isWaitCar) {
                    getPayOrder("2", "5");
                } else {
                    getPayOrder("2", "1");
                }
                break;

            case R.id.rl_balance_pay:
                balancePay();
                break;

            case R.id.rl_cash_pay://线下付款
                // "1" is ordinary offline payment; "2" below is the password-free variant shown
                // only after getWrittenUser confirms it.
                getCashPay("1");
                break;

            case R.id.rl_written_pay://线下付款（免密支付）
                getCashPay("2");
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first down event of the back key, so a held key does not start the
        // detail screen more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
            ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
            Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
            intent.putExtra("orderNo", orderId);
            intent.putExtra("flag", 1);
            intent.putExtra("status", 0);
            intent.putExtra("orderType", Integer.valueOf(orderType));
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ActivityManagerUtils.getInstance().killActivity(PayActivity.class);

            // Consuming the event stops the default back handling, since this screen closes itself
            // above.
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 获取线下付款
     *
     * @param paywithOutPassword
     */
    private void getCashPay(String paywithOutPassword) {

        LoadingUtils.getInstance().showLoading(this);
        CashPayRequest cashPayRequest = null;

        // A blank evaluation is sent as "0"; otherwise the trimmed text is sent.
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            cashPayRequest = new CashPayRequest(costPay, orderId, ServerApi.TOKEN, ServerApi.USER_ID, paywithOutPassword, "0");
        } else {
            cashPayRequest = new CashPayRequest(costPay, orderId, ServerApi.TOKEN, ServerApi.USER_ID, paywithOutPassword, etExtra.getText().toString().trim());
        }

        mNetManager.getData(ServerApi.Api.PAY_MONEY, cashPayRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // Only wait-car orders react to a successful cash payment: they tell the home
                // screen to refresh, notify ScanActivity over EventBus, and return isSuccess and
                // the amount to the caller. For other orders the screen stays open.
                if (isWaitCar) {
                    Intent intent = new Intent();
                    intent.setAction(Constant.BROADCAST_ACTION_Login);
                    intent.putExtra("refreshHome", true);
                    sendBroadcast(intent);
                    EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));
                    Intent intent2 = new Intent();
                    intent2.putExtra("isSuccess", true);
                    intent2.putExtra("money", costPay);
                    setResult(RESULT_OK, intent2);
                    ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                }
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onErrors(String err_code, String err_msg) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String valid_code, String message) {
                super.onMessage(valid_code, message);
                // Server messages are shown as toasts; this callback does not stop the loading
                // indicator itself.
                ToastUtils.showToast(PayActivity.this, message);
            }

        });

    }

    /**
     * 获取用户免密支付情况
     */
    private void getWrittenUser() {
        LoadingUtils.getInstance().showLoading(this);
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_SIGN_USER, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {

                try {

                    // The server reply is expected to be a String; any other reply type raises an
                    // exception that the catch below swallows.
                    String result = (String) data;
                    if ("0".equals(result)) {//用户未设置签约

                        // A "0" reply hides the password-free row, "1" shows it, and any other
                        // value leaves its visibility unchanged.
                        rlWrittenPay.setVisibility(View.GONE);
                    } else if ("1".equals(result)) {//用户设置了签约

                        rlWrittenPay.setVisibility(View.VISIBLE);
                    }


                    LoadingUtils.getInstance().stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onErrors(String err_code, String err_msg) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String valid_code, String message) {
                super.onMessage(valid_code, message);
                ToastUtils.showToast(PayActivity.this, message);
            }
        });
    }

    //调用支付接口，payType 1表示微信 2为支付宝
    private void getPayOrder(final String payType, String orderKind) {
        // Same blank-to-"0" rule for the evaluation text as in the other payment requests.
        String extra;
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            extra = "0";
        } else {
            extra = etExtra.getText().toString().trim();
        }

        // TRACKID is sent only with WeChat and Alipay orders; the cash and balance requests do not
        // include it.
        FineRequest bean = new FineRequest(costPay, payType, orderKind, ServerApi.USER_ID, ServerApi.TOKEN, orderId, extra, ServerApi.TRACKID);


        mNetManager.getData(ServerApi.Api.PAY_ORDER, bean, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean data, Call call, Response response) {

                try {
                    // Both payment branches read fields from getResultMap(), so a missing map
                    // stops here with a retry toast.
                    if (data == null || data.getResultMap() == null) {
                        ToastUtils.showToast(PayActivity.this, "获取订单数据异常，请重新支付");
                        return;
                    }
                    if ("1".equals(payType)) {
                        // Copies the server's WeChat parameters one by one into the WXMap type
                        // that NewPayUtils.wxPay accepts.
                        WXMap wxZFMap = new WXMap();
                        wxZFMap.setPayType(data.getPayType());

                        WXMap.ResultMapBean resultMapBean = new WXMap.ResultMapBean();
                        resultMapBean.setPackageX(data.getResultMap().getPackageX());
                        resultMapBean.setAppid(data.getResultMap().getAppid());
                        resultMapBean.setSign(data.getResultMap().getSign());
                        resultMapBean.setPartnerid(data.getResultMap().getPartnerid());
                        resultMapBean.setPrepayid(data.getResultMap().getPrepayid());
                        resultMapBean.setNoncestr(data.getResultMap().getNoncestr());
                        resultMapBean.setTimestamp(data.getResultMap().getTimestamp());


                        wxZFMap.setResultMap(resultMapBean);


                        if (wxZFMap.getResultMap() != null) {
                            if (isWaitCar) {
                                // The last argument packs order data as comma-separated text:
                                // "orderId,costPay" for wait-car orders (e.g. "A1,12.50") and
                                // "orderId,1,1,orderType" otherwise (e.g. "A1,1,1,3"). No WeChat
                                // result is handled in this activity.
                                NewPayUtils.wxPay(PayActivity.this, wxZFMap, orderId + "," + costPay);
                            } else {
                                NewPayUtils.wxPay(PayActivity.this, wxZFMap, orderId + "," + "1" + "," + "1" + "," + orderType);
                            }
                        } else {
                            ToastUtils.showToast(PayActivity.this, "获取订单数据异常，请重新支付");
                        }
                    } else if ("2".equals(payType)) {
                        AliMap aliZFMap = new AliMap();
                        aliZFMap.setPayType(data.getPayType());
                        AliMap.ResultMapBean resultMapBean = new AliMap.ResultMapBean();
                        resultMapBean.setResult(data.getResultMap().getResult());

                        aliZFMap.setResultMap(resultMapBean);

                        if (aliZFMap.getResultMap().getResult() != null) {
                            // Starts Alipay with the server-signed order string; the outcome comes
                            // back later as a message to mHandler.
                            NewPayUtils.aliPay(PayActivity.this, aliZFMap.getResultMap().getResult(), mHandler);
                        } else {
                            ToastUtils.showToast(PayActivity.this, "获取订单数据异常，请重新支付");

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String err_code, String err_msg) {
                // On failure the server's error text is appended to a fixed failure prefix.
                ToastUtils.showToast(PayActivity.this, "订单付款失败:" + err_msg);
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the activity, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only messages tagged NewPayUtils.SDK_PAY_FLAG, the Alipay result, are handled; any
            // other message is ignored.
            if (msg.what == NewPayUtils.SDK_PAY_FLAG) {
                // The message object must be the string map of the Alipay result; PayResult pulls
                // the status and result text out of it.
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = result.getResult();// 同步返回需要验证的信息
                String resultStatus = result.getResultStatus();


                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    //对于支付结果，请以服务器端的为准！！！！！


                    Toast.makeText(PayActivity.this, R.string.pay_text_paymentsuccess, Toast.LENGTH_SHORT).show();
                    // After success the home screen is told to refresh by broadcast and
                    // ScanActivity through EventBus, the same steps balancePay takes.
                    Intent intent = new Intent();
                    intent.setAction(Constant.BROADCAST_ACTION_Login);
                    intent.putExtra("refreshHome", true);
                    sendBroadcast(intent);
                    EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));


                    // Wait-car orders hand isSuccess and the amount back to the caller; other
                    // orders replace the booking screens with the detail screen at status 1.
                    if (isWaitCar) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("isSuccess", true);
                        intent2.putExtra("money", costPay);
                        setResult(RESULT_OK, intent2);
                        ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                    } else {
                        ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                        Intent intent2 = new Intent(PayActivity.this, OrderDetailActivity.class);
                        intent2.putExtra("orderNo", orderId);
                        intent2.putExtra("flag", 1);
                        intent2.putExtra("status", 1);
                        intent2.putExtra("orderType", Integer.valueOf(orderType));
                        startActivity(intent2);
                        ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                    }
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" shows the pay_text_commit message, and "4000" below shows
                        // pay_text_installapp; any other non-success status shows the failure
                        // toast.
                        Toast.makeText(PayActivity.this, R.string.pay_text_commit, Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(PayActivity.this, R.string.pay_text_installapp, Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PayActivity.this, R.string.pay_text_paymentfial, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 余额支付
     */
    private void balancePay() {
        // The loading indicator is stopped by both onSuccess and onErrors.
        LoadingUtils.getInstance().showLoading(this);
        String orderkind;

        String extra;
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            extra = "0";
        } else {
            extra = etExtra.getText().toString().trim();
        }

        if (isWaitCar) {
            // Order kind follows the same rule as the WeChat and Alipay calls: "5" for wait-car
            // orders, "1" otherwise.
            orderkind = "5";
        } else {
            orderkind = "1";
        }

        BalancePayRequest balancePayRequest = null;
        //USER_ID, ServerApi.TOKEN, orderkind, orderno, userPayPassword, paymoney, grade
        balancePayRequest = new BalancePayRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderkind, orderId, "", costPay, extra);

        mNetManager.getData(ServerApi.Api.BALANCE_PAY, balancePayRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // The indicator is stopped before navigating, so it is already gone when this
                // screen is closed.
                LoadingUtils.getInstance().stopLoading();

                Intent intent = new Intent();
                intent.setAction(Constant.BROADCAST_ACTION_Login);
                intent.putExtra("refreshHome", true);
                sendBroadcast(intent);
                EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));


                // Finishes in the same way as a successful Alipay payment in mHandler.
                if (isWaitCar) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("isSuccess", true);
                    intent2.putExtra("money", costPay);
                    setResult(RESULT_OK, intent2);
                    ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                } else {
                    ActivityManagerUtils.getInstance().killActivity(OrderSubmitActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                    Intent intent2 = new Intent(PayActivity.this, OrderDetailActivity.class);
                    intent2.putExtra("orderNo", orderId);
                    intent2.putExtra("flag", 1);
                    intent2.putExtra("status", 1);
                    intent2.putExtra("orderType", Integer.valueOf(orderType));
                    startActivity(intent2);
                    ActivityManagerUtils.getInstance().killActivity(PayActivity.class);
                }
            }

            @Override
            public void onErrors(String err_code, String err_msg) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String valid_code, String message) {
                super.onMessage(valid_code, message);
                // As in the other requests, server messages are only shown as toasts.
                ToastUtils.showToast(PayActivity.this, message);
            }

        });
    }
}
