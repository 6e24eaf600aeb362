/*
 * Screen where the user types a recharge amount or picks a preset privilege; both paths open
 * RechargePayActivity with a Bundle that holds money and tag. initView binds the views, wires the
 * button and the text watcher, installs the decimal input filter and asks the server for a
 * discount notice. initData sets up a two-column grid of privileges and loads them. Each change in
 * the amount field sends a new discount-notice request. A reply is shown only if the field still
 * holds the amount it was sent for. The next button starts unclickable and grey, and the first
 * non-empty edit enables it.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.RechargePrivilegeAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.DiscountNoticeRequest;
import com.norbevan.vcytravel.net.request.RechargePrivilegeRequest;
import com.norbevan.vcytravel.net.result.DiscountNoticeBean;
import com.norbevan.vcytravel.net.result.RechargePrivilegeBean;
import com.norbevan.vcytravel.view.SpacesItemDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uses mNetManager, initToolBar, startActivity with a Bundle and the onClick hook from
 * BaseActivity, and passes itself as the button's click listener.
 */
public class RechargeMoneyActivity extends BaseActivity {
    @BindView(R.id.et_input_money)
    EditText etInputMoney;  //输入金额
    @BindView(R.id.recharge_next)
    Button rechargeNext;//下一步
    @BindView(R.id.rvList)
    RecyclerView mRvList; //优惠
    private RechargePrivilegeAdapter mAdapter;
    private List<RechargePrivilegeBean.DataBean> mRechargePrivilegeList;

    /**
     * Last trimmed amount read from the field, rewritten by every getDiscountNotice call and by
     * each click on the next button.
     */
    private String mCharge;
    private String tishi;
    @BindView(R.id.tv_notice)
    TextView tv_notice;//优惠信息
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind looks up the annotated views, and every
        // later step here uses those fields.
        setContentView(R.layout.activity_recharge_money);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.recharge));
        initListener();
        setEditType();
        // The first notice request goes out before the user has typed anything.
        getDiscountNotice();
    }

    //设置可输入小数和限制位数
    private void setEditType() {
        // Number keyboard with the decimal point allowed; the filter below adds the further
        // limits.
        etInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etInputMoney.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        //1.限制第一个字符不能为.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            // Only a lone '.' typed into an empty field is caught here; a '.'
                            // typed in front of existing digits passes through unchanged.
                            return "0.";
                        }
                        //2.限制只能两位小数
                        if (dest.toString().contains(".")) {
                            // Only edits to the right of the point are limited, so with '12.34'
                            // digits can still go in before the point, and replacing a selection
                            // (dstart != dend) is always let through.
                            int index = dest.toString().indexOf(".");

                            String substring = dest.toString().substring(index);
                            // The substring includes the point, so a length of 3 means two
                            // decimals are already there. For example, with "12.34" a further
                            // insertion after the point is dropped.
                            if (substring.length() == 3 && dstart > index && dstart == dend) {
                                return "";
                            }
                        }
                        // Returning null keeps the typed text as it is.
                        return null;
                    }
                }
        });
    }

    private void initListener() {
        // Clicks reach onClick below; the button stays unclickable and in btn_background until the
        // watcher sees text.
        rechargeNext.setOnClickListener(this);
        rechargeNext.setClickable(false);
        rechargeNext.setBackgroundResource(R.color.btn_background);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At most one branch clears the field, and setText("") runs this watcher again
                // with an empty Editable, which takes the else path.
                if (s.length() > 0 && s != null) {
                    // A leading 0 not followed by '.' clears the field, so '05' and '00' are
                    // refused while '0.5' is kept.
                    if (s.length() >= 2 && String.valueOf(s.charAt(0)).equals("0")
                            && !String.valueOf(s.charAt(1)).equals(".")) {
                        ToastUtils.showToast(RechargeMoneyActivity.this, "金额不能以00开头,请输入正确金额");
                        etInputMoney.setText("");
                    } else if (String.valueOf(s).equals("0.00")) {
                        etInputMoney.setText("");
                        ToastUtils.showToast(RechargeMoneyActivity.this, "金额不能小于0.01");
                    } else if (s.length() > 10) {
                        etInputMoney.setText("");
                        ToastUtils.showToast(RechargeMoneyActivity.this, "超过充值上限,请修改金额后重试");
                    }
                    // Reached even when a branch above has just cleared the field, so once any
                    // text has been entered the button stays enabled.
                    rechargeNext.setClickable(true);
                    rechargeNext.setBackgroundResource(R.color.master_color);
                    getDiscountNotice();
                } else {
                    // An empty field still sends a request.
                    getDiscountNotice();
                }


            }
        });
    }

    private void getDiscountNotice() {
        mCharge = etInputMoney.getText().toString().trim();
        // The callback sees this final copy, because later calls overwrite mCharge before an older
        // reply arrives.
        final String charge = mCharge;
        DiscountNoticeRequest spreadRequest = new DiscountNoticeRequest(ServerApi.USER_ID, ServerApi.TOKEN, mCharge);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_FOR_RECHARGE, spreadRequest, new JsonCallback<DiscountNoticeBean>(DiscountNoticeBean.class) {
            @Override
            public void onSuccess(DiscountNoticeBean discountNoticeBean, Call call, Response response) {
                // A null bean, a null tishi or a reply for an amount no longer in the field leaves
                // the previous notice on screen.
                if (discountNoticeBean != null && discountNoticeBean.getTishi() != null
                        && charge.equals(etInputMoney.getText().toString().trim())) {
                    tv_notice.setText(discountNoticeBean.getTishi());
                }
            }

            @Override
            public void onErrors(String errorNo, String strMsg) {
                // Every failed request shows its own toast, so quick typing can raise several in a
                // row.
                ToastUtils.showToast(RechargeMoneyActivity.this, strMsg);
            }
        });
    }

    @Override
    protected void initData() {
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mGridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.d16);
        // Spacing between grid cells is the d16 dimension converted to pixels.
        mRvList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mAdapter = new RechargePrivilegeAdapter() {
            @Override
            public void setOnItemClick(int position) {
                // The list stays null until getRechargePrivilegeData succeeds with at least one
                // item, so a click before that does nothing.
                if (null != mRechargePrivilegeList) {
                    Bundle bundle = new Bundle();
                    // money is the privilege's real-pay amount and eventId is its id as text; the
                    // tag PrivilegeFragment sets this path apart from the typed-amount path in
                    // onClick.
                    bundle.putString("money", mRechargePrivilegeList.get(position).getEventRealpay());
                    bundle.putString("tag", "PrivilegeFragment");
                    bundle.putString("eventId", mRechargePrivilegeList.get(position).getId() + "");
                    startActivity(RechargePayActivity.class, bundle);
                }

            }
        };
        mRvList.setAdapter(mAdapter);
        // The adapter is attached first so that onSuccess can fill it.
        getRechargePrivilegeData();
    }

    private void getRechargePrivilegeData() {
        RechargePrivilegeRequest rechargePrivilegeRequest = new RechargePrivilegeRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_RECHARGE_EVENTS_LIST, rechargePrivilegeRequest, new JsonCallback<RechargePrivilegeBean>(RechargePrivilegeBean.class) {
            @Override
            public void onSuccess(RechargePrivilegeBean rechargePrivilegeBean, Call call, Response response) {
                // A missing or empty list hides both the hint and the grid, while a network error
                // below hides only the hint.
                if (rechargePrivilegeBean != null && rechargePrivilegeBean.getData() != null && rechargePrivilegeBean.getData().size() > 0) {
                    mRechargePrivilegeList = rechargePrivilegeBean.getData();
                    mAdapter.setDataList(mRechargePrivilegeList);
                } else {
                    mTvHint.setVisibility(View.GONE);
                    mRvList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrors(String errorNo, String strMsg) {
                super.onErrors(errorNo, strMsg);
                mTvHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Walks from the last character back to the first and returns true only if every character is
     * a digit, so '12' gives true and '1.5' stops at the point with false.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));

        return false;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for any view; only recharge_next is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recharge_next:
                mCharge = etInputMoney.getText().toString().trim();
                // Only the literal "0", "0." and "0.0" are rejected here.
                if (mCharge.equals("0") || mCharge.equals("0.") || mCharge.equals("0.0")) {
                    ToastUtils.showToast(RechargeMoneyActivity.this, "充值金额不能为0");
                    return;
                }
                // An empty field gets its own message here, because it matches none of the zero
                // literals above.
                if (mCharge == null || TextUtils.isEmpty(mCharge)) {
                    ToastUtils.showToast(RechargeMoneyActivity.this, "充值金额不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                // The typed amount is passed to RechargePayActivity as text without parsing, and
                // the tag marks this path apart from the privilege click.
                bundle.putString("money", mCharge);
                bundle.putString("tag", "RechargeMoneyActivity");
                startActivity(RechargePayActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
