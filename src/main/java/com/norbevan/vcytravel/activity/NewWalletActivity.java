/*
 * Shows the wallet amounts for the current user and drives recharge, withdrawal and an Alipay
 * authorization flow from that one screen. onResume calls getBalance, whose response fills the
 * text views and stores the flags and tip strings that the click handlers read later, so those
 * handlers always act on the most recent successful load. A successful withdrawal posts a
 * "refresh_wallet" event that this same activity receives through EventBus and answers by loading
 * again. Authorization runs AuthTask.authV2 on a worker thread, hands the result to mHandler on
 * the main thread, and then sends the resulting auth code to the server. Registration with
 * EventBus in initView is paired with unregistration in onDestroy.
 */
package com.norbevan.vcytravel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.AuthTask;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AliAuthInfo;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.WithDrawRequest;
import com.norbevan.vcytravel.net.result.AliScore;
import com.norbevan.vcytravel.net.result.DepositBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.WalletBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包主页面
 */

public class NewWalletActivity extends BaseActivity {

    /**
     * These fields are package-private rather than private because the generated ViewBinder in
     * this package assigns them directly; they are filled by ButterKnife.bind in initView.
     */
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView tvDeposit;
    TextView tvCash;
    TextView tvRechargeDeposit;
    TextView tvRechargeBalance;
    TextView tvRegulationDeposit;
    TextView tvRegulationsCount;
    TextView tvAccidentDeposit;
    TextView tvAccidentCount;
    TextView tvWishesDeposit;
    TextView tvWishesCount;
    TextView tvAlipayStatus;
    LinearLayout llAlipayCredit;
    TextView tvWishWishdraw;
    TextView tvDepositMsg;
    LinearLayout llDepositWithdraw;
    ImageView ivDepositWithdraw;
    TextView tvDepositWithdraw;
    ImageView ivWishWithdraw;
    LinearLayout llWishWithdraw;
    /**
     * isCanPresent selects one of the withdrawal layouts in setWithdraw (0, 1 or 2), isWish
     * chooses which of the two withdrawal rows is active, and haveDeposit decides whether the
     * balance-recharge text is enabled.
     */
    private int isCanPresent, status, isWish, haveDeposit;//钱包返回的是否可以提现
    /**
     * deposit is the amount later sent as text in the withdrawal request; money holds the bond
     * from getPayNum and is passed on to DepositChargeActivity.
     */
    private double money, blockedFee, totalFee, deposit, weizhangDeposit, shiguDeposit;
    private long wishCount;
    private String prompt;
    private String depositTip, ruyiDiyaTip, shiguDepositTip, weizhangDepositTip;//菜单说明提示
    /**
     * Starts at -1, so before the first wallet load a tap on the recharge-deposit text matches
     * neither branch in onClick and does nothing; setAliPayCredit overwrites it with the server
     * value, and a successful authorization sets it to 1.
     */
    private int isShouquan = -1;//支付宝授权  0 未认证  1 认证

    @Override
    protected void initView() {
        // ButterKnife.bind must come after setContentView because it looks the views up in the
        // inflated layout, and initListener must come after bind because it uses the bound fields.
        setContentView(R.layout.activity_new_wallet);
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy lets the activity receive the refresh
        // event that it posts itself after a withdrawal.
        EventBus.getDefault().register(this);
        initToolBar(getResources().getString(R.string.my_purse));
        setToolbarRightTv(getString(R.string.str_details));//右边文字
        // tv_right is not one of the fields bound in this class; it comes from BaseActivity.
        tv_right.setTextColor(getResources().getColor(R.color.master_color));
        initListener();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {

        // Every listener is this activity, and onClick dispatches by view id; ids registered here
        // that have no case in the switch, such as tv_accident_count, tv_deposit and tv_cash,
        // produce no action.
        tvAccidentDeposit.setOnClickListener(this);
        tvAccidentCount.setOnClickListener(this);
        tvWishesDeposit.setOnClickListener(this);
        tvRegulationDeposit.setOnClickListener(this);
        tvDepositMsg.setOnClickListener(this);
        llAlipayCredit.setOnClickListener(this);
        llImageBack.setOnClickListener(this);
        llDepositWithdraw.setOnClickListener(this);
        llWishWithdraw.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
        tvRechargeDeposit.setOnClickListener(this);
        tvRechargeBalance.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
        tvCash.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Withdrawal rows that setWithdraw has made non-clickable do not deliver taps, so their
        // cases only run while the server allows a withdrawal.
        switch (view.getId()) {
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_detail");
                startActivity(RechargeDetailsActivity.class);
                break;
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.tv_recharge_deposit://充值保障金
                CommonUtils.UmengMap(this, "btn_sidebar_wallet_rechargeMargin", "userid", ServerApi.USER_ID);
                // Branches on the authorization state from the last wallet load: 0 offers the
                // choice between authorizing and paying a deposit, 1 goes straight to fetching the
                // payable amount, and any other value, including the initial -1, does nothing.
                if (isShouquan == 0) {
                    dialogForChargeBZJ();
                } else if (isShouquan == 1) {
                    getPayNum();
                }

                break;
            case R.id.tv_recharge_balance://余额充值
                Map<String, String> map = new HashMap<>();
                map.put("userid", ServerApi.USER_ID);
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_rechargeBalance", map);

                startActivity(NewBalancePayActivity.class);
                break;
            case R.id.ll_alipay_credit://芝麻信用认证
                // prompt comes from the last wallet response, so until the first load succeeds it
                // is still null.
                DialogForCredit(prompt);
                break;
            case R.id.ll_deopsit_withdraw://取出保障金
                // The tag only changes the confirmation wording; both rows lead to the same
                // sendRequest call.
                dialogGetDeposit(2);
                break;
            case R.id.ll_wish_withdraw://取出“如意”
                dialogGetDeposit(1);
                break;
            case R.id.tv_deposit_msg://保障金说明
                conductionShow(depositTip);
                break;
            case R.id.tv_wishes_deposit://如意说明
                conductionShow(ruyiDiyaTip);
                break;
            case R.id.tv_accident_deposit://事故押金说明
                conductionShow(shiguDepositTip);
                break;
            case R.id.tv_regulation_deposit://违章押金说明
                conductionShow(weizhangDepositTip);
                break;

        }
    }
    //芝麻信用认证弹窗

    private void DialogForCredit(String messgae) {
        // Shows the shared custom_dialog layout with the given message; confirming starts
        // authorization through getAliInfo, while cancelling only stops any loading indicator and
        // closes the dialog.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first so that the custom view replaces the content the dialog
        // installs when it is created; a view set before show() would be overwritten.
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button sure = (Button) view.findViewById(R.id.dialog_ok);
        sure.setBackgroundResource(R.color.assist_color);

        content.setText(messgae);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAliInfo();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    private void getAliInfo() {
        // Fetches the authorization string from the server; the response object's toString() is
        // used as that string and passed unchanged to authV2.
        mNetManager.getData(ServerApi.Api.ALI_AUTHORIZATION_URL, new Object(), new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(final Object userInfo, Call call, Response response) {
                final String authInfo = userInfo.toString();
                Runnable authRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(NewWalletActivity.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        // authV2 blocks until the user finishes, which is why it runs on
                        // authThread; the result map travels back through mHandler, so the
                        // follow-up request and the view updates start from the main thread.
                        Message msg = new Message();
                        // what = 2 is the only case mHandler handles, so changing it here means
                        // changing the case as well.
                        msg.what = 2;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 在子线程中调用授权接口
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the base callback's error handling runs; this request started no loading
                // indicator that would need stopping.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * are delivered on the main looper even when they are sent from authThread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://支付宝授权结果
                    // msg.obj is the Map returned by authV2, so the status is read by its key.
                    Map<String, String> authResult = (Map<String, String>) msg.obj;
                    String resultStatus = authResult.get("resultStatus");
                    LogUtils.e("截取：" + resultStatus);
                    // Any other status ends the case without a message to the user; only "9000"
                    // continues to the server call.
                    if ("9000".equals(resultStatus)) {
                        // CommonUtils.aliAuthCode extracts the code from the result map, and
                        // together with USER_ID it forms the request that records the
                        // authorization on the server.
                        String authcode = CommonUtils.aliAuthCode(authResult);

                        AliAuthInfo aliAuthInfo = new AliAuthInfo(authcode, ServerApi.USER_ID);
                        mNetManager.getData(ServerApi.Api.PUSH_ALI_INFO_URL, aliAuthInfo, new JsonCallback<AliScore>(AliScore.class) {
                            @Override
                            public void onSuccess(AliScore aliScore, Call call, Response response) {
                                // The view changes run through runOnMainThread so they happen on
                                // the main thread whichever thread delivers this callback.
                                RentalApplication.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llAlipayCredit.setClickable(false);
                                        tvAlipayStatus.setText(getResources().getString(R.string.credit_score_pass));
                                        // Setting the flag to 1 here means the next tap on the
                                        // recharge-deposit text skips the authorization dialog and
                                        // calls getPayNum, without waiting for a wallet reload.
                                        isShouquan = 1;//把isShouquan值改为1
                                        tvAlipayStatus.setTextColor(getResources().getColor(R.color.other_text));
                                    }
                                });
                            }


                            @Override
                            public void onErrors(String code, String msg) {
                                super.onErrors(code, msg);
                                ToastUtils.showToast(NewWalletActivity.this, msg);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server for the deposit amount to pay. Both prompts are stored in SharedPreferences
     * under fixed keys. A non-empty tip stops the flow: it is shown as a toast and
     * DepositChargeActivity is not opened.
     */
    private void getPayNum() {
        UserRequest payRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, payRequest, new JsonCallback<DepositBean>(DepositBean.class) {
            @Override
            public void onSuccess(DepositBean depositBean, Call call, Response response) {
                // A null body does nothing at all: no toast and no navigation.
                if (depositBean != null) {
                    money = depositBean.getBond();
                    SharedPreferencesUtils.put(NewWalletActivity.this, "WISHES_FOR_DEPOSIT_MSG", depositBean.getPrompt());
                    SharedPreferencesUtils.put(NewWalletActivity.this, "WISHES_TIP", depositBean.getWishPayPrompt());
                    String tip = depositBean.getTip();
                    if (!TextUtils.isEmpty(tip)) {
                        ToastUtils.showToast(NewWalletActivity.this, tip);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "deposit_charge");
                        // money is a double, so a bond of 500 reaches the next screen as the
                        // string "500.0" under the key "money".
                        bundle.putString("money", money + "");//金额传过去
                        startActivity(DepositChargeActivity.class, bundle);
                    }
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(NewWalletActivity.this, msg);
            }

        });
    }

    /**
     * Shown when isShouquan is 0, this dialog offers two routes: the confirm button starts
     * authorization, and the relabelled cancel button goes on to the deposit-payment flow through
     * getPayNum.
     */
    private void dialogForChargeBZJ() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button sure = (Button) view.findViewById(R.id.dialog_ok);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_dialog_title);
        ivHead.setImageResource(R.mipmap.ic_cry);
        sure.setBackgroundResource(R.color.assist_color);

        cancel.setText("冲保证金");
        sure.setText("去授权");
        // Uses the same prompt from the last wallet load that the credit dialog shows.
        content.setText(prompt);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getAliInfo();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getPayNum();
            }
        });
    }

    //提现弹窗
    private void dialogGetDeposit(final int tag) {
        // A tag of 2 selects the deposit wording, and any other value selects the wish wording; no
        // other part of the dialog depends on the tag.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button sure = (Button) view.findViewById(R.id.dialog_ok);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_dialog_title);
        ivHead.setImageResource(R.mipmap.ic_cry);
        sure.setBackgroundResource(R.color.assist_color);

        cancel.setText(R.string.extract_not);
        sure.setText(R.string.extract_yes);

        if (tag == 2) {
            content.setText(R.string.extract_or_not_deposit);
        } else {
            content.setText(R.string.extract_or_not_wished);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils.UmengMap(NewWalletActivity.this, "deposit_confirm", "userid", ServerApi.USER_ID);
                // sendRequest reads neither the tag nor the dialog; both the amount it sends and
                // the row it greys out come from deposit and isWish of the last wallet load.
                sendRequest();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the screen shows fresh server state each time it comes
        // to the front, including after returning from the recharge and detail screens.
        getBalance();//获取钱包信息
    }

    private void sendRequest() {
        // The loading indicator started here is stopped in onSuccess and in onErrors.
        LoadingUtils.getInstance().showLoading(this);
        // The amount is the deposit field from the last wallet load, turned into text; for
        // example, 200 becomes "200.0".
        WithDrawRequest wRequest = new WithDrawRequest(ServerApi.USER_ID, ServerApi.TOKEN, deposit + "");

        mNetManager.getData(ServerApi.Api.DEPOSIT_UPTHROW_NEW, wRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(NewWalletActivity.this);

                // An isWish of 0 greys out the deposit row and marks it as being processed; any
                // other value does the same to the wish row, the same split that setWithdraw uses.
                if (isWish == 0) {//保障金
                    tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_dealwith));
                    ivDepositWithdraw.setBackgroundResource(R.mipmap.icon_wallet_deposit_grey);
                    tvDepositWithdraw.setTextColor(getResources().getColor(R.color.gray));
                    llDepositWithdraw.setClickable(false);
                } else {
                    tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_dealwith));
                    ivWishWithdraw.setBackgroundResource(R.mipmap.icon_get_wishes_grey);
                    tvWishWishdraw.setTextColor(getResources().getColor(R.color.gray));
                    llWishWithdraw.setClickable(false);
                }
                // Posting "refresh_wallet" with 1 makes RefreshEvent in this activity call
                // getBalance, so the greyed state set above is then replaced by whatever the
                // server reports.
                EventBus.getDefault().post(new MessageEvent("refresh_wallet", 1));

            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(NewWalletActivity.this);
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                ToastUtils.showToast(NewWalletActivity.this, msg);
            }
        });
    }

    private void getBalance() {
        LoadingUtils.getInstance().showLoading(this);
        UserRequest moneyRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);

        mNetManager.getData(ServerApi.Api.GET_WALLET_DATA, moneyRequest, new JsonCallback<WalletBean>(WalletBean.class) {
            @Override
            public void onSuccess(WalletBean balance, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(NewWalletActivity.this);
                // A null body leaves the fields, flags and tips from the previous load in place.
                if (balance == null) {
                    return;
                }
                prompt = balance.getPrompt();
                // The four setters do not depend on one another; each reads balance and writes
                // only its own fields and views.
                setWalletTextData(balance);
                setTextClickable(balance);//判断充值余额是否可以点击
                setWithdraw(balance);
                setAliPayCredit(balance);//编辑支付宝授权状态

                //获取钱包一些提示的数据
                depositTip = balance.getDepositTip();
                // The tips are only stored here and are read when the matching label is tapped;
                // conductionShow skips any that are empty.
                ruyiDiyaTip = balance.getRuyiDiyaTip();
                shiguDepositTip = balance.getShiguDepositTip();
                weizhangDepositTip = balance.getWeizhangDepositTip();
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(NewWalletActivity.this);
                ToastUtils.showToast(NewWalletActivity.this, msg);
            }
        });
    }

    private void setAliPayCredit(WalletBean balance) {
        // Any value other than 1, including 0, leaves the row tappable and shows the wording that
        // asks the user to authorize.
        isShouquan = balance.getIsShouquan();
        if (isShouquan == 1) {
            llAlipayCredit.setClickable(false);//设置点击
            tvAlipayStatus.setText(getResources().getString(R.string.credit_score_pass));
            tvAlipayStatus.setTextColor(getResources().getColor(R.color.other_text));

        } else {
            llAlipayCredit.setClickable(true);//设置点击
            tvAlipayStatus.setText(getResources().getString(R.string.credit_score_auth));
            tvAlipayStatus.setTextColor(getResources().getColor(R.color.wallet_text_grey));
        }
    }

    /**
     * Worked cases: isCanPresent 1 with isWish 1 enables only the wish row, in red; 1 with isWish
     * 0 enables only the deposit row; 2 greys out both rows and labels the one named by isWish as
     * being processed; 0 greys out both with the plain labels; any other value leaves the rows as
     * they were.
     */
    private void setWithdraw(WalletBean balance) {//设置提现
        isCanPresent = balance.getIsCanPresent();
        isWish = balance.getIsWish();//1-是'如意'提现；0-保证金提现

        switch (isCanPresent) {
            case 0://不可提现，按钮不可用
                tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_get));
                tvDepositWithdraw.setTextColor(getResources().getColor(R.color.gray));
                llDepositWithdraw.setClickable(false);
                ivDepositWithdraw.setBackgroundResource(R.mipmap.icon_wallet_deposit_grey);

                tvWishWishdraw.setTextColor(getResources().getColor(R.color.gray));
                ivWishWithdraw.setBackgroundResource(R.mipmap.icon_get_wishes_grey);
                tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_get));
                llWishWithdraw.setClickable(false);
                break;
            case 1://可提现,提现按钮激活

                // Both branches below set the deposit row again, so its final state in this case
                // depends only on isWish.
                tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_get));
                tvDepositWithdraw.setTextColor(getResources().getColor(R.color.master_color));
                llDepositWithdraw.setClickable(true);
                if (isWish == 1) {//提现wishes
                    tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_get));
                    llWishWithdraw.setClickable(true);
                    ivWishWithdraw.setBackgroundResource(R.mipmap.icon_get_wishes);

                    tvWishWishdraw.setTextColor(getResources().getColor(R.color.red));

                    tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_get));
                    tvDepositWithdraw.setTextColor(getResources().getColor(R.color.gray));
                    llDepositWithdraw.setClickable(false);
                    ivDepositWithdraw.setBackgroundResource(R.mipmap.icon_wallet_deposit_grey);
                } else {

                    ivWishWithdraw.setBackgroundResource(R.mipmap.icon_get_wishes_grey);
                    tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_get));
                    llWishWithdraw.setClickable(false);
                    tvWishWishdraw.setTextColor(getResources().getColor(R.color.gray));

                    ivDepositWithdraw.setBackgroundResource(R.mipmap.icon_wallet_deposit);
                    tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_get));
                    tvDepositWithdraw.setTextColor(getResources().getColor(R.color.master_color));
                    llDepositWithdraw.setClickable(true);
                }


                break;
            case 2:
                // Both rows are disabled in this case; isWish only decides which of the two labels
                // reads as being processed.
                tvDepositWithdraw.setTextColor(getResources().getColor(R.color.gray));
                llDepositWithdraw.setClickable(false);
                ivDepositWithdraw.setBackgroundResource(R.mipmap.icon_wallet_deposit_grey);

                tvWishWishdraw.setTextColor(getResources().getColor(R.color.gray));
                ivWishWithdraw.setBackgroundResource(R.mipmap.icon_get_wishes_grey);
                llWishWithdraw.setClickable(false);

                if (isWish == 1) {
                    tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_get));
                    tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_dealwith));

                } else {
                    tvDepositWithdraw.setText(getResources().getString(R.string.str_margin_dealwith));
                    tvWishWishdraw.setText(getResources().getString(R.string.str_wishes_get));
                }

                break;
            default:

                break;
        }
    }

    private void setWalletTextData(WalletBean balance) {
        deposit = balance.getDeposit();
        // The amounts are appended as doubles, so a deposit of 0 shows as "0.0" after the currency
        // string.
        tvDeposit.setText(getResources().getString(R.string.money_without_space) + deposit);

        totalFee = balance.getTotalFee();
        tvCash.setText(getResources().getString(R.string.money_without_space) + totalFee);

        blockedFee = balance.getBlockedFee();


        weizhangDeposit = balance.getWeizhangDeposit();
        tvRegulationsCount.setText(weizhangDeposit + getResources().getString(R.string.yuan));

        shiguDeposit = balance.getShiguDeposit();
        tvAccidentCount.setText(shiguDeposit + getResources().getString(R.string.yuan));

        wishCount = balance.getWishCount();
        // wishCount is a long, so it prints without a decimal part, unlike the amounts above.
        tvWishesCount.setText(wishCount + getResources().getString(R.string.mei_only));
    }

    private void setTextClickable(WalletBean balance) {
        // A value of 1 enables the balance-recharge text in red; any other value disables it in
        // grey.
        haveDeposit = balance.getHaveDeposit();//是否可以余额充值  1：是0：否
        if (haveDeposit == 1) {
            tvRechargeBalance.setClickable(true);
            tvRechargeBalance.setTextColor(getResources().getColor(R.color.red));

        } else {
            tvRechargeBalance.setClickable(false);
            tvRechargeBalance.setTextColor(getResources().getColor(R.color.gray));

        }
    }


    /**
     * 弹窗提示文字
     */
    private void conductionShow(String body) {
        MobclickAgent.onEvent(this, "btn_sidebar_wallet_mark");
        // Null or empty text shows no dialog, but the analytics event above is still recorded.
        if (body != null && !TextUtils.isEmpty(body)) {
            new android.app.AlertDialog.Builder(this).setCancelable(false).setMessage(body).setPositiveButton("确定"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The Handler is created inside the click callback on the main thread,
                            // so the dismissal runs there after a 500 ms delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500L);
                        }
                    }).create().show();
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so getBalance and its loading
     * indicator start there even when the event is posted from a background callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "refresh_wallet": //刷新钱包
                // The payload is cast to int, and only the value 1 triggers a reload; events with
                // other tags fall through the switch without any effect.
                if ((int) event.getT() == 1) {
                    getBalance();//获取钱包信息
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The default EventBus keeps a reference to each registered subscriber, so without this
        // call the finished activity would still receive refresh events.
        EventBus.getDefault().unregister(this);
    }

}
