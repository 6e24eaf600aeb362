/*
 * Shows a rental quote fetched from the server, lets the user add or drop optional charges with
 * four switches, and submits the order. initView() lays out and binds the screen and calls
 * initListener(). initData() reads the intent extras and calls getData(), whose success stores
 * privilegeOrderBean and fills the views through init(). Each amount lives in a TextView as "¥"
 * plus a number, and updateTotal() re-parses those texts, so the views hold the price state. The
 * delivery and return switches open a location picker whose result goes through
 * getServiceMessage() for a fee, and the pay button sends everything through submitOrder().
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CarDetailsRequest;
import com.norbevan.vcytravel.net.request.CreateOrderRequest;
import com.norbevan.vcytravel.net.request.GetServiceFee;
import com.norbevan.vcytravel.net.result.PrivilegeOrderBean;
import com.norbevan.vcytravel.net.result.ServiceMessageBean;

import okhttp3.Call;
import okhttp3.Response;

public class PrivilegeOrderActivity extends BaseActivity {
    @BindView(R.id.rl_privilege_confirm)
    LinearLayout rl_privilege_confirm;
    @BindView(R.id.ll_confirm)
    LinearLayout ll_confirm;
    @BindView(R.id.sdv_order_pic)
    SimpleDraweeView orderPic;
    @BindView(R.id.tv_order_returntime)
    TextView tvOrderReturnTime;
    @BindView(R.id.tv_order_taketime)
    TextView tvOrderTakeTime;
    @BindView(R.id.tv_order_takecar)
    TextView tvOrderTakecar;
    @BindView(R.id.tv_order_returncar)
    TextView tvOrderReturncar;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.img_forward_to)
    ImageView img_forward_to;
    @BindView(R.id.img_forward_to2)
    ImageView img_forward_to2;
    @BindView(R.id.tv_order_total)
    TextView tvOrderToatal;
    @BindView(R.id.tv_order_paid)
    TextView tvOrderPaid;
    @BindView(R.id.tv_order_debt)
    TextView tvOrderDebt;
    @BindView(R.id.tv_order_rental)//车租金
            TextView tvOrderRental;
    @BindView(R.id.tv_order_service)//服务费
            TextView tvOrderService;
    @BindView(R.id.tv_order_assurance)//保险费
            TextView tvOrderAssurance;
    @BindView(R.id.tv_order_deposit)//保证金
            TextView tvOrderDeposit;
    @BindView(R.id.tv_order_free)//次免赔
            TextView tvOrderFree;
    @BindView(R.id.tv_order_give)//送车服务
            TextView tvOrderGive;
    @BindView(R.id.tv_order_take)//还车服务
            TextView tvOrderTake;
    @BindView(R.id.rl_order_take)//还车地址
            RelativeLayout rlOrderTake;
    @BindView(R.id.rl_order_give)//送车地址
            RelativeLayout rlOrderGive;
    @BindView(R.id.rl_order_debt)//欠费
            RelativeLayout rlOrderDebt;
    @BindView(R.id.rl_order_paid)//已付
            RelativeLayout rlOrderPaid;
    @BindView(R.id.sw_deposit)
    Switch swDeposit;
    @BindView(R.id.sw_take)
    Switch swTake;
    @BindView(R.id.sw_free)
    Switch swFree;
    @BindView(R.id.sw_give)
    Switch swGive;
    @BindView(R.id.rl_order_free)//次免赔Rl
            RelativeLayout rlOrderFree;
    @BindView(R.id.rl_order_deposit)//保证金Rl
            RelativeLayout rlOrderDeposit;
    @BindView(R.id.rl_number)
    RelativeLayout rlCarNumber;
    @BindView(R.id.tv_order_modern)
    TextView tvOrderModern;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    /**
     * eventId, companyTypeId, companyId and type come from the intent extras and are sent with the
     * quote request. type is also parsed as an integer when the order is submitted.
     */
    private String eventId;
    private String companyTypeId;
    private String companyId;
    private String type;
    /**
     * Set to false when the quote answer arrives within one second, so the delayed loading dialog
     * in getData() is never shown.
     */
    private boolean isShowLoading = true;
    /**
     * Null until getData() succeeds with a non-null bean. onClick() and the free-deductible
     * listener check it before use.
     */
    private PrivilegeOrderBean privilegeOrderBean;

    @Override
    protected void initView() {
        // The layout must be set and ButterKnife.bind() must run before initListener(), which
        // touches the bound views. In any other order those fields would still be null.
        setContentView(R.layout.order_submit_layout);
        initToolBar(getString(R.string.order_details));
        ButterKnife.bind(this);
        initListener();
    }

    @Override
    protected void initData() {
        // getExtras() returns null when the intent carries no extras, so this screen must always
        // be started with a bundle. shopId is passed straight to getData() and not kept.
        Bundle bundle = getIntent().getExtras();
        eventId = bundle.getString("eventId");
        companyTypeId = bundle.getString("companyTypeId");
        companyId = bundle.getString("companyId");
        type = bundle.getString("type");
        getData(bundle.getString("shopId"));
    }

    /**
     * Sets the initial hidden state and wires the four switches. Each switch listener ends with
     * updateTotal(), so the displayed total follows every toggle.
     */
    private void initListener() {
        tvPay.setText(R.string.str_ok);
        //隐藏UI
        ll_confirm.setVisibility(View.GONE);
        img_forward_to.setVisibility(View.GONE);
        img_forward_to2.setVisibility(View.GONE);
        rlOrderPaid.setVisibility(View.GONE);
        rlOrderDebt.setVisibility(View.GONE);
        rlOrderGive.setVisibility(View.GONE);
        rlOrderTake.setVisibility(View.GONE);
        rlCarNumber.setVisibility(View.GONE);
        // The deposit switch starts locked. init() unlocks it only when the quote allows the
        // deposit to be waived.
        swDeposit.setClickable(false);
        tvPay.setOnClickListener(this);
        //传递的数据
        final Bundle mapBundle = new Bundle();
        // Input for the location picker comes from shared preferences. The city falls back to 北京市
        // and the coordinates to empty strings when nothing is stored.
        mapBundle.putString("locationCity", sp.getString("map_location", "北京市"));
        mapBundle.putString("latitue", sp.getString("map_lat", ""));
        mapBundle.putString("longitude", sp.getString("map_lng", ""));
        // Checked means the deposit is waived, so the amount becomes ¥0 and its row hides.
        // Unchecked reads the amount from privilegeOrderBean, which is only reached after init()
        // has unlocked the switch or set it itself.
        swDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvOrderDeposit.setText("¥0");
                    rlOrderDeposit.setVisibility(View.GONE);
                } else {
                    tvOrderDeposit.setText("¥" + privilegeOrderBean.getDeposit());
                    rlOrderDeposit.setVisibility(View.VISIBLE);
                }
                updateTotal();
            }
        });
        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Before the quote arrives there is no price to show, so an attempt to turn the
                // switch on is reverted. That setChecked(false) re-enters this listener with b
                // false and returns again.
                if (privilegeOrderBean == null) {
                    if (b) compoundButton.setChecked(false);
                    return;
                }
                if (b) {
                    tvOrderFree.setText("¥" + privilegeOrderBean.getBjmp());
                    rlOrderFree.setVisibility(View.VISIBLE);
                } else {
                    rlOrderFree.setVisibility(View.GONE);
                    tvOrderFree.setText("¥0");
                }
                updateTotal();
            }
        });
        swGive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on only opens the location picker. The fee keeps its current
                // text until onActivityResult() fetches it, so this updateTotal() does not include it
                // yet. Turning it off resets the fee to zero and clears the address text.
                if (b) {
                    rlOrderGive.setVisibility(View.VISIBLE);
                    startActivityForResult(SelectLocationActivity.class, mapBundle, Constant.KEY_MAP_GIVE);
                } else {
                    rlOrderGive.setVisibility(View.GONE);
                    tvOrderGive.setText("¥0");
                    tvOrderTakecar.setText("");
                }
                updateTotal();
            }
        });
        // Works like the delivery switch, but uses the return address and return fee views and the
        // KEY_MAP_TAKE request code.
        swTake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rlOrderTake.setVisibility(View.VISIBLE);
                    startActivityForResult(SelectLocationActivity.class, mapBundle, Constant.KEY_MAP_TAKE);
                } else {
                    rlOrderTake.setVisibility(View.GONE);
                    tvOrderTake.setText("¥0");
                    tvOrderReturncar.setText("");
                }
                updateTotal();
            }
        });
    }

    /*
     * 获取数据并显示
     */
    private void getData(String shopId) {
        // The loading dialog is delayed by one second and shown only if the answer has not come by
        // then. Example: an answer after 400 ms sets isShowLoading to false, so the runnable at
        // 1000 ms does nothing. An answer after 1500 ms finds the dialog already up and stops it.
        final long time = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(PrivilegeOrderActivity.this);
                }
            }
        }, 1000);

        CarDetailsRequest request = new CarDetailsRequest(ServerApi.USER_ID, ServerApi.TOKEN, eventId, companyTypeId, companyId, type, shopId);
        mNetManager.getData(ServerApi.Api.GET_PRIVILEGE_ORDER, request, new JsonCallback<PrivilegeOrderBean>(PrivilegeOrderBean.class) {
            @Override
            public void onSuccess(PrivilegeOrderBean bean, Call call, Response response) {
                privilegeOrderBean = bean;
                if (System.currentTimeMillis() - time < 1000) isShowLoading = false;
                else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeOrderActivity.this);
                }
                // Loading state is settled before this check. A null bean therefore still ends the
                // dialog, but leaves the screen unfilled and privilegeOrderBean null.
                if (bean == null) return;
                init(bean);
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(PrivilegeOrderActivity.this, msg);
                if (System.currentTimeMillis() - time < 1000) isShowLoading = false;
                else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeOrderActivity.this);
                }
            }
        });
    }

    /**
     * Fills the screen from the quote. depositStatus 0 means a deposit is required, so the switch
     * is off and locked. Any other value lets the user waive it, and the switch starts waived.
     * setChecked() fires the deposit listener only when the state changes, and updateTotal() runs
     * again at the end either way.
     */
    private void init(PrivilegeOrderBean bean) {
        // Both address views start as the shop name. Turning a delivery or return switch on and
        // then off replaces that with an empty string.
        tvOrderTakeTime.setText(bean.getStartTime());
        tvOrderReturnTime.setText(bean.getEndTime());
        tvOrderTakecar.setText(bean.getShopName());
        tvOrderReturncar.setText(bean.getShopName());
        tvOrderType.setText(bean.getName());
        tvOrderModern.setText(bean.getGearBox());
        tvOrderName.setText(bean.getCompanyName());
        // A null picture URL becomes an empty string before it reaches the image view.
        orderPic.setImageURI(bean.getPicUrl() != null ? bean.getPicUrl() : "");
        // Amounts are written as "¥" plus the number so updateTotal() can strip the sign and parse
        // them. The rental, service and insurance texts are set only here.
        tvOrderRental.setText("¥" + bean.getPrice());
        tvOrderService.setText("¥" + bean.getServiceCharge());
        tvOrderAssurance.setText("¥" + bean.getInsurance());
        if (bean.getDepositStatus() == 0) {
            //需要保证金
            tvOrderDeposit.setText("¥" + bean.getDeposit());
            swDeposit.setChecked(false);
            rlOrderDeposit.setVisibility(View.VISIBLE);
            swDeposit.setClickable(false);
        } else {
            swDeposit.setChecked(true);
            swDeposit.setClickable(true);
            tvOrderDeposit.setText("¥0");
            rlOrderDeposit.setVisibility(View.GONE);
        }
        //计算总价并显示
        updateTotal();
    }

    /*
     * 计算总价显示
     */
    private void updateTotal() {
        //总价
        Float total = Float.valueOf(tvOrderRental.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderService.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderAssurance.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderFree.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderGive.getText().toString().trim().replace('¥', '\n').trim())
                + Float.valueOf(tvOrderTake.getText().toString().trim().replace('¥', '\n').trim());
        // Each of the seven texts has '¥' turned into a newline, which trim() then drops, before
        // Float.valueOf parses it. Any text that is not then a plain number throws
        // NumberFormatException. Example: ¥100, ¥20, ¥30 and four ¥0 give 150.0, shown as ¥150.0.
        tvOrderToatal.setText("¥" + total);
        // The summary total and the pay bar show the same figure, and submitOrder() later reads
        // the payment amount back from tvAll.
        tvAll.setText("¥" + total);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the switch on with its fee text unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.KEY_MAP_GIVE) {
                final String select_location = data.getStringExtra("select_location");
                // Missing coordinates default to -1 and are sent as such.
                final double latitue = data.getDoubleExtra("lat", -1);
                final double longtitude = data.getDoubleExtra("lng", -1);
                // keyDown true means the picker was left with the back key. Unchecking the switch
                // makes its listener hide the row, reset the fee to ¥0 and clear the address.
                boolean keyDown = data.getBooleanExtra("keyDown", false);
                if (keyDown) {//返回键按下
                    swGive.setChecked(false);
                } else {
                    // homeType "1" marks delivery. The fee lands in tvOrderGive and the address in
                    // tvOrderTakecar.
                    getServiceMessage(tvOrderTakecar, tvOrderGive, "1", privilegeOrderBean.getShopId() + "", select_location, latitue, longtitude, privilegeOrderBean.getScsmMileagePrice() + "", privilegeOrderBean.getSmqcMileagePrice() + "");
                }
            } else if (requestCode == Constant.KEY_MAP_TAKE) {
                String select_location = data.getStringExtra("select_location");
                double lat = data.getDoubleExtra("lat", -1);
                double lng = data.getDoubleExtra("lng", -1);
                boolean keyDown = data.getBooleanExtra("keyDown", false);
                if (keyDown) {//返回键按下
                    swTake.setChecked(false);
                } else {
                    // homeType "2" marks return. The fee goes to tvOrderReturncar's companion
                    // tvOrderTake and the address to tvOrderReturncar.
                    getServiceMessage(tvOrderReturncar, tvOrderTake, "2", privilegeOrderBean.getShopId() + "", select_location, lat, lng
                            , privilegeOrderBean.getScsmMileagePrice() + "", privilegeOrderBean.getSmqcMileagePrice() + "");
                }
            }
        }
    }

    /*
     * 计算服务费
     */
    private void getServiceMessage(final TextView locationTV, final TextView priceTV, final String homeType, String shopId, String select_location, double lat, double lng, String serviceCharge, String smqcPrice) {
        // The address is shown before the fee is known. If the server refuses, unchecking the
        // switch below clears it again through the listener.
        locationTV.setText(select_location);
        //获取服务费
        GetServiceFee getServiceFee = new GetServiceFee(ServerApi.USER_ID, ServerApi.TOKEN, homeType, privilegeOrderBean.getCompanyId() + "", shopId, lat + "", lng + "", serviceCharge, smqcPrice);
        mNetManager.getData(ServerApi.Api.GET_FEE_PRIVILEGE, getServiceFee, new JsonCallback<ServiceMessageBean>(ServiceMessageBean.class) {
            @Override
            public void onSuccess(ServiceMessageBean bean, Call call, Response response) {
                try {
                    // Status 0 is a refusal, reported with the over_milleage message. The matching
                    // switch is unchecked, and its listener hides the row and zeroes the fee.
                    if (bean.getStatus() == 0) {
                        if ("1".equals(homeType)) {
                            swGive.setChecked(false);
                        } else if ("2".equals(homeType)) {
                            swTake.setChecked(false);
                        }
                        ToastUtils.showToast(PrivilegeOrderActivity.this, getString(R.string.over_milleage));
                    } else {
                        // On acceptance the fee is written in "¥" form so updateTotal() can parse it
                        // back.
                        final double price = bean.getMoney();
                        priceTV.setText("¥" + price);
                        updateTotal();
                    }

                } catch (Exception e) {
                // Any exception while handling the answer, such as a null bean, is printed and the
                // screen is left as it was.
                e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // A failed request is handled like a refusal: the switch is turned back off before
                // the server message is shown.
                if ("1".equals(homeType)) {
                    swGive.setChecked(false);
                } else if ("2".equals(homeType)) {
                    swTake.setChecked(false);
                }
                ToastUtils.showToast(PrivilegeOrderActivity.this, msg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_pay) {
            // Submission needs a loaded quote with both a start and an end time. Otherwise only a
            // data-exception toast is shown.
            if (privilegeOrderBean == null || TextUtils.isEmpty(privilegeOrderBean.getStartTime()) || TextUtils.isEmpty(privilegeOrderBean.getEndTime()))
                ToastUtils.showToast(this, getString(R.string.data_exception));
            else
                submitOrder();
        }
    }

    /*
     * 生成订单
     */
    private void submitOrder() {
        // The loading dialog opened here is closed in both callbacks below.
        LoadingUtils.getInstance().showLoading(this);
        String startDate = privilegeOrderBean.getStartTime();
        String endDate = privilegeOrderBean.getEndTime();
        // type is offset by 4 to make the order type, so type "1" gives "5". A missing or
        // non-numeric type throws NumberFormatException.
        String orderType = (Integer.parseInt(type) + 4) + "";
        String userId = ServerApi.USER_ID;
        String token = ServerApi.TOKEN;
        // The amount charged is the displayed total, parsed back from tvAll the same way
        // updateTotal() parses its inputs.
        String payment = tvAll.getText().toString().trim().replace('¥', '\n').trim();
        //***************take
        String takeAddress = "";
        String serviceTake = "0";
        String prepaidTake = "0";
        // Each optional service is sent as a flag, an address and a fee. When its switch is off,
        // the flag and fee stay "0" and the address stays empty.
        if (swTake.isChecked()) {
            takeAddress = tvOrderReturncar.getText().toString().trim();
            serviceTake = tvOrderTake.getText().toString().trim().replace('¥', '\n').trim();
            prepaidTake = "1";
        }

        //***************give
        String giveAddress = "";
        String serviceGive = "0";
        String prepaidGive = "0";
        if (swGive.isChecked()) {
            giveAddress = tvOrderTakecar.getText().toString().trim();
            serviceGive = tvOrderGive.getText().toString().trim().replace('¥', '\n').trim();
            prepaidGive = "1";
        }
        //**********免赔额
        String prepaidDeductible = "0";//是否次免赔
        String deductibleFee = "0";
        if (swFree.isChecked()) {
            deductibleFee = tvOrderFree.getText().toString().trim().replace('¥', '\n').trim();
            prepaidDeductible = "1";
        }
        //**********保证金
        String isBondPaid = "0";//是否缴纳保证金
        String Bond = "0";
        // Bond is read from the text either way. With the switch on, the deposit is waived and the
        // text is ¥0, so isBondPaid is "1" with Bond "0". With it off, Bond is the quoted deposit
        // and isBondPaid is "0".
        if (swDeposit.isChecked()) {
            isBondPaid = "1";
            Bond = tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim();
        } else
            Bond = tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim();
        String damageProtectionExpense = tvOrderAssurance.getText().toString().trim().replace('¥', '\n').trim();
        String serviceCharge = tvOrderService.getText().toString().trim().replace('¥', '\n').trim();
        // Rent comes from the quote itself, not from a view.
        String rent = "" + privilegeOrderBean.getPrice();
        String companyId = privilegeOrderBean.getCompanyId() + "";
        String shopId = privilegeOrderBean.getShopId() + "";
        String companyVehicleTypeId = "" + privilegeOrderBean.getCompanyVehicleTypeId();
        String payChannelCode = "AA";
        // The coordinates are the stored map location, or empty strings if none was saved.
        String longitude = sp.getString("map_lng", "");
        String latitude = sp.getString("map_lat", "");
        int trackId = ServerApi.TRACKID;
        // Arguments are positional, and the empty strings fill request fields this screen does not
        // set. Inserting or reordering any argument shifts every later one.
        CreateOrderRequest request = new CreateOrderRequest(startDate, endDate, "", orderType, userId,
                token, payment, "", "", prepaidTake, takeAddress, serviceTake,
                prepaidGive, giveAddress, serviceGive, prepaidDeductible, deductibleFee, isBondPaid, Bond,
                damageProtectionExpense, serviceCharge, rent, "", companyId, shopId, companyVehicleTypeId,
                payChannelCode, longitude, latitude, trackId, "");
        mNetManager.getData(ServerApi.Api.INSERT_ORDER, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                LogUtils.e("生成订单数据：" + response.body().toString());
                try {
                    // The response is expected to be the order number string. Any other type
                    // throws ClassCastException, which the catch prints, leaving the user on this
                    // screen.
                    String orderNo = (String) object;
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    bundle.putInt("status", 1);
                    // The order type is recomputed from type the same way as for the request.
                    bundle.putInt("orderType", Integer.parseInt(PrivilegeOrderActivity.this.type) + 4);
                    bundle.putString("orderNo", orderNo);
                    startActivity(OrderDetailActivity.class, bundle);
                    // This screen is closed after the detail screen starts, so going back skips
                    // the submitted quote.
                    ActivityManagerUtils.getInstance().killActivity(PrivilegeOrderActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the hand-off to the detail screen succeeded.
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(PrivilegeOrderActivity.this, msg);
            }
        });
    }


}
