/*
 * Shows one rental order's details and lets the user act on it according to its status. initData
 * reads the order number and some hints from the launching Intent; each onResume calls
 * getOrderDetails, whose success callback stores the response in orderDetails, refreshes status,
 * vehNo, mDebt and publishVehicleId, fills the views and then calls initUI. hideOrshow and onClick
 * branch on the same status codes 0 to 7, so the bottom button's label and what a tap opens follow
 * the last loaded status. Cancelling, evaluating and the explanation dialogs are further requests
 * or dialogs started from onClick or from EventBus events; the EventBus registration lasts from
 * initView to onDestroy.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.EvaluateFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.request.CancelOrderRequest;
import com.norbevan.vcytravel.net.request.OrderEvaluateRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.CommonDetailsBean;
import com.norbevan.vcytravel.net.result.EvaluationGrid;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.OrderDetails;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.utils.SignUtil;
import com.norbevan.vcytravel.view.ExpandableLayout;
import com.norbevan.vcytravel.view.MyListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements EvaluateFragment.IConfirmDialogListener {

    @BindView(R.id.ll_order_pay)
    LinearLayout llOrderPay;
    @BindView(R.id.ll_debt)
    LinearLayout llDebt;
    @BindView(R.id.btn_confirm_use)
    Button btnConfirmUse;
    @BindView(R.id.look_contract)
    RelativeLayout lookContract;
    @BindView(R.id.ask_for_invoice)
    RelativeLayout askForInvoice;
    @BindView(R.id.rl_contract)
    RelativeLayout rl_contract;
    @BindView(R.id.rl_sale)
    RelativeLayout rl_sale;
    /**
     * Bar holding btnConfirmUse; hideOrshow and the status switch in the detail callback both set
     * its visibility, and for status 0 the callback shows it even when hideOrshow was skipped.
     */
    @BindView(R.id.rl_confirm)
    LinearLayout rlConfirm;
    @BindView(R.id.order_scroll)
    ScrollView orderScroll;
    @BindView(R.id.tv_seat_num)
    TextView tvSeat_num;
    @BindView(R.id.tv_speed_type)
    TextView tvSpeedType;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_event)
    TextView tv_event;
    @BindView(R.id.order_logo_details)
    SimpleDraweeView orderLogoDetails;
    @BindView(R.id.rl_mile)
    RelativeLayout rlMile;
    @BindView(R.id.rl_electric)
    RelativeLayout rlElectric;
    @BindView(R.id.tv_bettery)
    TextView tvBettery;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_killometer)
    TextView tvKillometer;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.order_state)
    TextView orderState;
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.vh_no)
    LinearLayout vh_no;
    @BindView(R.id.lv_breakrule)
    MyListView lvBreakrule;
    /**
     * Fee breakdown panel; the detail callback first shows it for order types 3, 4, 5, 13 and 14,
     * then the status switch may show or hide it again, and the later call wins.
     */
    @BindView(R.id.expand_fee)
    ExpandableLayout expandFee;
    @BindView(R.id.ex_current_fee)
    ExpandableLayout ex_current_fee;
    @BindView(R.id.btn_show_fee)
    RelativeLayout btnShowFee;
    @BindView(R.id.user_car_time)
    TextView userCarTime;
    @BindView(R.id.use_car_fee)
    TextView useCarFee;
    @BindView(R.id.user_car_mile)
    TextView userCarMile;
    @BindView(R.id.typeinvoice_order)
    TextView typeInvoiceOrder;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.ex_company)
    ExpandableLayout ex_company;
    @BindView(R.id.tv_moneyHint)
    TextView tvMoneyHint;
    @BindView(R.id.ll_no_breakrule)
    RelativeLayout llNoBreakrule;
    @BindView(R.id.fee_sale)
    TextView fee_sale;
    @BindView(R.id.tv_no_breakrule)
    TextView tvNoBreakrule;
    @BindView(R.id.switch_get_visit)
    Switch switchGetVisit;
    @BindView(R.id.get_car_address)
    TextView getCarAddress;
    @BindView(R.id.tv_getCarTime)
    TextView getCarTime;
    @BindView(R.id.tv_returnCarTime)
    TextView returnCarTime;
    @BindView(R.id.cash_pledge)
    TextView cashPledge;
    @BindView(R.id.return_car_address)
    TextView returnCarAddress;
    @BindView(R.id.tv_get_fee)
    TextView tvGetFee;
    @BindView(R.id.ll_get_car)
    LinearLayout llGetCar;
    @BindView(R.id.tv_service_fee)
    TextView tvServiceFee;

    @BindView(R.id.ll_payment)
    LinearLayout llPayment;
    @BindView(R.id.basic_insurance)
    TextView basicInsurance;
    @BindView(R.id.ll_no_cashpledge)
    LinearLayout llNoCashpledge;
    @BindView(R.id.ll_cash_pledge)
    LinearLayout llCashPledge;
    @BindView(R.id.franchise_fees)
    TextView franchiseFees;
    @BindView(R.id.switch_noCompensate)
    Switch switchFranchise;
    @BindView(R.id.switch_noPledge)
    Switch switchNoPledge;
    @BindView(R.id.ll_no_compensate)
    LinearLayout llNoCompensate;
    @BindView(R.id.switch_send_visit)
    Switch switchSendVisit;
    @BindView(R.id.ll_send_car)
    LinearLayout llSendCar;
    @BindView(R.id.tv_send_fee)
    TextView tvSendFee;
    @BindView(R.id.orderNo)
    TextView detailsOrderNo;
    @BindView(R.id.rent_car_money)
    TextView rentCarMoney;
    @BindView(R.id.ll_fee)
    LinearLayout llFee;
    @BindView(R.id.discounts_robbing)
    TextView discountsRobbing;
    @BindView(R.id.mll_discountsRobbing)
    LinearLayout mlldiscountsRobbing;
    @BindView(R.id.moneyTotal)
    TextView moneyTotal;
    @BindView(R.id.orderDebt)
    TextView orderDebt;
    @BindView(R.id.orderPayType)
    TextView orderPayType;
    @BindView(R.id.orderpayNum)
    TextView orderPayNum;
    @BindView(R.id.orderPayment)
    TextView orderPayment;

    @BindView(R.id.iv_question_car_rental)
    ImageView mIvQuestionCarRental;
    @BindView(R.id.iv_question_service_fee)
    ImageView mIvQuestionServiceFee;
    @BindView(R.id.iv_question_base_insurance)
    ImageView mIvQuestionBaseInsurance;
    @BindView(R.id.iv_question_no_deposit)
    ImageView mIvQuestionNoDeposit;
    @BindView(R.id.iv_question_no_makeup)
    ImageView mIvQuestionNoMakeup;
    @BindView(R.id.iv_question_send_car)
    ImageView mIvQuestionSendCar;
    @BindView(R.id.iv_question_take_car)
    ImageView mIvQuestionTakeCar;

    @BindView(R.id.layout_red_bag)
    LinearLayout mLayoutRedBag;
    @BindView(R.id.text_red_bag)
    TextView mTextRedBag;
    @BindView(R.id.layout_services_money)
    LinearLayout mLayoutServiceMoney;
    @BindView(R.id.layout_routing_inspection)
    LinearLayout mLayoutBasicInsurance;
    @BindView(R.id.layout_uncompensate_money)
    LinearLayout mLayoutNonMoney;
    @BindView(R.id.layout_push_the_announce_money)
    LinearLayout mLayoutIntegral;
    @BindView(R.id.text_push_the_announce_money)
    TextView mTextIntegral;
    @BindView(R.id.layout_level_money_discount)
    LinearLayout mLayoutBtnLevelDiscount;
    @BindView(R.id.text_level_money_discount)
    TextView mTextLevelDiscount;
    @BindView(R.id.btn_level_money_discount)
    ImageView mImageBtnLevelDiscount;
    @BindView(R.id.layout_not_the_station)
    LinearLayout mLlNotInReturnArea;
    @BindView(R.id.text_not_the_station)
    TextView mTvMoneyNotInReturnArea;
    @BindView(R.id.layout_parking_space_money)
    LinearLayout mLlMoneyPark;
    @BindView(R.id.text_parking_space_money)
    TextView mTvMoneyPark;
    /**
     * Order type from the launching Intent, default 0, and never replaced by the server's value.
     * Types 0, 1 and 2 are grouped together in hideOrshow, in the status-2 toolbar branch, in
     * ChangecarEvent and in isLoingRent, while cancelOrder and the fee panel check read the
     * response's own type instead.
     */
    private int orderType;
    /**
     * Status code 0 to 7 that drives hideOrshow, the confirm button, the tv_right branch and
     * getPaidLabel. It starts as the Intent value, default 6, and each successful load overwrites
     * it with the server's status before hideOrshow runs.
     */
    private int status;
    private int flag;
    /**
     * Plate number; first taken from the Intent, then replaced by every successful response. It is
     * forwarded to the payment screen and, in status 1 for types other than 0 to 2, an empty value
     * keeps the confirm bar hidden.
     */
    private String vehNo;
    /**
     * Key for loading details, cancelling the order and committing an evaluation; set once in
     * initData and not changed afterwards.
     */
    private String orderNo;
    /**
     * Filled from each response and passed to CarControllerActivity when the confirm button is
     * tapped in status 1 or 2; it is 0 before the first response arrives.
     */
    private int publishVehicleId;
    /**
     * Evaluation dialog; assigned only in showEvalutaeDialog and never reset to null, so a
     * dismissed dialog still blocks a second one and calls to dismiss it stay valid.
     */
    private EvaluateFragment bottomDialog;
    /**
     * Shared by the one-second loading checks: each load sets it true, a response that comes back
     * within the second sets it false so the delayed runnable skips showing the loading view.
     */
    private boolean isShowLoading = true;

    private String mServiceCharge;
    private String mInsuranceMoney;

    /**
     * Views are bound before initListener, because initListener reads the bound fields; the
     * EventBus registration made here is matched by the unregister call in onDestroy.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initToolBar(getString(R.string.str_order_details));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    /**
     * Shows the evaluation dialog at most once per activity instance, because bottomDialog stays
     * non-null after the first call; later reloads that fetch a grid again do nothing here.
     */
    private void showEvalutaeDialog(EvaluationGrid grid) {
        if (bottomDialog == null) {
            bottomDialog = EvaluateFragment.newInstance();
            // The grid is handed over before show so the fragment has its data when it is laid
            // out.
            bottomDialog.setData(grid);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            bottomDialog.show(ft, "EvaluateFragment");
        }
    }

    /**
     * The activity itself is the click listener for the confirm button, the contract and invoice
     * rows and each question icon, so every tap is told apart by view id in onClick.
     */
    private void initListener() {
        btnConfirmUse.setOnClickListener(this);
        lookContract.setOnClickListener(this);
        askForInvoice.setOnClickListener(this);
        mIvQuestionCarRental.setOnClickListener(this);
        mIvQuestionServiceFee.setOnClickListener(this);
        mIvQuestionBaseInsurance.setOnClickListener(this);
        mIvQuestionNoDeposit.setOnClickListener(this);
        mIvQuestionNoMakeup.setOnClickListener(this);
        mIvQuestionSendCar.setOnClickListener(this);
        mIvQuestionTakeCar.setOnClickListener(this);
        mImageBtnLevelDiscount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order every time the screen comes back, with updateButtons true so hideOrshow
        // reapplies the buttons for the latest status.
        getOrderDetails(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Missing int extras fall back to 0, except status, which falls back to 6; missing string
     * extras are null, and orderNo is passed as it stands into the detail and cancel requests.
     */
    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        flag = getIntent().getIntExtra("flag", 0);
        status = getIntent().getIntExtra("status", 6);
        orderType = getIntent().getIntExtra("orderType", 0);
        vehNo = getIntent().getStringExtra("vehNo");
        mBjmp = getIntent().getStringExtra("bjmp");
        mServiceCharge = getIntent().getStringExtra("serviceCharge");
        mInsuranceMoney = getIntent().getStringExtra("insuranceMoney");
    }

    /**
     * Sets the bottom button text, the confirm bar and the toolbar's right icon or text for the
     * current status. Each case only shows or hides the views it names, so a view hidden by an
     * earlier status stays hidden unless the new case shows it; values outside 0 to 7 change
     * nothing.
     */
    private void hideOrshow() {
        switch (status) {
            case 0:
//                未支付
                orderPayType.setText(R.string.str_total);
                btnConfirmUse.setText(R.string.str_pay_submit);
                rlConfirm.setVisibility(View.VISIBLE);
                llOrderPay.setVisibility(View.VISIBLE);

                // The right icon opens dialogCancel through onClick; only statuses 0 and 1 make it
                // visible.
                iv_right.setImageResource(R.mipmap.ic_delete);
                iv_right.setVisibility(View.VISIBLE);
                break;
            case 1:
//                待用车
                llOrderPay.setVisibility(View.GONE);

                // Types 0, 1 and 2 get the car-control label at once; onClick opens the car
                // controller for status 1 whatever the label says.
                if (orderType == 0 || orderType == 1 || orderType == 2) {

                    btnConfirmUse.setText(R.string.controal_car);
                    rlConfirm.setVisibility(View.VISIBLE);

                    iv_right.setImageResource(R.mipmap.ic_delete);
                    iv_right.setVisibility(View.VISIBLE);
                    askForInvoice.setVisibility(View.GONE);
                } else {
                    btnConfirmUse.setText(R.string.ok_to_pay_money_str);

                    iv_right.setImageResource(R.mipmap.ic_delete);
                    iv_right.setVisibility(View.VISIBLE);
                    askForInvoice.setVisibility(View.GONE);

                    // vehNo is reassigned from the response only after hideOrshow has run, so on
                    // the first load this check sees the Intent's plate number, and on later loads
                    // the plate from the previous response.
                    if (TextUtils.isEmpty(vehNo)) {
                        rlConfirm.setVisibility(View.GONE);
                    } else {
                        rlConfirm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
//                用车中
                tv_right.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                btnConfirmUse.setText(R.string.str_use);
                rlConfirm.setVisibility(View.VISIBLE);
                askForInvoice.setVisibility(View.GONE);
                break;
            case 3:
//                待结算
                btnConfirmUse.setText(R.string.str_pay_submit);
                rlConfirm.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                llOrderPay.setVisibility(View.VISIBLE);
                askForInvoice.setVisibility(View.GONE);
                // The right text becomes a view-trip link; for this status onClick's tv_right
                // branch opens RouteDetailActivity, since only status 2 with no pending
                // application goes to ChangeCarActivity.
                setToolbarRightTv("查看行程", R.color.master_color);
                rl_sale.setVisibility(View.GONE);
                break;
            case 4:
//                已结算
                rlConfirm.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                break;
            case 5:
//                待处理
                btnConfirmUse.setText(R.string.str_violation);
                rlConfirm.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                break;
            case 6:
//                已完成
                rlConfirm.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                break;
            case 7:
//                已取消
                rlConfirm.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * BaseActivity's handler runs first; then the view id picks an action. Branches that read
     * orderDetails check it for null, so a tap before the first response arrives does nothing
     * there.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm_use:
                Bundle bundle = new Bundle();
                // These branches read orderDetails, which is set only once a response arrives, so
                // a tap before then does nothing.
                if (orderDetails == null) {
                    break;
                }
                // Statuses 4, 6 and 7 have no case, so the button does nothing for them;
                // hideOrshow also hides its bar for those statuses.
                switch (status) {
//                    未支付
                    case 0:
                        // Unpaid orders pay the prepay amount against the order number with
                        // typeFlag 1; the payment screen gets orderType as a string.
                        bundle.putString("money", "" + orderDetails.getPrepay());
                        bundle.putString("orderNo", orderDetails.getOrderNo());
                        bundle.putString("tag", "OrderDetailActivity");
                        bundle.putString("typeFlag", "1");
                        bundle.putString("vehNo", vehNo);
                        bundle.putString("orderType", "" + orderType);
                        startActivity(RechargePayActivity.class, bundle);
                        break;
//                    已支付
                    case 1:

//                    用车中
                    case 2:
                        // Case 1 has no statements and falls into case 2, so booked and in-use
                        // orders both open the car controller with the stored vehicle id and the
                        // response's type, status and pick-up flag.
                        CarControllerActivity.actionStart(OrderDetailActivity.this, publishVehicleId, orderDetails.getOrderNo(), orderDetails.getOrderType(), orderDetails.getStatus(), orderDetails.getIsComeTakeCar());
                        break;
//                    待结算
                    case 3:
                        // Pays the outstanding mDebt against getPayOrderNo rather than the order
                        // number, with typeFlag 3. Example: needPay 120.50, prepay 100 and level
                        // discount 5 give a mDebt of 15.5.
                        bundle.putString("money", "" + mDebt);
                        bundle.putString("vehNo", vehNo);
                        bundle.putString("orderNo", orderDetails.getPayOrderNo());
                        bundle.putString("orderType", "" + orderType);
                        bundle.putString("tag", "OrderDetailActivity");
                        bundle.putString("typeFlag", "3");
                        startActivity(RechargePayActivity.class, bundle);
                        break;
//                    待处理
                    case 5:
                        startActivity(TrafficViolationActivity.class);
                        break;

                }

                break;
            case R.id.iv_right:
                // The cancel dialog needs orderDetails too, because cancelOrder reads its order
                // type.
                if (!TextUtils.isEmpty(orderNo) && orderDetails != null) {
                    dialogCancel();
                }
                break;
            case R.id.look_contract:
                if (orderDetails == null) {
                    break;
                }
                // Opens the contract screen for the order number returned by the server.
                Intent intent = new Intent(this, LookContractActivity.class);
                intent.putExtra("orderNo", orderDetails.getOrderNo());
                startActivity(intent);
                break;
            case R.id.ask_for_invoice:
                if (orderDetails == null) {
                    break;
                }
                // The invoice screen gets the order number and the current invoice status, 1 and 2
                // being the values that show a label in the detail callback.
                bundle = new Bundle();
                bundle.putString("orderNo", orderDetails.getOrderNo());
                bundle.putInt("invoiceStatus", orderDetails.getInvoiceStatus());
                startActivity(AskForInvoiceActivity.class, bundle);
                break;
            case R.id.tv_right:
                // An in-use order with getIsApply 0 opens the change-car screen; every other case,
                // including status 2 with an application pending, opens the trip detail.
                // RouteDetailActivity receives the number under the key OrderNo with a capital O.
                if (orderDetails != null && orderDetails.getOrderNo() != null) {
                    if (status == 2 && orderDetails.getIsApply() == 0) {
                        bundle = new Bundle();
                        bundle.putString("orderNo", orderDetails.getOrderNo());
                        startActivity(ChangeCarActivity.class, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("OrderNo", orderDetails.getOrderNo());
                        startActivity(RouteDetailActivity.class, bundle);
                    }
                }
                break;
            case R.id.iv_question_car_rental:
                if (orderDetails != null) {
                    // Before settlement, statuses 0 to 2, only the time and mileage fees are
                    // listed; afterwards the dialog also shows the time used and the distance,
                    // each followed by a line break so price and next label sit on separate lines.
                    if (status == 0 || status == 1 || status == 2) {
                        dialogQuestionExplain("车辆租金", "时长费（" + getPaidLabel() + "）：", StringUtils.doubleRMBStringParse(orderDetails.getTimeMoney()), "里程费（" + getPaidLabel() + "）：", StringUtils.doubleRMBStringParse(orderDetails.getMileageMoney()), true);
                    } else {
                        dialogQuestionExplain("车辆租金", "用车时长：" + orderDetails.getOrderTimeLen() + "\n时长费（" + getPaidLabel() + "）：", StringUtils.doubleRMBStringParse(orderDetails.getTimeMoney()) + "\n", "用车里程：" + orderDetails.getOrderMileage() + "\n里程费（" + getPaidLabel() + "）：", StringUtils.doubleRMBStringParse(orderDetails.getMileageMoney()), true);
                    }
                }
                break;
            case R.id.iv_question_service_fee:
                // Reads the text already shown in tvServiceFee, so the dialog repeats the fee from
                // the last loaded response, or the layout's text before any load.
                dialogQuestionExplain("服务费", "单次订单：", tvServiceFee.getText().toString(), "", "", true);
                break;
            case R.id.iv_question_base_insurance:
                // Same pattern as the service fee: the price is whatever basicInsurance currently
                // displays, and the content is laid out centred vertically because center is
                // false.
                dialogQuestionExplain("基本保险", "必选，只需承担一定金额以内的车辆损失费，当前收费：", basicInsurance.getText().toString(), "", "", false);
                break;
            case R.id.iv_question_no_deposit:
                dialogQuestionExplain("免押金", "用户可使用保证金来抵扣每次的租车押金。保证金一直有效，在最后一次租车完成15天后，用户可以直接通过APP申请退回保证金，申请后15个工作日内，保证金原路退回至用户。", "", "", "", false);
                break;
            case R.id.iv_question_no_makeup:
                // The first line here has no price and the second line carries the franchise fee
                // text, so only the second line gets a red price span.
                dialogQuestionExplain("不计免赔险", "客户不必承担保险范围内的任何赔偿", "", "单次订单：", franchiseFees.getText().toString(), false);
                break;
            case R.id.iv_question_send_car:
                dialogQuestionExplain("送车上门", "指定范围内，可有偿送车上门，超出范围，不提供该服务", "", "", "", false);
                break;
            case R.id.iv_question_take_car:
                dialogQuestionExplain("上门取车", "指定范围内，可有偿上门取车，超出范围，不提供该服务", "", "", "", false);
                break;
            case R.id.iv_question_level_discount:
                if (orderDetails != null) {
                    // The rule text from the server fills the first line with an empty price, so
                    // no part of it is coloured.
                    dialogQuestionExplain(getString(R.string.str_level_discount), orderDetails.getLevelRule(), "", "", "", true);
                }
                break;
        }
    }

    /**
     * Returns the prepaid label for statuses 0 to 2 and the actually-paid label for any other
     * status, matching the fee dialog split in onClick.
     */
    private String getPaidLabel() {
        if (status == 0 || status == 1 || status == 2) {
            return "预付";
        } else {

            return "实付";
        }

    }

    /**
     * Builds a one-button explanation dialog with up to two lines, each a label followed by a
     * price drawn in red. An empty message2 hides the second line; center chooses horizontal or
     * vertical centring for the content block, while both text lines are always centred
     * horizontally.
     */
    private void dialogQuestionExplain(String title, String message1, String price1, String message2, String price2, boolean center) {
        final LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // setContentView follows show because AlertDialog installs its own layout when first
        // shown; setting the window content afterwards replaces it with the inflated custom
        // layout.
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tv_dialog_title);
        TextView tvMessage1 = (TextView) dialogLayout.findViewById(R.id.tv_dialog_message1);
        TextView tvMessage2 = (TextView) dialogLayout.findViewById(R.id.tv_dialog_message2);
        LinearLayout llConent = (LinearLayout) dialogLayout.findViewById(R.id.ll_dialog_content);
        TextView Ok = (TextView) dialogLayout.findViewById(R.id.tv_ok);
        tvTitle.setText(title);
        SpannableStringBuilder builder = new SpannableStringBuilder(message1 + price1);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The red span starts where message1 ends and covers price1 exactly. Example: message1 of
        // 5 characters and price1 "10.00" give a span from 5 to 10; an empty price1 gives an empty
        // span, so nothing turns red.
        builder.setSpan(redSpan, message1.length(), message1.length() + price1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMessage1.setText(builder);

        tvMessage1.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMessage2.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the label decides whether the second line appears; a price with an empty label is
        // not shown.
        if (!TextUtils.isEmpty(message2)) {
            SpannableStringBuilder builder2 = new SpannableStringBuilder(message2 + price2);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
            builder2.setSpan(redSpan2, message2.length(), message2.length() + price2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMessage2.setText(builder2);
        } else {
            tvMessage2.setVisibility(View.GONE);
        }
        if (center) {
            llConent.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            llConent.setGravity(Gravity.CENTER_VERTICAL);
        }


        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog for cancelling; the ok button is tinted with the assist colour, and only
     * that button sends the cancel request, after recording an order_cancle event via
     * CommonUtils.UmengMap.
     */
    private void dialogCancel() {
        final RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.tv_dialog_message);
        Button dialogCancel = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
        Button dialogOk = (Button) dialogLayout.findViewById(R.id.dialog_ok);
        dialogOk.setBackgroundResource(R.color.assist_color);

        tvMessage.setText("您确定要取消订单吗？");
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.UmengMap(OrderDetailActivity.this, "order_cancle", "tag", "orderdetails");
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the cancel request for orderNo. Callers must make sure orderDetails is loaded, since
     * its order type picks the request form; onClick's iv_right branch checks this before opening
     * the dialog.
     */
    private void cancelOrder() {
        LoadingUtils.getInstance().showLoading(OrderDetailActivity.this);
        CancelOrderRequest cancelOrderRequest;
        // Type 6 puts orderNo in the first order argument with "2"; every other type puts it in
        // the second with "1" and leaves the first empty.
        if (orderDetails.getOrderType() == 6) {
            cancelOrderRequest = new CancelOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    "2", orderNo, "", ServerApi.TRACKID);
        } else {
            cancelOrderRequest = new CancelOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    "1", "", orderNo, ServerApi.TRACKID);
        }

        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, cancelOrderRequest,
                new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // On success a broadcast with refreshHome true goes out on the login
                        // action before this screen is closed through ActivityManagerUtils.
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                        Intent intent = new Intent();
                        intent.setAction(Constant.BROADCAST_ACTION_Login);
                        intent.putExtra("refreshHome", true);
                        sendBroadcast(intent);
                        ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.this);
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                    }

                    @Override
                    public void onMessage(String code, String message) {
                        super.onMessage(code, message);
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                        ToastUtils.showToast(OrderDetailActivity.this, message);
                    }
                });
    }

    /**
     * Last successful response; null until the first one arrives, and onClick branches test it
     * before use.
     */
    private OrderDetails orderDetails;
    /**
     * Outstanding amount for status 3, computed in the detail callback as needPay minus prepay
     * minus the level discount, with a negative discount counted as 0.
     */
    private double mDebt;
    /**
     * Shared with BreakRulesAdatper, which reads its size and items on every getView; it is
     * replaced by each response.
     */
    List<OrderDetails.ViolationListBean> violationList;
    private OrderDetails.ViolationListBean mViolationListBean;
    private String mBjmp;
    private boolean isLoingRent = false;

    /**
     * Loads the order, fills the screen and stores the fields other methods read. updateButtons
     * decides whether hideOrshow runs; onResume passes true. The loading view appears only if no
     * reply has arrived after one second.
     */
    private void getOrderDetails(final boolean updateButtons) {
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // show the loading view only if the request takes longer than a second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A response within the second sets isShowLoading false, so this does nothing. Each
                // load sets the flag back to true before posting this check.
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(OrderDetailActivity.this);
                }
            }
        }, 1000);
        AskForInvoiceRequest askForInvoiceRequest = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_ORDER_DETAILS, askForInvoiceRequest, new JsonCallback<OrderDetails>(OrderDetails.class) {
            @Override
            public void onSuccess(OrderDetails orderDetail, Call call, Response response) {
                // Same one-second rule as the posted check. Example: a reply after 400 ms sets the
                // flag false, so the runnable at 1000 ms shows nothing; a reply after 1500 ms
                // finds the loading view already shown and stops it.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                }
                try {
                    // Stored before any view work so onClick can use the order even if a parse
                    // error later cuts this callback short.
                    orderDetails = orderDetail;
                    if (orderDetails != null) {
                        // An order with getIsEvaluation 0 fetches the evaluation grid, which then
                        // opens the dialog once.
                        if (orderDetails.getIsEvaluation() == 0) {
                            getEvalutionInfo();
                        }
                        // True when the order has no hourly prepay; several statuses then label
                        // the amount as an estimate and status 7 shows no payment.
                        boolean noHourRentPrepay = orderDetails.getHourRentPrepay() == 0;
                        if (orderDetails.getRedMoney() == 0) {
                            mLayoutRedBag.setVisibility(View.GONE);
                        } else {
                            mLayoutRedBag.setVisibility(View.VISIBLE);
                            mTextRedBag.setText(getResources().getString(R.string.money) +
                                    StringUtils.doubleStringParse("" + orderDetails.getRedMoney()));
                        }
                        // Double.parseDouble throws NumberFormatException for text that is not a
                        // number; the catch below swallows it, so the fields after this point keep
                        // their old values, while initUI still runs.
                        if (orderDetail.getCouponMoney() != null
                                && !TextUtils.isEmpty(orderDetail.getCouponMoney())
                                && Double.parseDouble(orderDetail.getCouponMoney()) > 0) {
                            rl_sale.setVisibility(View.VISIBLE);
                        }
                        if (orderDetail.getOrderType() == 13
                                || orderDetail.getOrderType() == 14
                                || orderDetail.getOrderType() == 3
                                || orderDetail.getOrderType() == 4
                                || orderDetail.getOrderType() == 5) {
                            expandFee.setVisibility(View.VISIBLE);
                        }
                        // The out-of-area fee and parking fee rows are only made visible here and
                        // never hidden, so they appear only once a positive amount comes back.
                        if (StringUtils.doubleParse(orderDetail.getAddedPay()) > 0) {
                            mLlNotInReturnArea.setVisibility(View.VISIBLE);
                            mTvMoneyNotInReturnArea.setText(StringUtils.doubleRMBStringParse(orderDetail.getAddedPay()));
                        }
                        if (StringUtils.doubleParse(orderDetail.getParking_fee()) > 0) {
                            mLlMoneyPark.setVisibility(View.VISIBLE);
                            mTvMoneyPark.setText(StringUtils.doubleRMBStringParse(orderDetail.getParking_fee()));
                        }
                        detailsOrderNo.setText(orderDetail.getOrderNo() != null ? orderDetail.getOrderNo() : "");
                        // A negative level discount is treated as 0 so it cannot raise the debt.
                        // Example: needPay 120.50, prepay 100, level discount -3 gives mDebt 20.5.
                        double levelDis = StringUtils.doubleParse(orderDetail.getLevelDiscountMoney());
                        if (levelDis < 0) {
                            levelDis = 0;
                        }
                        mDebt = StringUtils.doubleParse(orderDetail.getNeedPay()) - StringUtils.doubleParse(orderDetail.getPrepay()) - levelDis;
                        // status is updated before hideOrshow so the buttons reflect the server's
                        // status, not the Intent's.
                        status = orderDetail.getStatus();
                        if (updateButtons) {
                            hideOrshow();
                        }
                        // Sets the status text and colour, the fee hint and which fee panel shows.
                        // It runs after hideOrshow, so for status 0 it shows the confirm bar and
                        // payment row again even when updateButtons is false.
                        switch (orderDetail.getStatus()) {
                            case 0:
                                //未支付
                                rlConfirm.setVisibility(View.VISIBLE);
                                llOrderPay.setVisibility(View.VISIBLE);
                                orderState.setText(R.string.status_nopay);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                if (noHourRentPrepay) {
                                    tvMoneyHint.setText("预计费用");
                                }
                                break;
                            case 1:
                                //已支付
                                expandFee.setVisibility(View.GONE);
                                orderState.setText(R.string.status_order);
                                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                                if (noHourRentPrepay) {
                                    tvMoneyHint.setText("预计费用");
                                }
                                break;
                            case 2:
                                //用车中
                                iv_right.setVisibility(View.GONE);
                                // In-use orders show the running time, cost and mileage panel;
                                // each value is written only when the server sends it, with
                                // minute, yuan and kilometre units appended.
                                ex_current_fee.setVisibility(View.VISIBLE);
                                expandFee.setVisibility(View.GONE);
                                if (orderDetail.getUseTime() != null) {
                                    userCarTime.setText(orderDetail.getUseTime() + "分钟");
                                }
                                if (orderDetail.getUseMoney() != null) {
                                    useCarFee.setText(orderDetail.getUseMoney() + "元");
                                }
                                if (orderDetail.getUseMileage() != null) {
                                    userCarMile.setText(orderDetail.getUseMileage() + "公里");
                                }
                                // A pending change application on types other than 0 to 2 shows a
                                // grey, non-clickable request label; otherwise the change-car text
                                // is set clickable but the view is hidden.
                                if (orderDetail.getIsApply() == 1 && orderType != 0 && orderType != 1 && orderType != 2) {
                                    setToolbarRightTv(getResources().getString(R.string.request_change), R.color.gray);
                                    tv_right.setClickable(false);
                                    tv_right.setVisibility(View.VISIBLE);
                                } else {
                                    setToolbarRightTv(getResources().getString(R.string.change_car), R.color.master_color);
                                    tv_right.setClickable(true);
                                    tv_right.setVisibility(View.GONE);
                                }
                                orderState.setText(R.string.status_use);
                                orderState.setTextColor(getResources().getColor(R.color.status_green));
                                if (noHourRentPrepay) {
                                    tvMoneyHint.setText(getResources().getString(R.string.yuji_money));
                                }
                                break;
                            case 3:
                                //待结算
                                orderPayType.setText(R.string.debt_text);
                                // The debt row uses the same mDebt value that onClick sends to the
                                // payment screen, so display and payment agree.
                                orderPayNum.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse("" + mDebt));
                                orderState.setText(R.string.status_debt);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                tvMoneyHint.setText(getResources().getString(R.string.total_money));
                                expandFee.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                //已结算
                                orderState.setText(R.string.status_search);
                                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                                expandFee.setVisibility(View.VISIBLE);
                                tvMoneyHint.setText("费用总计");
                                // Settled, pending and completed orders show the promotion reward
                                // row when the server's score money is positive.
                                showIntegral(orderDetail.getScoreMoney());
                                break;
                            case 5:
                                //待处理
                                orderState.setText(R.string.status_dealwith);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                expandFee.setVisibility(View.VISIBLE);
                                tvMoneyHint.setText("费用总计");
                                showIntegral(orderDetail.getScoreMoney());
                                break;
                            case 6:
                                //已完成
                                orderState.setText(R.string.status_finish);
                                orderState.setTextColor(getResources().getColor(R.color.other_text));
                                tvMoneyHint.setText("费用总计");
                                expandFee.setVisibility(View.VISIBLE);
                                showIntegral(orderDetail.getScoreMoney());
                                break;
                            case 7:
                                //已取消
                                orderState.setText(R.string.status_cancel);
                                orderState.setTextColor(getResources().getColor(R.color.other_text));
                                tvMoneyHint.setText("费用总计");
                                expandFee.setVisibility(View.GONE);
                                break;
                        }

                        /**
                         *取车时间
                         */
                        getCarTime.setText(orderDetail.getUseBeginTime() != null ? orderDetail.getUseBeginTime() : "");
                        /**
                         * 还车时间
                         */
                        returnCarTime.setText(orderDetail.getUseEndTime() != null ? orderDetail.getUseEndTime() : "");
                        /**
                         * 取车方式
                         */
                        if (orderDetail.getIsSendCar() == 0) {
                            // Without home delivery the pick-up address is the branch name and the
                            // delivery fee row is hidden; with delivery the row shows the fee and
                            // the address is the delivery address.
                            switchSendVisit.setChecked(false);
                            llSendCar.setVisibility(View.GONE);
                            getCarAddress.setText(orderDetail.getPickupBranchName() != null ? orderDetail.getPickupBranchName() : "");
                        } else {
                            switchSendVisit.setChecked(true);
                            llSendCar.setVisibility(View.VISIBLE);
                            tvSendFee.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getSendCarMoney()));
                            getCarAddress.setText(orderDetail.getSendCarAddress() != null ? orderDetail.getSendCarAddress() : "");
                        }
                        // Return works the same way as pick-up: the collection flag chooses
                        // between the return branch name and the collection address with its fee
                        // row.
                        if (orderDetail.getIsComeTakeCar() == 0) {
                            switchGetVisit.setChecked(false);
                            llGetCar.setVisibility(View.GONE);
                            returnCarAddress.setText(orderDetail.getReturnBranchName() != null ? orderDetail.getReturnBranchName() : "");
                        } else {
                            switchGetVisit.setChecked(true);
                            llGetCar.setVisibility(View.VISIBLE);
                            tvGetFee.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getTakeCarMoney()));
                            returnCarAddress.setText(orderDetail.getTakeCarAddress() != null ? orderDetail.getTakeCarAddress() : "");
                        }
                        basicInsurance.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getInsurance()));
                        /**
                         * 判断保证金类型
                         */
                        llNoCashpledge.setVisibility(View.GONE);
                        // DepositType is read from local preferences, default 0. Type 1 shows the
                        // deposit row only when getDepositStatus is 0 and otherwise switches the
                        // no-pledge switch on.
                        int DepositType = (Integer) SharedPreferencesUtils.get(OrderDetailActivity.this, "DepositType", 0);
                        if (DepositType == 1) {
                            if (orderDetail.getDepositStatus() == 0) {
                                switchNoPledge.setChecked(false);
                                llCashPledge.setVisibility(View.VISIBLE);
                                cashPledge.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getDeposit()));
                            } else {
                                switchNoPledge.setChecked(true);
                                llCashPledge.setVisibility(View.GONE);
                            }
                        } else {
                            switchNoPledge.setChecked(false);
                            // For other deposit types the row appears only for status 2 on order
                            // types that isLoingRent accepts, that is any type other than 0, 1 and
                            // 2.
                            if (orderDetail.getDepositStatus() == 2 && isLoingRent(orderDetail.getOrderType())) {
                                llCashPledge.setVisibility(View.VISIBLE);
                                cashPledge.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getDeposit()));
                            } else {
                                llCashPledge.setVisibility(View.GONE);
                            }
                        }
                        // This choice is made again in initUI from the bjmp amount, and initUI
                        // runs later, so its result is what the user sees.
                        if (orderDetail.getBjmpStatus() == 0) {
                            switchFranchise.setChecked(false);
                            llNoCompensate.setVisibility(View.GONE);
                        } else {
                            switchFranchise.setChecked(true);
                            llNoCompensate.setVisibility(View.VISIBLE);
                            franchiseFees.setText(getResources().getString(R.string.money) + orderDetail.getBjmp());
                        }
                        // Reset first so statuses without their own debt value show the no-money
                        // text.
                        orderDebt.setText(getResources().getString(R.string.money_no));
                        // Fills the total, the paid amount and the debt for each status; only
                        // status 3 shows a real debt, namely mDebt.
                        switch (orderDetail.getStatus()) {
                            case 0:
                                //未支付
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 1:
                                //已支付
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                // A paid order with no hourly prepay shows nothing paid, even
                                // though the total still shows the prepay.
                                if (orderDetail.getHourRentPrepay() == 0) {
                                    orderPayment.setText(getResources().getString(R.string.money_no));
                                } else {
                                    orderPayment.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getPrepay()));
                                }
                                break;
                            case 2:
                                //用车中
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 3:
                                //待结算
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getNeedPay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderDebt.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse("" + mDebt));
                                break;
                            case 4:
                                //已结算
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getNeedPay());
                            case 5:
                                //待处理
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getNeedPay());
                            case 6:
                                //已完成
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(getResources().getString(R.string.money) + orderDetail.getNeedPay());
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 7:
                                //已取消
                                moneyTotal.setText(getResources().getString(R.string.money) + orderDetail.getPrepay());
                                orderPayment.setText(noHourRentPrepay ? getResources().getString(R.string.money_no) : getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getNeedPay()));
                                orderDebt.setText(getResources().getString(R.string.money_no));
                            default:
                                break;
                        }

                        // Updated only after hideOrshow has run, so the new plate takes effect for
                        // the button logic on the next load.
                        vehNo = orderDetail.getVehNo();

                        // Rent shown is time fee plus mileage fee. Example: time fee 30 and
                        // mileage fee 12.5 give 42.5.
                        double rentMoney = StringUtils.doubleParse(orderDetail.getTimeMoney()) + StringUtils.doubleParse(orderDetail.getMileageMoney());

                        rentCarMoney.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse("" + rentMoney));
                        tvServiceFee.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse(orderDetail.getServiceMoney()));
                        // This value is written again in initUI with its own two-decimal format,
                        // which replaces the text set here.
                        discountsRobbing.setText(getResources().getString(R.string.money) + StringUtils.doubleStringParse("" + orderDetail.getSingleDiscount()));
                        // The coupon text is set only when the value is present and not "0";
                        // otherwise the view keeps its previous text.
                        if (orderDetail.getCouponMoney() != null && !orderDetail.getCouponMoney().equals("0")) {
                            fee_sale.setText(getResources().getString(R.string.money) + orderDetail.getCouponMoney());
                        }
                        if (!TextUtils.isEmpty(orderDetail.getVehNo())) {
                            tvCarNo.setText(orderDetail.getVehNo());
                            vh_no.setVisibility(View.VISIBLE);
                        } else {
                            vh_no.setVisibility(View.GONE);
                        }
                        violationList = orderDetail.getViolationList();
                        // With violations an adapter is attached that reads violationList
                        // directly; with none the no-violation row is shown.
                        if (violationList.size() > 0) {
                            llNoBreakrule.setVisibility(View.GONE);
                            mViolationListBean = new OrderDetails.ViolationListBean();
                            BreakRulesAdatper breakRulesAdatper = new BreakRulesAdatper();
                            lvBreakrule.setAdapter(breakRulesAdatper);
                        } else {
                            llNoBreakrule.setVisibility(View.VISIBLE);
                        }
                        // Brand, subtype, type name and type are joined with one space after the
                        // subtype.
                        tvCarType.setText(orderDetail.getVehicleBrand() + orderDetail.getVehicleSubType() + " " + orderDetail.getVehicleTypeName() + orderDetail.getVehicleType());
                        // A null mileage shows the unknown text; a value containing the unknown
                        // text or a dash hides the whole mileage row.
                        tvKillometer.setText(orderDetail.getMileage() == null ? "未知" : orderDetail.getMileage() + "公里");
                        if ((orderDetail.getMileage() != null) && (orderDetail.getMileage().contains("未知") || orderDetail.getMileage().contains("-"))) {
                            rlMile.setVisibility(View.GONE);
                        }
                        tvBettery.setText(orderDetail.getElectric() == null ? "未知" : orderDetail.getElectric());
                        if (orderDetail.getElectric() != null) {
                            // getIsElectric 1 labels the level as remaining charge, any other
                            // value as remaining fuel; an electric value containing the unknown
                            // text hides the row.
                            tvText.setText(orderDetail.getIsElectric() == 1 ? "剩余电量" : "剩余油量");
                            if (orderDetail.getElectric().contains("未知")) {
                                rlElectric.setVisibility(View.GONE);
                            }
                        }
                        tvSeat_num.setText(orderDetail.getSeatNum() == null ? "" : orderDetail.getSeatNum() + "座");
                        tvSpeedType.setText(orderDetail.getSpeedMode() == null ? "" : orderDetail.getSpeedMode());
                        tvCompanyName.setText(orderDetail.getCompanyName() == null ? "" : orderDetail.getCompanyName());
                        orderLogoDetails.setImageURI(orderDetail.getVehPic() == null ? "" : orderDetail.getVehPic());
                        publishVehicleId = orderDetail.getPublishVehicleId();
                        // Invoice status 1 and 2 each show a label; any other value hides it.
                        if (orderDetail.getInvoiceStatus() == 1) {
                            typeInvoiceOrder.setText(R.string.str_apply);
                            typeInvoiceOrder.setVisibility(View.VISIBLE);
                        } else if (orderDetail.getInvoiceStatus() == 2) {
                            typeInvoiceOrder.setText(R.string.str_deawith);
                            typeInvoiceOrder.setVisibility(View.VISIBLE);
                        } else {
                            typeInvoiceOrder.setVisibility(View.GONE);
                        }
                        // The level discount row shows for any parsable amount of 0 or more; a
                        // non-numeric value throws and ends the try block here.
                        if (!TextUtils.isEmpty(orderDetail.getLevelDiscountMoney())
                                && Double.parseDouble(orderDetail.getLevelDiscountMoney()) >= 0) {
                            mLayoutBtnLevelDiscount.setVisibility(View.VISIBLE);
                            mTextLevelDiscount.setText(getResources().getString(R.string.money)
                                    + StringUtils.doubleStringParse(orderDetail.getLevelDiscountMoney()));
                        } else {
                            mLayoutBtnLevelDiscount.setVisibility(View.GONE);
                        }

                    }

                    // Repeats the one-second check made on entry, which already ran, so the
                    // loading view is handled even if the try block stops early.
                    if (System.currentTimeMillis() - time < 1000) {
                        isShowLoading = false;
                    } else {
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                initUI(orderDetail);
            }

            @Override
            public void onErrors(String code, String message) {
                // Failures follow the same one-second rule and then show the server message.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                }
                ToastUtils.showToast(OrderDetailActivity.this, message);
            }
        });

    }

    /**
     * Fetches the evaluation grid for the current user; a null grid is ignored and errors show a
     * toast.
     */
    private void getEvalutionInfo() {
        UserRequest mRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_EVALUATION_GRID_URL, mRequest, new JsonCallback<EvaluationGrid>(EvaluationGrid.class) {
            @Override
            public void onSuccess(EvaluationGrid grid, Call call, Response response) {
                if (grid == null) {
                    return;
                }
                showEvalutaeDialog(grid);
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(OrderDetailActivity.this, message);
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
            }
        });
    }

    /**
     * 显示推广可得金额
     *
     * @param scoreMoney
     */
    private void showIntegral(double scoreMoney) {
        // Only shows the row; a zero or negative amount leaves it as it was.
        if (scoreMoney > 0) {
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTextIntegral.setText(StringUtils.doubleRMBStringParse(scoreMoney));
        }
    }

    /**
     * Runs after the main fill and decides the franchise, insurance, discount and service rows,
     * overriding what the detail callback set for the franchise switch and the discount text.
     */
    private void initUI(OrderDetails orderDetail) {

        // An empty amount or exactly "0.00" hides the franchise rows; "0" or "0.0" would still
        // show them.
        if (!TextUtils.isEmpty(orderDetail.getBjmp()) && !orderDetail.getBjmp().equals("0.00")) {
            switchFranchise.setChecked(true);
            llNoCompensate.setVisibility(View.VISIBLE);
            mLayoutNonMoney.setVisibility(View.VISIBLE);
            franchiseFees.setText(getResources().getString(R.string.money) + orderDetails.getBjmp());
        } else {
            switchFranchise.setChecked(false);
            llNoCompensate.setVisibility(View.GONE);
            mLayoutNonMoney.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.getInsurance()) && !orderDetail.getInsurance().equals("0.00")) {
            mLayoutBasicInsurance.setVisibility(View.VISIBLE);
        } else {
            mLayoutBasicInsurance.setVisibility(View.GONE);
        }

        // Format "#.00" always gives two decimals but no leading zero: 5 becomes "5.00" and 0.5
        // becomes ".50".
        if (orderDetail.getSingleDiscount() != 0) {
            mlldiscountsRobbing.setVisibility(View.VISIBLE);
            discountsRobbing.setText(getResources().getString(R.string.money) + new DecimalFormat("#.00").format(orderDetails.getSingleDiscount()));
        } else {
            mlldiscountsRobbing.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.getServiceMoney()) && !orderDetail.getServiceMoney().equals("0.00")) {
            mLayoutServiceMoney.setVisibility(View.VISIBLE);
        } else {
            mLayoutServiceMoney.setVisibility(View.GONE);
        }

        // The listener is attached after setChecked, so on the first load those calls don't reach
        // it; on later loads the earlier listener is still attached and mirrors the same
        // visibility.
        switchFranchise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchFranchise.isChecked()) {
                    mLayoutNonMoney.setVisibility(View.VISIBLE);
                } else {
                    mLayoutNonMoney.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Caches the four text views of one violation row so a recycled row does not repeat
     * findViewById.
     */
    class ViewHolder {
        private TextView tv_break_data, tv_break_cost, tv_break_point, tv_break_status;

        public ViewHolder(View view) {
            tv_break_data = (TextView) view.findViewById(R.id.tv_break_date);
            tv_break_cost = (TextView) view.findViewById(R.id.tv_break_cost);
            tv_break_point = (TextView) view.findViewById(R.id.tv_break_point);
            tv_break_status = (TextView) view.findViewById(R.id.tv_break_status);
        }
    }


    /**
     * Lists violationList, so it needs that field set to a non-null list while attached; item id
     * is the position.
     */
    public class BreakRulesAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            return violationList.size();
        }

        @Override
        public Object getItem(int i) {
            return violationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled view brings its holder through the view tag; a new view is inflated and
            // tagged with a fresh holder.
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(OrderDetailActivity.this, R.layout.item_breakrule_details, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            int point = violationList.get(i).getPoint();
            String status = violationList.get(i).getStatusX();
            int payment = violationList.get(i).getPayment();
            String dateStr = violationList.get(i).getDateStr();

            if (violationList.size() > 0) {
                // The first ten characters of the date string are shown, so each date needs at
                // least ten characters or substring throws.
                holder.tv_break_data.setText(dateStr.substring(0, 10));
                holder.tv_break_cost.setText("罚款" + payment + "元");
                holder.tv_break_point.setText("-" + point + "分");
                // Only "N" and "Y" set a status text.
                if (status.equals("N")) {
                    holder.tv_break_status.setText("未处理");
                } else if (status.equals("Y")) {
                    holder.tv_break_status.setText("已处理");
                }
            }
            return view;
        }

    }

    /**
     * Called on the main thread by EventBus for any MessageEvent; the tag selects the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangecarEvent(MessageEvent event) {
        switch (event.getTag()) {
            case "change_car_ing":
                setToolbarRightTv(getResources().getString(R.string.request_change), R.color.gray);

                // Types 0 to 2 hide the right text; other types show the grey label and make it
                // non-clickable, hiding the cancel icon.
                if (orderType == 0 || orderType == 1 || orderType == 2) {
                    tv_right.setVisibility(View.GONE);
                } else {
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setClickable(false);
                    iv_right.setVisibility(View.GONE);
                }
                break;
            case "COMMIT_EVALUATE":
                // The event payload must be a CommonDetailsBean, or the cast throws; its stars,
                // description and options go to CommitEvaluate.
                CommonDetailsBean evaluationReault = (CommonDetailsBean) event.getT();
                int carStar = evaluationReault.getCarStar();
                String description = evaluationReault.getDescription();
                int serverStar = evaluationReault.getServiceStar();
                int softStar = evaluationReault.getSoftStar();
                String selectOptions = evaluationReault.getSelectOptions();
                CommitEvaluate(softStar, carStar, serverStar, description, selectOptions);
                break;

            // Guarded because the event can arrive when this screen never opened an evaluation
            // dialog.
            case "DISMISS_EVALUATE":
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Both interface methods do nothing; submission and dismissal are handled through the
     * COMMIT_EVALUATE and DISMISS_EVALUATE events in ChangecarEvent.
     */
    @Override
    public void onConfirmDialogPositiveListener() {

    }

    @Override
    public void onConfirmDialogCancelListener() {

    }

    private void CommitEvalutions(final int softStar, final int carStar, final int serviceStar, final String description) {
        try {
            final long time = System.currentTimeMillis();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowLoading) {
                        LoadingUtils.getInstance().showLoading(OrderDetailActivity.this);
                    }
                }
            }, 1000);
            new Thread() {
                @Override
                public void run() {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", ServerApi.USER_ID);
                    params.put("token", ServerApi.TOKEN);
                    params.put("softStar", String.valueOf(softStar));
                    params.put("carStar", String.valueOf(carStar));
                    params.put("serviceStar", String.valueOf(serviceStar));
                    params.put("description", description);
                    final String data = GsonUtils.toJson(params);
                    String sign = SignUtil.dataDealWith(data);
                    MultipartBody.Builder requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("data", data)
                            .addFormDataPart("partner", "YOUR_PARTNER_ID")
                            .addFormDataPart("sign", sign);

                    String url = ServerApi.returnUrl(ServerApi.Api.ORDER_EVALUATE_COMMIT);
                    final Request request = new Request.Builder().url(url).post(requestBody.build()).build();
                    final Call call = okHttpClient.newCall(request);
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(OrderDetailActivity.this, getString(R.string.str_img_failed));
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                final JSONObject jsonObject = new JSONObject(response.body().string());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis() - time < 1000) {
                                            isShowLoading = false;
                                        } else {
                                            LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                                        }
                                        ToastUtils.showToast(OrderDetailActivity.this, jsonObject.optString("message"));
                                    }
                                });
                                final String msg = jsonObject.optString("message");
                                int errcode = jsonObject.optInt("errcode");
                                if (errcode == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(OrderDetailActivity.this, jsonObject.optString("message"));
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the evaluation for orderNo with the loading view shown at once, not after a delay.
     */
    private void CommitEvaluate(int softStar, int carStar, int serviceStar, String description, String selectOptions) {
        LoadingUtils.getInstance().showLoading(OrderDetailActivity.this);
        OrderEvaluateRequest request = new OrderEvaluateRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                orderNo, softStar, carStar, serviceStar, description, selectOptions);
        mNetManager.getData(ServerApi.Api.ORDER_EVALUATE_COMMIT,
                request, new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                        ToastUtils.showToast(OrderDetailActivity.this, "评价成功");
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                        // A successful evaluation closes the dialog and then this screen.
                        finish();
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        super.onErrors(code, message);
                        LoadingUtils.getInstance().stopLoading(OrderDetailActivity.this);
                        ToastUtils.showToast(OrderDetailActivity.this, message);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Matches the registration in initView so EventBus no longer delivers events to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false for order types 0, 1 and 2 and true for every other type; used only by the
     * deposit row check.
     */
    private boolean isLoingRent(int orderType) {
        if (orderType == 0 || orderType == 1 || orderType == 2) {
            return false;
        } else {
            return true;
        }
    }
}
