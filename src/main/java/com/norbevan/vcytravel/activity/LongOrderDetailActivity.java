/*
 * Shows one medium/long-term rental order for confirmation and lets the user change optional
 * services and the applied offer. initData reads orderNo and longType, wires listeners, requests
 * the detail and attaches three adapters over this activity's own mutable lists. The detail
 * response fills lists and views and picks a bottom-bar mode by order status. Toggling a service
 * or choosing another offer rebuilds mListServiceId or mEventId and asks the server for a new
 * total. Submit either inserts the order and then opens payment, or opens payment directly; cancel
 * goes through a confirm dialog.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.BasicCostListAdapter;
import com.norbevan.vcytravel.adapter.SelectServiceAdapter;
import com.norbevan.vcytravel.adapter.UsableDiscountAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.request.LongEventAndServiceRequest;
import com.norbevan.vcytravel.net.request.LongInsertOrderRequest;
import com.norbevan.vcytravel.net.result.LongOrderDetailBean;
import com.norbevan.vcytravel.net.result.LongOrderDetailMoneyBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.view.ScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:中长租确认订单的详情界面
 */

public class LongOrderDetailActivity extends BaseActivity {

    LinearLayout mLlImageBack;
    TextView mTvTitle;
    ImageView mIvRight;
    TextView mTvRight;
    RelativeLayout mRlToolbar;
    ImageView mImageCar;
    TextView mTvVehicleNo;
    TextView mTvVehicleType;
    TextView mTvVehicleConfigure;
    TextView mTvPicModelAndAate;
    TextView mTvPickNameAndDate;
    TextView mTvReturnModelAndDate;
    TextView mTvReturnNameAndDate;
    ScrollListView mBasicCostListView;
    ScrollListView mSelectServiceListView;
    TextView mTvTotalCost;
    TextView mtvDayRentString;
    TextView mTvDiscountTips;
    ScrollListView mAvailableOffersListView;
    LinearLayout mLayoutUsableDiscount;
    LinearLayout mLayoutSelectService;
    ScrollView mLongOrderScroll;
    CheckBox mCbProtocol;
    TextView mTvRule;
    LinearLayout mLayoutBottom;
    LinearLayout mLayoutOrderRule;
    Button mTvSubmitOrders;


    /**
     * Order number taken from the launching intent; every request made by this screen carries it.
     */
    private String orderNo;
    /**
     * Rule text shown by the tv_rule dialog; it stays null until the detail response sets it.
     */
    private String withdrawalRule;
    /**
     * These three lists back the adapters built in initData and are only filled in place, so the
     * adapters pick up changes through notifyDataSetChanged without being rebuilt.
     */
    private List<LongOrderDetailBean.ListBasicCostBean> mListBasicCostBeans;
    private List<LongOrderDetailBean.ListChangeDiscountBean> mListChangeDiscountBeans;
    private List<LongOrderDetailBean.ListChangeServiceBean> mListChangeServiceBeans;
    /**
     * Ids of the services whose isCheck is 1, rebuilt by updateServiceUI and sent with both the
     * recompute request and the insert request.
     */
    private List<Integer> mListServiceId;
    private BasicCostListAdapter mBasicCostListAdapter;
    private SelectServiceAdapter mSelectServiceAdapter;
    private UsableDiscountAdapter mAdapterDiscount;

    /**
     * Event id of the applied offer: 0 until the detail arrives, then the first offer's id, then
     * the id of whatever UsableDiscountActivity returns.
     */
    private int mEventId = 0;
    /**
     * Set only from the detail response; this is the total that insertOrder sends.
     */
    private double mTotalCost = 0;
    /**
     * Mirrors the protocol checkbox; submitting an editable order is refused while this is false.
     */
    private boolean isProtocolChecked = false;
    /**
     * Set by cancelOrder before its request; the delayed spinner appears only if this is still
     * true one second later.
     */
    private boolean isShowLoading;
    private LongOrderDetailBean.ListChangeDiscountBean mCurDiscountBean;

    /**
     * -1 until the detail arrives, so both list click handlers, which act only for status 0 or 1,
     * ignore taps until then.
     */
    private int mOrderStatus = -1;
    /**
     * Still false when SelectServiceAdapter is constructed; the final value is pushed again with
     * setShowCheckBox once the status is known.
     */
    private boolean mIsShowCheckBox = false;
    /**
     * Filled from the longType extra, defaulting to "B"; it picks the title and is sent with every
     * request.
     */
    private String mLongType = "";

    /**
     * The lists are created here so they already exist when the adapters are built and when the
     * detail callback appends to them.
     */
    public LongOrderDetailActivity() {
        mListBasicCostBeans = new ArrayList<>();
        mListChangeDiscountBeans = new ArrayList<>();
        mListChangeServiceBeans = new ArrayList<>();
        mListServiceId = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_long_confirm_order);
        // Must follow setContentView, because the generated binder looks the views up in the
        // inflated layout; fields read before this point are null.
        ButterKnife.bind(this);
    }

    /**
     * Routes the cancel, submit, checkbox and rule clicks to this activity's onClick, and adds
     * separate listeners for the checkbox state and for taps on the two lists.
     */
    private void initListener() {
        tv_right.setOnClickListener(this);
        mTvSubmitOrders.setOnClickListener(this);
        mCbProtocol.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
        // Checking sets the flag and gives the submit button a blue background with white text;
        // unchecking clears the flag and only swaps in the grey background, so the text color
        // stays as it was.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckedBoolean) {
                if (isCheckedBoolean) {
                    isProtocolChecked = true;
                    mTvSubmitOrders.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                    mTvSubmitOrders.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isProtocolChecked = false;
                    mTvSubmitOrders.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });

        mAvailableOffersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only statuses 0 and 1 allow changing the offer. The whole offer list is passed
                // so the chooser can return one item and its position, which onActivityResult
                // handles.
                if (mOrderStatus == 0 || mOrderStatus == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) mListChangeDiscountBeans);
                    startActivityForResult(UsableDiscountActivity.class, bundle);
                }
            }
        });
        mSelectServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOrderStatus == 0 || mOrderStatus == 1) {

                    // The clicked row's serviceId is matched against the list, and the first bean
                    // with that id is toggled based on the clicked row's state. With unique ids
                    // this is the clicked bean itself; for example, a row with isCheck 1 becomes
                    // 0.
                    LongOrderDetailBean.ListChangeServiceBean curServiceBean = mListChangeServiceBeans.get(position);

                    for (LongOrderDetailBean.ListChangeServiceBean serviceBean : mListChangeServiceBeans) {
                        if (serviceBean.getServiceId() == curServiceBean.getServiceId()) {
                            if (curServiceBean.getIsCheck() == 1) {
                                serviceBean.setIsCheck(0);
                            } else {
                                serviceBean.setIsCheck(1);
                            }
                            break;
                        }
                    }
                    // Passing true also sends a server recompute of the total for the new service
                    // set.
                    updateServiceUI(true);
                }
            }
        });

    }

    /**
     * Refreshes the service rows, then rebuilds mListServiceId from scratch so ids of unchecked
     * services never linger; for example, service 5 checked and 7 unchecked gives [5]. With
     * isUpdateEvent set, the new ids are sent at once.
     */
    private void updateServiceUI(boolean isUpdateEvent) {
        mSelectServiceAdapter.notifyDataSetChanged();
        mListServiceId.clear();
        if (mListChangeServiceBeans.size() > 0) {
            for (LongOrderDetailBean.ListChangeServiceBean serviceBean : mListChangeServiceBeans) {
                if (serviceBean.getIsCheck() == 1) {
                    mListServiceId.add(serviceBean.getServiceId());
                }
            }
        }
        if (isUpdateEvent) {
            updateEventAndDiscount();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the chooser's selection; any other code leaves the applied offer
        // unchanged.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            mCurDiscountBean = (LongOrderDetailBean.ListChangeDiscountBean) bundle.getSerializable("bean");
            int position = bundle.getInt("position");
            // Moves the chosen offer into slot 0 and the old first offer into the chosen slot, so
            // index 0 holds the applied offer; for example, [A, B, C] with C picked at position 2
            // becomes [C, B, A].
            LongOrderDetailBean.ListChangeDiscountBean discountBean = mListChangeDiscountBeans.get(0);
            mListChangeDiscountBeans.set(0, mCurDiscountBean);
            mListChangeDiscountBeans.set(position, discountBean);
            mAdapterDiscount.notifyDataSetChanged();
            mEventId = mCurDiscountBean.getEventId();
            // mEventId is updated first because the request body is built from it.
            updateEventAndDiscount();
        }
    }

    /**
     * Sends the current offer id, the checked service ids, the order number and the type. On
     * success only the total and discount-tip texts are rewritten; errors are shown as a toast.
     */
    private void updateEventAndDiscount() {
        LongEventAndServiceRequest longEventAndServiceRequest = new LongEventAndServiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mEventId, mListServiceId, mLongType);
        mNetManager.getData(ServerApi.Api.UPDATE_MONEY_FOR_LONG_RENT_EVENT_AND_DISCOUNT, longEventAndServiceRequest, new JsonCallback<LongOrderDetailMoneyBean>(LongOrderDetailMoneyBean.class) {
            @Override
            public void onSuccess(LongOrderDetailMoneyBean result, Call call, Response response) {
                mTvTotalCost.setText(StringUtils.doubleRMBStringParse(result.getBasicTotalCost()));
                mTvDiscountTips.setText(result.getDiscountTips());
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                ToastUtils.showToast(LongOrderDetailActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right://取消订单
                dialogCancel();
                break;
            case R.id.tv_rule:
                dialogQuestionExplain("订单说明及退改规则", withdrawalRule, true);
                break;
            case R.id.tv_Submit_orders:
                // For statuses 3 and 8 the button is set up as a pay button, so it opens
                // NewRechargePayActivity directly with castType 3 and inserts nothing.
                if (mOrderStatus == 3 || mOrderStatus == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putString("castType", "3");
                    bundle.putString("use_type", "B");
                    bundle.putString("use_type", mLongType);
                    startActivity(NewRechargePayActivity.class, bundle);
                } else {
                    // Any other status needs the protocol box checked; otherwise a toast asks for
                    // it and no request is sent.
                    if (!isProtocolChecked) {
                        ToastUtils.showToast(this, "请勾选《订单说明及退改规则》");
                        return;
                    }
                    insertOrder();
                }
                break;
        }
    }

    /**
     * Sends the order with the applied offer, the checked service ids, mTotalCost and the type. On
     * success it shows the server message, opens payment with castType 1 and finishes, so pressing
     * back does not return to this confirmation screen.
     */
    private void insertOrder() {
        LongInsertOrderRequest longInsertOrderRequest = new LongInsertOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mEventId, mListServiceId, mTotalCost, mLongType);
        mNetManager.getData(ServerApi.Api.INSERT_LONG_ORDER_URL, longInsertOrderRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                ToastUtils.showToast(LongOrderDetailActivity.this, getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("castType", "1");
                bundle.putString("orderNo", orderNo);
                bundle.putString("use_type", mLongType);
                startActivity(NewRechargePayActivity.class, bundle);
                finish();
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                ToastUtils.showToast(LongOrderDetailActivity.this, message);
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() is used without a check, so the screen must be started with a bundle.
        // orderNo defaults to empty and longType to "B"; only "B" gets the plain order-detail
        // title, and any other type gets the renewal title.
        orderNo = getIntent().getExtras().getString("orderNo", "");
        mLongType = getIntent().getExtras().getString("longType", "B");
        if (mLongType.equals("B")) {
            initToolBar("订单详情");
        } else {
            initToolBar("续租订单详情");
        }
        tv_right.setText("取消订单");

        initListener();
        // The detail request goes out before the adapters below exist, yet its success handler
        // calls notifyDataSetChanged on all three, so it relies on the reply arriving after this
        // method returns.
        getLongOrderGetOrderDetail();

        // The null checks keep any existing adapter. Each adapter wraps the same list instance
        // that the detail callback later fills.
        if (mBasicCostListAdapter == null) {
            mBasicCostListAdapter = new BasicCostListAdapter(this, mListBasicCostBeans);
        }
        if (mSelectServiceAdapter == null) {
            mSelectServiceAdapter = new SelectServiceAdapter(this, mListChangeServiceBeans, mIsShowCheckBox);
        }
        if (mAdapterDiscount == null) {
            mAdapterDiscount = new UsableDiscountAdapter(this, mListChangeDiscountBeans, false);
        }
        mBasicCostListView.setAdapter(mBasicCostListAdapter);
        mSelectServiceListView.setAdapter(mSelectServiceAdapter);
        mAvailableOffersListView.setAdapter(mAdapterDiscount);
    }


    private void getLongOrderGetOrderDetail() {
        AskForInvoiceRequest askForInvoiceRequest = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mLongType);
        mNetManager.getData(ServerApi.Api.LONG_ORDER_GET_ORDER_DETAIL, askForInvoiceRequest, new JsonCallback<LongOrderDetailBean>(LongOrderDetailBean.class) {
            @Override
            public void onSuccess(LongOrderDetailBean result, Call call, Response response) {
                // The lists are appended with addAll rather than replaced, so the adapters keep
                // valid references. Only initData calls this method, so nothing is cleared first.
                if (result == null) return;
                mOrderStatus = result.getOrderStatus();
                mTotalCost = result.getBasiCostTotal();
                mListBasicCostBeans.addAll(result.getListBasicCost());
                mListChangeDiscountBeans.addAll(result.getListChangeDiscount());
                mListChangeServiceBeans.addAll(result.getListChangeService());
                //车牌号
                if (!TextUtils.isEmpty(result.getVehicleNo())) {
                    mTvVehicleNo.setText(result.getVehicleNo());
                    mTvVehicleNo.setVisibility(View.VISIBLE);
                } else {
                    mTvVehicleNo.setVisibility(View.GONE);
                }
                mTvVehicleType.setText(result.getVehicleType());
                mTvVehicleConfigure.setText(result.getVehicleConfigure());
                mTvPicModelAndAate.setText(result.getPickModelAndDate());
                mTvPickNameAndDate.setText(result.getPickNameAndDate());
                mTvReturnModelAndDate.setText(result.getReturnModelAndDate());
                mTvReturnNameAndDate.setText(result.getReturnNameAndDate());
                //刷新费用列表
                mBasicCostListAdapter.notifyDataSetChanged();
                mSelectServiceAdapter.notifyDataSetChanged();
                mAdapterDiscount.notifyDataSetChanged();
                // The day-rent text is rendered through Html.fromHtml, so markup in it is
                // interpreted rather than shown literally.
                mtvDayRentString.setText(Html.fromHtml(result.getDayRentString()));
                withdrawalRule = result.getWithdrawalRule();
                mTvDiscountTips.setText(result.getDiscountTips());
                mTvTotalCost.setText(StringUtils.doubleRMBStringParse(result.getBasiCostTotal()));
                //加载图片
                Glide.with(LongOrderDetailActivity.this).load(result.getVehicleUrl()).placeholder(R.mipmap.bg_default_210).into(mImageCar);
                // The first offer is applied by default, matching the slot-0 rule in
                // onActivityResult. With no offers, the whole offer section is hidden and mEventId
                // stays 0.
                if (mListChangeDiscountBeans.size() > 0) {
                    mEventId = mListChangeDiscountBeans.get(0).getEventId();
                } else {
                    mLayoutUsableDiscount.setVisibility(View.GONE);
                }
                mLayoutSelectService.setVisibility(mListChangeServiceBeans.size() == 0 ? View.GONE : View.VISIBLE);

                // Statuses 3 and 8: the button becomes a pay button with the blue style, and the
                // rule row is hidden. Service ids are collected, but no recompute is sent.
                if (mOrderStatus == 3 || mOrderStatus == 8) {
                    mIsShowCheckBox = false;
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mTvSubmitOrders.setText("去支付");
                    mTvSubmitOrders.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                    mTvSubmitOrders.setTextColor(getResources().getColor(R.color.white));
                    mLayoutOrderRule.setVisibility(View.GONE);
                    updateServiceUI(false);

                } else if (mOrderStatus == 0 || mOrderStatus == 1) {
                    // Statuses 0 and 1 are editable: the rule row and the service checkboxes
                    // appear, and updateServiceUI(true) sends a first recompute with the default
                    // offer and any preselected services.
                    mIsShowCheckBox = true;
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mTvSubmitOrders.setText("提交订单");
                    mLayoutOrderRule.setVisibility(View.VISIBLE);
                    updateServiceUI(true);

                } else {
                    // Any other status hides the whole bottom bar, so neither submit nor pay can
                    // be reached.
                    mIsShowCheckBox = false;
                    mLayoutBottom.setVisibility(View.GONE);
                }

                // The cancel action in the title bar is made visible for statuses 8, 10 and 11.
                if (mOrderStatus == 8 || mOrderStatus == 10 || mOrderStatus == 11) {
                    tv_right.setVisibility(View.VISIBLE);
                }

                // Runs after the status branches so the service list redraws with the final
                // checkbox setting.
                mSelectServiceAdapter.setShowCheckBox(mIsShowCheckBox);
                mSelectServiceAdapter.notifyDataSetChanged();

            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                ToastUtils.showToast(LongOrderDetailActivity.this, message);
            }
        });
    }

    private void dialogCancel() {
        // Shows a custom layout inside a plain AlertDialog. The OK button runs cancelOrder and
        // closes the dialog; the other button only closes it.
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // 注意要在window.setContentView之前
        dialog.getWindow().setContentView(dialogView);
        TextView tv_dialog_message = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        tv_dialog_message.setText("您确定要取消订单吗？");
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void cancelOrder() {
        // Start time lets both callbacks tell whether the delayed spinner has already been shown.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // Delays the spinner by 1000 ms; a callback that arrives first sets isShowLoading to
        // false, so the spinner never appears. For example, a reply at 400 ms suppresses it, while
        // a reply at 1500 ms finds it shown since 1000 ms and stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //避免过快的加载和取消
                if (isShowLoading) LoadingUtils.getInstance().showLoading(LongOrderDetailActivity.this);
            }
        }, 1000);
        AskForInvoiceRequest askForInvoiceRequest =
                new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mLongType);
        mNetManager.getData(ServerApi.Api.CANCEL_LONG_ORDER, askForInvoiceRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if ((System.currentTimeMillis() - time) < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(LongOrderDetailActivity.this);
                }
                // Posts an event on the default EventBus, then closes this activity through
                // ActivityManagerUtils.
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                // This handler only settles the spinner and shows no toast; onMessage below is the
                // handler that toasts.
                if ((System.currentTimeMillis() - time) < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(LongOrderDetailActivity.this);
                }
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(LongOrderDetailActivity.this, message);
            }
        });

    }

    /**
     * 说明弹窗
     */
    private void dialogQuestionExplain(String title, String message, boolean isMiddle) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // 注意要在window.setContentView之前
        dialog.getWindow().setContentView(dialogView);
        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message1 = (TextView) dialogView.findViewById(R.id.tv_dialog_message1);
        TextView tv_dialog_message2 = (TextView) dialogView.findViewById(R.id.tv_dialog_message2);
        tv_dialog_message2.setVisibility(View.GONE);
        LinearLayout ll_dialog_content = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_content);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        tv_dialog_title.setText(title);
        // Raw newlines become <br/> before Html.fromHtml, because HTML rendering treats plain
        // newlines as spaces.
        tv_dialog_message1.setText(Html.fromHtml(message.replace("\n", "<br/>")));
        // isMiddle centers the content block horizontally; false centers it vertically instead.
        if (isMiddle) {
            ll_dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ll_dialog_content.setGravity(Gravity.CENTER_VERTICAL);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
