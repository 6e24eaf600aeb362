/*
 * Wallet screen that shows the user's balance, blocked amount, deposit and wish count, and routes
 * taps to recharge, deposit recharge, deposit withdrawal, details and an authorization flow.
 * initView binds the views and uses two cached preference values to colour the recharge button and
 * decide whether the deposit row shows; initData checks authorization state once, while onResume
 * and onRestart call getData to reload the wallet figures. getData stores the response in dataBean
 * and the formatted deposit in value, which the withdrawal tap and sendRequest later read. The
 * authorization tap fetches an auth string, runs AuthTask on a worker thread and returns its
 * result through mHandler, which posts it to the server and opens the credit score screen.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.AuthTask;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AliAuthInfo;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.WithDrawRequest;
import com.norbevan.vcytravel.net.result.AliAuthHint;
import com.norbevan.vcytravel.net.result.AliScore;
import com.norbevan.vcytravel.net.result.DepositBean;
import com.norbevan.vcytravel.net.result.StatusBean;
import com.norbevan.vcytravel.net.result.WalletBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 钱包界面
 */
public class WalletActivity extends BaseActivity {
    /**
     * Assigned by WalletActivity$$ViewBinder through direct field access, so these fields must
     * stay non-private and keep the types the binder looks up.
     */
    @BindView(R.id.btn_recharge_money)
    Button btnRechargeMoney;
    @BindView(R.id.btn_recharge_margin)
    Button btnRechargeMargin;
    @BindView(R.id.tv_btn_margin_get)
    TextView mTvBtnMarginGet;
    @BindView(R.id.tv_crash_money)
    TextView tvCrashMoney;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_margin)
    TextView tvMargin;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_get_deposit)
    LinearLayout mLlGetDeposit;
    @BindView(R.id.ll_wishes)
    LinearLayout llWishes;
    @BindView(R.id.ll_deposit_count)
    LinearLayout ll_deposit_count;
    @BindView(R.id.tv_wishes)
    TextView tvWishes;
    @BindView(R.id.act_wallet_text_auth_hint)
    TextView mTextAuthHint;
    @BindView(R.id.act_wallet_layout_auth)
    RelativeLayout mLayoutAuth;
    /**
     * Read once in initView from the preference key haveDeposit, default 0, and used only to pick
     * the recharge button colour; tapping recharge asks the server again through getSupport.
     */
    private int haveDeposit;//状态，0未缴纳保证金和欠保证金，1无欠款，可以提现
    /**
     * From the preference key DepositType, default 0; 2 hides the deposit withdrawal row and the
     * deposit recharge button and shows the minimum first-recharge hint, any other value shows
     * them.
     */
    private int mDepositType;
    /**
     * Shared by getData and sendRequest: set true before a request and cleared by a response that
     * arrives within 1000 ms, so the delayed runnable skips showing the loading indicator.
     */
    private boolean isShowLoading = true;
    private boolean isLoginHuanxin = false;
    /**
     * Both copied from the latest wallet response in getData; isWish 1 selects the wish row and
     * wording, and isCanPresent 0 disables withdrawal.
     */
    private int isWish;
    private int isCanPresent;
    /**
     * Latest non-null wallet response; a null response leaves the previous one in place, and
     * sendRequest sends its deposit amount.
     */
    private WalletBean dataBean;
    /**
     * Formatted deposit from getData; null until the first load succeeds, so until then the
     * withdrawal tap does nothing.
     */
    private String value;
    private ImageView iv_conduction_for_charge;
    /**
     * Created during activity construction with the no-argument constructor, so it delivers
     * messages on the main thread's looper; this lets the auth result produced on a worker thread
     * in getAliInfo reach code that starts activities and touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2 is the what code set in getAliInfo; any other message is ignored.
            if (msg.what == 2) {
                Map<String, String> authResult = (Map<String, String>) msg.obj;
                // The result map's status is read by its key; only "9000" leads on to reading the
                // auth code.
                String value = authResult.get("resultStatus");
                LogUtils.e("截取：" + value);
                if ("9000".equals(value)) {
                    String str = CommonUtils.aliAuthCode(authResult);
                    // The extracted code goes to the server together with the user id; the
                    // returned score is handed to GoToCreditInfo.
                    AliAuthInfo aliAuthInfo = new AliAuthInfo(str, ServerApi.USER_ID);
                    mNetManager.getData(ServerApi.Api.PUSH_ALI_INFO_URL, aliAuthInfo,
                            new JsonCallback<AliScore>(AliScore.class) {
                                @Override
                                public void onSuccess(AliScore result, Call call, Response response) {
                                    GoToCreditInfo(result.getScore());
                                }
                            });
                }
            }
        }
    };
    private String boundMessage;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, since each required lookup throws when
        // its id is not in the content view; initListener below likewise needs the bound fields.
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.personal_wallet));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
        setToolbarRightTv(getString(R.string.str_details));
        // The cast assumes the value was stored as an Integer; 0 gets the inactive colour,
        // anything else the active one.
        haveDeposit = (int) SharedPreferencesUtils.get(this, "haveDeposit", 0);
        if (haveDeposit == 0) {
            btnRechargeMoney.setBackgroundColor(getResources().getColor(R.color.red_click_false));
        } else {
            btnRechargeMoney.setBackgroundColor(getResources().getColor(R.color.red_light));
        }
        // Not bound through Butter Knife, so it is looked up here after the layout is set and
        // wired to this activity's onClick.
        iv_conduction_for_charge = (ImageView) findViewById(R.id.iv_conduction_for_charge);
        iv_conduction_for_charge.setOnClickListener(this);
        // tv_right comes from the base class; onClick opens the details screen when its id is
        // tapped.
        tv_right.setTextColor(getResources().getColor(R.color.master_color));
        mDepositType = (int) SharedPreferencesUtils.get(this, "DepositType", 0);

        if (2 == mDepositType) {
            mLlGetDeposit.setVisibility(View.GONE);
            btnRechargeMargin.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            // sp comes from the base class; with no stored minimumMoney the string "0" is
            // formatted and shown in the hint.
            String minimum = sp.getString("minimumMoney", "0");
            minimum = StringUtils.doubleStringParse(minimum);
            tvHint.setText("注：首次充值金额不低于" + minimum + "元");
        } else {
            mLlGetDeposit.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            btnRechargeMargin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity is the single listener for these views; onClick tells them apart by id.
     */
    private void initListener() {
        btnRechargeMoney.setOnClickListener(this);
        btnRechargeMargin.setOnClickListener(this);
        mTvBtnMarginGet.setOnClickListener(this);
        mLayoutAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed here fall through with no action after the base class handler has run.
        switch (v.getId()) {
            case R.id.btn_recharge_money://充值
                getSupport();
                break;

            case R.id.btn_recharge_margin://保证金充入
                CommonUtils.UmengMap(this, "btn_sidebar_wallet_rechargeMargin", "userid", ServerApi.USER_ID);
                getPayNum();
                break;
            case R.id.tv_right://明细
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_detail");
                startActivity(RechargeDetailsActivity.class);
                break;
            case R.id.tv_btn_margin_get://保证金提取
                MobclickAgent.onEvent(this, "get_Deposit");
                // value is null before the first wallet load, and the dialog opens only when it
                // parses above zero: "0" does nothing, "50" opens it.
                if (value != null) {
                    if (Double.parseDouble(value) > 0)
                        dialogGetDeposit();
                }
                break;
            case R.id.iv_conduction_for_charge:
                conductionShow();
                break;
            case R.id.act_wallet_layout_auth:
                getAliInfo();
                break;
        }
    }

    /**
     * Shows the deposit explanation cached under boundMessage, passing a default string to
     * SharedPreferencesUtils.get; an empty result shows nothing. setCancelable(false) means back
     * or an outside tap cannot close it, only the button.
     */
    private void conductionShow() {

        MobclickAgent.onEvent(this, "btn_sidebar_wallet_mark");
        String boundMsg = SharedPreferencesUtils.get(this, "boundMessage", "保证金说明").toString();
        if (boundMsg != null && !TextUtils.isEmpty(boundMsg)) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(boundMsg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500);
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Hides the auth row, since authorization has just finished, and passes the score to the next
     * screen under the key creditScore.
     */
    private void GoToCreditInfo(int value) {
        mLayoutAuth.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt("creditScore", value);
        startActivity(CreditScoreActivity.class, bundle);
    }

    /**
     * Asks the server for the auth string with an empty request object, then calls AuthTask.authV2
     * on a new thread rather than the main thread; the result map is posted to mHandler with what
     * 2.
     */
    private void getAliInfo() {
        mNetManager.getData(ServerApi.Api.ALI_AUTHORIZATION_URL, new Object(),
                new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        // The response object's string form is used as the auth info given to
                        // authV2.
                        final String authInfo = result.toString();
                        Runnable authRun = new Runnable() {
                            @Override
                            public void run() {
                                //构造AuthTask 对象
                                AuthTask authTask = new AuthTask(WalletActivity.this);
                                //调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(authInfo, true);
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread authThread = new Thread(authRun);
                        authThread.start();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    private void getSupport() {
        // With no user id, both user id and token are sent as empty strings; the token is sent
        // only when a user id exists.
        UserRequest userRequest = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.USER_ID
                , TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_SUPPORT, userRequest, new JsonCallback<StatusBean>(StatusBean.class) {
            @Override
            public void onSuccess(StatusBean result, Call call, Response response) {
                // haveDeposit 0 shows a toast that a deposit is needed, 1 logs the event and opens
                // RechargeMoneyActivity; a null result or any other value does nothing.
                if (result != null) {
                    if (result.getHaveDeposit() == 0) {
                        ToastUtils.showToast(WalletActivity.this, getResources().getString(R.string.need_pay_deposit));
                    } else if (result.getHaveDeposit() == 1) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", ServerApi.USER_ID);
                        MobclickAgent.onEvent(WalletActivity.this, "btn_sidebar_wallet_rechargeBalance", map);
                        startActivity(RechargeMoneyActivity.class);
                    }

                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                LogUtils.d("initStatus---" + msg);
                ToastUtils.showToast(WalletActivity.this, msg);
            }
        });
    }

    /**
     * Fetches the deposit figures and decides whether the deposit recharge screen may open.
     */
    private void getPayNum() {

        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, userRequest, new JsonCallback<DepositBean>(DepositBean.class) {
            @Override
            public void onSuccess(DepositBean result, Call call, Response response) {
                if (result != null) {
                    String bond = result.getBond() + "";
                    // Both prompts are cached before the bond check, so every non-null response
                    // refreshes them even when no recharge screen opens.
                    SharedPreferencesUtils.put(WalletActivity.this, "WISHES_FOR_DEPOSIT_MSG", result.getPrompt());
                    SharedPreferencesUtils.put(WalletActivity.this, "WISHES_TIP", result.getWishPayPrompt());//许愿充值保证金的提示语
                    // Matches only the exact text "0.0", which is how a double zero prints; any
                    // other text, for example "200.0", goes on to the tip check.
                    if (bond.equals("0.0")) {
                        ToastUtils.showToast(WalletActivity.this, "您是免保证金用户,无需充值保证金");
                    } else {

                        String tips = result.getTip();
                        // A non-empty tip from the server blocks the recharge and is shown
                        // instead; only when it is absent does RechargePayActivity open, with the
                        // caller passed under the key tag.
                        if (tips != null && !TextUtils.isEmpty(tips)) {

                            ToastUtils.showToast(WalletActivity.this, tips);

                        } else {


                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "WalletActivity");
                            startActivity(RechargePayActivity.class, bundle);
                        }
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                ToastUtils.showToast(WalletActivity.this, msg);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the wallet figures when the activity comes back from the stopped state.
        getData();
    }

    @Override
    protected void initData() {
        // Only the authorization state is loaded here; wallet figures come from getData in
        // onResume.
        getAliAuth();
    }

    /**
     * 获取阿里授权状态
     */
    private void getAliAuth() {
        UserRequest request = new UserRequest(ServerApi.USER_ID,
                ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.CHECK_IS_AUTH_URL, request,
                new JsonCallback<AliAuthHint>(AliAuthHint.class) {
                    @Override
                    public void onSuccess(AliAuthHint result, Call call, Response response) {
                        // State 0 shows the auth row with the server's prompt; any other state
                        // hides it.
                        if (result.getState() == 0) {
                            mLayoutAuth.setVisibility(View.VISIBLE);
                            mTextAuthHint.setText(result.getPrompt());
                        } else {
                            mLayoutAuth.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String msg) {
                        ToastUtils.showToast(WalletActivity.this, msg);
                    }
                });
    }

    /**
     * 获取钱包数据
     */
    private void getData() {
        // Loading is shown only for slow requests: a runnable posted for 1000 ms shows it if
        // isShowLoading is still true. A response at 300 ms clears the flag and nothing appears;
        // one at 1500 ms finds the indicator already showing and stops it.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(WalletActivity.this);
                }
            }
        }, 1000);
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_WALLET_DATA, userRequest, new JsonCallback<WalletBean>(WalletBean.class) {
            @Override
            public void onSuccess(WalletBean result, Call call, Response response) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(WalletActivity.this);
                }
                // A null result keeps the previous data on screen.
                if (result != null) dataBean = result;

                if (dataBean != null) {

                    tvCrashMoney.setText(getString(R.string.money) +
                            StringUtils.doubleStringParse("" + dataBean.getTotalFee()));
                    tvDiscountMoney.setText(getString(R.string.money) +
                            StringUtils.doubleStringParse("" + dataBean.getBlockedFee()));
                    // Kept in value for the withdrawal tap check as well as displayed.
                    value = StringUtils.doubleStringParse("" + dataBean.getDeposit());
                    tvMargin.setText(value);
                    tvWishes.setText("" + dataBean.getWishCount());

                    isWish = dataBean.getIsWish();//是否有许愿池可设置
                    isCanPresent = dataBean.getIsCanPresent();
                    // Button state, in order: isCanPresent 0 disables it; otherwise status 1 shows
                    // the under-review text and disables it; otherwise a deposit of 0 or less
                    // disables it and a positive one enables it. For example isWish 0,
                    // isCanPresent 1, status 0, deposit 50 gives the deposit withdrawal text in
                    // the master colour, clickable. The wish branch uses the wish texts and a
                    // different muted colour.
                    if (isWish == 1) {
                        llWishes.setVisibility(View.VISIBLE);
                        ll_deposit_count.setVisibility(View.GONE);
                        if (isCanPresent == 0) {
                            mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                            mTvBtnMarginGet.setText(R.string.str_wishes_get);
                            mTvBtnMarginGet.setClickable(false);
                        } else {
                            // Enabled first; the status and amount checks below may turn it off
                            // again, so they must come after this.
                            mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                            mTvBtnMarginGet.setClickable(true);
                            if (dataBean.getStatus() == 1) {//审核中
                                mTvBtnMarginGet.setText(R.string.str_wishes_dealwith);
                                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                                mTvBtnMarginGet.setClickable(false);
                            } else {
                                mTvBtnMarginGet.setText(R.string.str_wishes_get);
                                if (StringUtils.doubleParse("" + dataBean.getDeposit()) <= 0) {
                                    mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.gray));
                                    mTvBtnMarginGet.setClickable(false);
                                } else {
                                    mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                                    mTvBtnMarginGet.setClickable(true);
                                }
                            }
                        }
                    } else {
                        // Without a wish pool, the deposit count row shows in place of the wish
                        // row.
                        llWishes.setVisibility(View.GONE);
                        ll_deposit_count.setVisibility(View.VISIBLE);
                        if (isCanPresent == 0) {
                            mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.gray));
                            mTvBtnMarginGet.setText(R.string.str_margin_get);
                            mTvBtnMarginGet.setClickable(false);
                        } else {
                            mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                            mTvBtnMarginGet.setClickable(true);
                            if (dataBean.getStatus() == 1) {//审核中
                                mTvBtnMarginGet.setText(R.string.str_margin_dealwith);
                                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.gray));
                                mTvBtnMarginGet.setClickable(false);
                            } else {
                                mTvBtnMarginGet.setText(R.string.str_margin_get);
                                if (StringUtils.doubleParse("" + dataBean.getDeposit()) <= 0) {
                                    mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.gray));
                                    mTvBtnMarginGet.setClickable(false);
                                } else {
                                    mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                                    mTvBtnMarginGet.setClickable(true);
                                }
                            }
                        }

                    }


                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // Errors stop the loading indicator by the same timing rule, then show the server
                // message.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(WalletActivity.this);
                }
                ToastUtils.showToast(WalletActivity.this, msg);
            }
        });
    }

    /**
     * Builds a confirmation dialog from custom_dialog; yes starts the withdrawal, no only closes
     * it.
     */
    private void dialogGetDeposit() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes first because AlertDialog installs its own layout when shown; setting the
        // window content afterwards replaces it with the custom layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tvDialogContent = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button btNO = (Button) layout.findViewById(R.id.dialog_cancel);
        final Button btYes = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        ivIcon.setImageResource(R.mipmap.ic_cry);
        btYes.setBackgroundResource(R.color.assist_color);
        btNO.setText(R.string.extract_not);
        btYes.setText(R.string.extract_yes);
        tvDialogContent.setText(R.string.extract_or_not);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                CommonUtils.UmengMap(WalletActivity.this, "deposit_confirm", "userid", ServerApi.USER_ID);
                sendRequest();
            }
        });
        btNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests withdrawal of the deposit held in dataBean, using the same delayed loading rule as
     * getData.
     */
    private void sendRequest() {
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(WalletActivity.this);
                }
            }
        }, 1000);
        // The amount is the deposit's string form, so the whole deposit is requested; no partial
        // amount is offered.
        WithDrawRequest withDrawRequest = new WithDrawRequest(ServerApi.USER_ID, ServerApi.TOKEN, "" + dataBean.getDeposit());
        mNetManager.getData(ServerApi.Api.EXTRACT_MARGIN, withDrawRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(WalletActivity.this);
                }
                // On success the button shows the deposit under-review text and is disabled until
                // the next getData repaints it from the server status.
                mTvBtnMarginGet.setText(R.string.str_margin_dealwith);
                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                mTvBtnMarginGet.setClickable(false);
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // Errors only stop loading here; messages reach the user through onMessage.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(WalletActivity.this);
                }
            }

            @Override
            public void onMessage(String errorCode, String msg) {
                super.onMessage(errorCode, msg);
                // Shows whatever message the server returns along with its code.
                ToastUtils.showToast(WalletActivity.this, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the wallet each time the screen becomes visible, so figures changed on other
        // screens appear on return.
        getData();
    }

    private void goChat() {
    }

    private void toLoingHuanxin() {

    }
}
