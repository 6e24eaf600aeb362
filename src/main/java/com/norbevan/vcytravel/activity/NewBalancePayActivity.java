/*
 * Lets the user top up a balance by picking a preset amount from a grid or typing one, then paying
 * through WeChat or Alipay. initView binds the views, and initData loads the preset list from the
 * server and installs the listeners. The grid, the amount field's watcher and the clear button
 * share eventId, mPayMoney and the checked flags in mListBalance. mIsItemClick and mIsFirstInit
 * tell the watcher whether a text change came from the user typing. Pressing pay sends a recharge
 * request, and the response starts the matching payment SDK; Alipay results come back through
 * mHandler.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.BalanceListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.DiscountNoticeRequest;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest;
import com.norbevan.vcytravel.net.request.RechargeDespositRequest2;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.AliMap;
import com.norbevan.vcytravel.net.result.BalanceBean;
import com.norbevan.vcytravel.net.result.BalanceListBean;
import com.norbevan.vcytravel.net.result.DiscountNoticeBean;
import com.norbevan.vcytravel.net.result.WXAndAliPayBean;
import com.norbevan.vcytravel.utils.NewPayUtils;
import com.norbevan.vcytravel.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class NewBalancePayActivity extends BaseActivity {

    ScrollGridView mScrollGridView;//自定义GridView
    RelativeLayout mLayoutBtnWXPay;//微信支付选择条目
    RelativeLayout mLayoutBtnAliPay;//支付宝支付选择条目
    ImageView mImageBtnAliIcon;//支付宝icon
    ImageView mImageBtnWXIcon;//微信icon
    Button mLayoutGoToPay;//去支付
    LinearLayout llScrollGridView;
    TextView tv_notice;//给用户的提示信息，包括优惠通知

    RelativeLayout rl_dismiss;//删除输入框的x的按钮
    EditText etInputMoney;

    private BalanceListAdapter mAdapterBalance;
    private List<BalanceBean> mListBalance = new ArrayList<>();
    /**
     * Id of the selected preset, sent with the recharge request; it is reset to 0 whenever the
     * amount is typed, cleared or rejected.
     */
    private int eventId = 0;

    private int mPayType = 1;//支付类型 1:微信; 0:支付宝
    /**
     * Kept as text. goToPay parses it for the positive check and passes it unchanged to
     * payRecharge.
     */
    private String mPayMoney;//金额

    /**
     * Raised only around the grid's setText, so the watcher keeps the tapped selection.
     */
    private boolean mIsItemClick = false;//是否是点击条目进行的操作
    /**
     * Stays true until the watcher sees its first non-empty text, so the preset filled in by
     * initBalanceList keeps its selection and eventId. initBalanceList also clears it when the
     * list is empty.
     */
    private boolean mIsFirstInit = true;//记录是不是第一次填入的防止底部状态错乱
    /**
     * 支付宝支付回调
     **/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only NewPayUtils.SDK_PAY_FLAG messages are handled, and msg.obj must be the Alipay
            // result map or the cast fails.
            switch (msg.what) {
                case NewPayUtils.SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(NewBalancePayActivity.this, "支付成功");
                        /** 关闭当前所有页面**/
                        ActivityManagerUtils.getInstance().killActivity(RechargeMoneyActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(RechargePayActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(NewBalancePayActivity.class);
                    } else {
                        ToastUtils.showToast(NewBalancePayActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.act_new_balance_pay);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_money));
        setToolbarBackground(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        initBalanceList();
        initListener();
    }

    private void initListener() {
        initEditText();
        mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is raised before setText so the watcher, which runs inside setText,
                // keeps this selection and eventId instead of resetting them. It is lowered again
                // at the end. Items whose isClick is not 1 can't be chosen.
                mIsItemClick = true;
                BalanceBean bb = mListBalance.get(position);
                if (bb.getIsClick() == 1) {
                    // Checks every item sharing the tapped id and unchecks all others.
                    for (BalanceBean b : mListBalance) {
                        if (b.getId() == bb.getId()) {
                            b.setCheck(true);
                        } else {
                            b.setCheck(false);
                        }
                    }
                    // eventId and mPayMoney are set before setText. For example, a preset whose
                    // real pay is 50.0 puts "50.0" in the field and its id in eventId, and the
                    // watcher then asks for that amount's discount notice.
                    eventId = bb.getId();
                    mPayMoney = String.valueOf(bb.getEventRealpay());
                    etInputMoney.setText(mPayMoney);
                    mAdapterBalance.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(NewBalancePayActivity.this, "当前金额暂时不允许充值");
                }
                mIsItemClick = false;
            }
        });
        mLayoutBtnWXPay.setOnClickListener(this);
        mLayoutBtnAliPay.setOnClickListener(this);
        mLayoutGoToPay.setOnClickListener(this);
    }

    private void initEditText() {
        //输入的时候进行拦截
        rl_dismiss.setOnClickListener(this);
        // Number keyboard with a decimal point and no sign.
        etInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." or "0" into an empty field yields "0.", so the text never starts with
                // a bare point. For example, typing 0 then 5 gives "0.5", because the second
                // keystroke passes the two-decimal check.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (source.equals("0") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // The dot plus two digits, e.g. ".34" in "12.34". From then on an insertion
                    // after the point is dropped. Deletions pass an empty source, so returning ""
                    // keeps them deletions.
                    if (dest.toString().substring(index).length() == 3 && dstart > index && dstart == dend) {
                        return "";
                    }
                }
                // null keeps the change exactly as typed.
                return null;
            }
        }};
        etInputMoney.setFilters(filters);

        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText calls made by the grid, the list
                // loader, the clear button and this watcher itself.
                String textString = s.toString();
                // Empty text unchecks the first checked preset, resets eventId and clears the
                // notice. mPayMoney keeps its last value, but hasAmount reads the field, so pay is
                // still refused.
                if (TextUtils.isEmpty(textString)) {
                    for (BalanceBean bl : mListBalance) {
                        if (bl.isCheck()) {
                            bl.setCheck(false);
                            break;
                        }
                    }
                    eventId = 0;
                    // mAdapterBalance is still null when the list came back empty or has not
                    // loaded, so the refresh is guarded.
                    try {
                        mAdapterBalance.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_notice.setText("");
                    mIsItemClick = false;
                } else {
                    // Above 10000000, the field is emptied. That setText re-enters this watcher
                    // through the empty branch before the lines below run.
                    double money = Double.valueOf(textString);
                    if (money > 10000000) {
                        ToastUtils.showToast(NewBalancePayActivity.this, "输入金额过大");
                        etInputMoney.setText("");
                        for (BalanceBean bl : mListBalance) {
                            if (bl.getIsClick() == 1)
                                bl.setCheck(false);
                        }
                        eventId = 0;
                        try {
                            mAdapterBalance.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPayMoney = textString;
                    } else {
                        // The first non-empty text skips this block. Normally that text is the
                        // preset written by initBalanceList, which fetches its own notice.
                        if (!mIsFirstInit) {
                            // A typed change detaches the amount from any preset: every selectable
                            // item is unchecked and eventId returns to 0.
                            if (!mIsItemClick) {
                                for (BalanceBean bl : mListBalance) {
                                    if (bl.getIsClick() == 1)
                                        bl.setCheck(false);
                                }
                                eventId = 0;
                                LogUtils.e("不是点击并且做了修改");
                            }
                            try {
                                mAdapterBalance.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each accepted change asks the server for a notice, so typing 1, 2, 3
                            // sends requests for "1", "12" and "123". The field check in
                            // getDiscountNotice drops replies for amounts no longer shown.
                            getDiscountNotice(textString);
                        }
                        mPayMoney = textString;
                        mIsFirstInit = false;
                    }
                }
            }
        });
    }

    /**
     * Fetches the server's discount text for amount str. tv_notice changes only when tishi is
     * non-null and str still matches the field, so otherwise the previous notice stays.
     */
    private void getDiscountNotice(final String str) {
        String userId = ServerApi.USER_ID;
        String token = ServerApi.TOKEN;
        DiscountNoticeRequest request = new DiscountNoticeRequest(userId, token, str);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_FOR_RECHARGE, request, new JsonCallback<DiscountNoticeBean>(DiscountNoticeBean.class) {
            @Override
            public void onSuccess(DiscountNoticeBean response, Call call, Response cresponse) {
                if (response != null && response.getTishi() != null
                        && str.equals(etInputMoney.getText().toString())) {
                    tv_notice.setText(response.getTishi());
                }
            }

            @Override
            public void onErrors(String code, String des) {
                // Errors show the server's description and leave the previous notice in place.
                ToastUtils.showToast(NewBalancePayActivity.this, des);
            }
        });
    }

    private void initBalanceList() {
        // The loading indicator is stopped in both callbacks.
        LoadingUtils.getInstance().showLoading(this);
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_BALANCE_PAY_LIST, request, new JsonCallback<BalanceListBean>(BalanceListBean.class) {
            @Override
            public void onSuccess(BalanceListBean response, Call call, Response cresponse) {
                LoadingUtils.getInstance().stopLoading(NewBalancePayActivity.this);
                // An empty list hides the grid and clears mIsFirstInit, so later typing goes
                // straight to the normal watcher path. No adapter is created in that case.
                if (response.getData().isEmpty()) {
                    llScrollGridView.setVisibility(View.GONE);
                    mIsFirstInit = false;
                    return;
                }
                // Items are appended to mListBalance, the same list the adapter displays; the
                // adapter is created only once.
                mListBalance.addAll(response.getData());
                if (mAdapterBalance == null) {
                    mAdapterBalance = new BalanceListAdapter(NewBalancePayActivity.this, mListBalance);
                }
                mScrollGridView.setAdapter(mAdapterBalance);
                // The first item with isClick 1 is preselected. setText runs the watcher while
                // mIsFirstInit is still true, so the selection, eventId and mPayMoney are kept,
                // and the notice is fetched explicitly on the next line.
                for (BalanceBean bb : mListBalance) {
                    if (bb.getIsClick() == 1) {
                        bb.setCheck(true);
                        eventId = bb.getId();
                        etInputMoney.setText(bb.getEventRealpay() + "");
                        getDiscountNotice(bb.getEventRealpay() + "");
                        break;
                    }
                }
                // Cleared even when no item was selectable, so the next edit is handled normally.
                mIsFirstInit = false;
                mAdapterBalance.notifyDataSetChanged();
            }

            @Override
            public void onErrors(String code, String des) {
                LoadingUtils.getInstance().stopLoading(NewBalancePayActivity.this);
                ToastUtils.showToast(NewBalancePayActivity.this, des);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handling runs before this activity's own ids are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_balance_layout_btn_ali_pay:
                updateUI(0);
                break;
            case R.id.act_balance_layout_btn_go_to_pay://跳转到支付界面

                LogUtils.e("充值id:" + eventId);
                // hasAmount only requires a non-empty field. The > 0 test then rejects "0." and
                // "0.00".
                if (hasAmount()) {
                    // parseDouble reads mPayMoney, the last text stored by the watcher or grid,
                    // not the field itself.
                    if (Double.parseDouble(mPayMoney) > 0) {
                        goToPay();
                    } else {
                        ToastUtils.showToast(this, "请输入正确金额");
                    }
                } else {
                    ToastUtils.showToast(this, "请先选择金额再进行充值");
                }
                break;
            case R.id.act_balance_layout_btn_wx_pay:
                updateUI(1);
                break;
            case R.id.rl_dismiss://x按钮
                // Unchecks the first checked preset and resets eventId. setText("") then runs the
                // watcher's empty branch as well, which repeats these resets.
                for (BalanceBean bl : mListBalance) {
                    if (bl.isCheck()) {
                        bl.setCheck(false);
                        break;
                    }
                }
                eventId = 0;
                try {
                    mAdapterBalance.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                etInputMoney.setText("");
                tv_notice.setText("");
                mIsItemClick = false;
                break;
            default:
                break;
        }
    }

    private boolean hasAmount() {
        if (TextUtils.isEmpty(etInputMoney.getText().toString())) {
            return false;
        }
        return true;
    }

    private void goToPay() {
        // mPayType 0 means Alipay and anything else WeChat. It starts at 1 and changes only
        // through updateUI.
        if (mPayType == 0) {
            goToAliPay();
        } else {
            goToWXPay();
        }
    }

    private void goToWXPay() {
        // The second argument is "1" here and "2" in goToAliPay, the same codes the response's
        // payType is tested against.
        payRecharge("1", "1", mPayMoney);
    }

    private void goToAliPay() {
        payRecharge("1", "2", mPayMoney);
    }

    /**
     * Marks the chosen method's icon as selected and the other as unselected, then stores the
     * choice in mPayType.
     */
    private void updateUI(int payType) {
        if (payType == 0) {
            mImageBtnAliIcon.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
            mImageBtnWXIcon.setBackgroundResource(R.mipmap.recharge_tu_unselected);
            mPayType = 0;
        } else {
            mImageBtnAliIcon.setBackgroundResource(R.mipmap.recharge_tu_unselected);
            mImageBtnWXIcon.setBackgroundResource(R.mipmap.recharge_tu_pitch_on);
            mPayType = 1;
        }
    }

    /**
     * 去支付
     */
    private void payRecharge(String cost_type, String type, String money) {
        // The loading indicator is stopped in both callbacks of this request.
        LoadingUtils.getInstance().showLoading(this);
        Object request;
        // String.valueOf(int) 永不为空，因此实际总是使用 RechargeDespositRequest2
        if (TextUtils.isEmpty(String.valueOf(eventId))) {
            request = new RechargeDespositRequest(ServerApi.USER_ID, ServerApi.TOKEN, cost_type, type, "" + money, "AA");
        } else {
            // eventId is sent as text, "0" when no preset is selected.
            request = new RechargeDespositRequest2(ServerApi.USER_ID, ServerApi.TOKEN, cost_type, type, "" + money, String.valueOf(eventId), "AA");
        }
        //数据返回并判断支付方式进行支付
        mNetManager.getData(ServerApi.Api.RECHARGE, request, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean response, Call call, Response cresponse) {
                LoadingUtils.getInstance().stopLoading();
                try {
                    String payType = response.getPayType();
                    // The response's payType, not mPayType, picks the SDK. For Alipay the outcome
                    // comes back through mHandler with what 1. Any other value does nothing.
                    // Exceptions while copying fields are printed and the user is told the
                    // payment failed.
                    if ("1".equals(payType)) {
                        // The WeChat fields are copied one by one from the response's result map
                        // into a WXMap for NewPayUtils.wxPay. A null result map throws here and is
                        // caught below.
                        WXMap recharge = new WXMap();

                        recharge.setPayType(response.getPayType());

                        WXMap.ResultMapBean resultMapBean = new WXMap.ResultMapBean();
                        resultMapBean.setPackageX(response.getResultMap().getPackageX());
                        resultMapBean.setAppid(response.getResultMap().getAppid());
                        resultMapBean.setSign(response.getResultMap().getSign());
                        resultMapBean.setPartnerid(response.getResultMap().getPartnerid());
                        resultMapBean.setPrepayid(response.getResultMap().getPrepayid());
                        resultMapBean.setNoncestr(response.getResultMap().getNoncestr());
                        resultMapBean.setTimestamp(response.getResultMap().getTimestamp());

                        recharge.setResultMap(resultMapBean);
                        NewPayUtils.wxPay(NewBalancePayActivity.this, recharge);
                    } else if ("2".equals(payType)) {
                        // Only the result string is carried over. It is passed to aliPay together
                        // with mHandler, which receives the outcome.
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(response.getPayType());
                        AliMap.ResultMapBean resultMapBean = new AliMap.ResultMapBean();
                        resultMapBean.setResult(response.getResultMap().getResult());
                        aliMap.setResultMap(resultMapBean);
                        NewPayUtils.getNewPayUtils();
                        NewPayUtils.aliPay(NewBalancePayActivity.this, aliMap.getResultMap().getResult(), mHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(NewBalancePayActivity.this, "支付失败");
                }
            }

            @Override
            public void onErrors(String code, String des) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(NewBalancePayActivity.this, des);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
