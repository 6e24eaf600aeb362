/*
 * Lets the user fill in or review the invoice details for one order and submit them. initData
 * reads the order number and, for invoice status 1 or 2, loads any saved invoice into the four
 * text fields, the switch and the button. Tapping one of the four rows opens
 * EditInvoiceNameActivity with its own request code, and onActivityResult copies the returned text
 * into the matching field and label. The submit button sends the four values, the switch state and
 * any loaded invoiceRequestId, and closes the screen on success. Both network calls share the
 * isShowLoading flag with a delayed runnable, so the loading dialog appears only for slow
 * requests.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;
import com.norbevan.vcytravel.net.request.GetAskForInvoiceRequest;
import com.norbevan.vcytravel.net.result.InvoiceDetails;

import okhttp3.Call;
import okhttp3.Response;

public class AskForInvoiceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the launching intent in initData. If the extra is absent, getStringExtra yields
     * null, and that value is passed to both requests.
     */
    private String orderNo = "";
    private int flag = 0;
    private String status = "1";
    /**
     * The four invoice values start empty, so the check in onClick blocks submitting until a load
     * or an edit screen has filled each one.
     */
    private String name = "", title = "", address = "", phone = "";
    /**
     * Mirrors the switch. It is set from the loaded invoice, updated by onCheckedChanged and sent
     * as "1" or "0".
     */
    private boolean isAddInvoice = false;
    /**
     * Stays empty unless getInvoice succeeded, so a submit without a prior load sends an empty id.
     */
    private String invoiceRequestId = "";
    /**
     * Shared with the delayed runnables in getInvoice and setInvoice. A callback that finishes
     * within one second clears it, so the pending runnable never shows the dialog.
     */
    private boolean isShowLoading = true;

    /**
     * These fields are package-visible so the generated binder can assign them and later clear
     * them.
     */
    TextView tvInvoiceName;
    LinearLayout rlInvoiceName;
    TextView tvInvoiceTitle;
    LinearLayout llInvoiceTitle;
    TextView tvInvoiceAddress;
    LinearLayout llInvoiceAddress;
    TextView tvInvoicePhone;
    LinearLayout llInvoicePhone;
    Switch switchInvoice;
    Button btnInvoice;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ask_for_invoice);
        // Binding must follow setContentView, because the lookups search the layout that was just
        // inflated. initListener then relies on the fields being set.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_ask_for_invoice));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    private void initListener() {
        // The activity itself is the click listener, so every row and the button are routed
        // through onClick by view id.
        rlInvoiceName.setOnClickListener(this);
        llInvoiceTitle.setOnClickListener(this); //发票抬头
        llInvoiceAddress.setOnClickListener(this); //收票地址
        llInvoicePhone.setOnClickListener(this); //收票人手机

        btnInvoice.setOnClickListener(this);
        switchInvoice.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing extra defaults to 0. Then nothing is loaded and the form starts empty.
        int option = getIntent().getIntExtra("invoiceStatus", 0);
        flag = option;
        if (option == 1 | option == 2) {
            getInvoice(orderNo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_invoice:
                // TextUtils.isEmpty treats null as empty, so a null value returned by an edit
                // screen also blocks submitting.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(title) || TextUtils.isEmpty(address) || TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, getString(R.string.str_edit_invoice));
                } else {
                    setInvoice();
                }
                break;
            case R.id.rl_invoice_name:
                // Each row sends a distinct tag and its current value, and uses its own request
                // code from 108 to 111. That lets onActivityResult tell which field came back.
                bundle = new Bundle();
                bundle.putString("tag", "1");
                bundle.putString("name", name);
                startActivityForResult(EditInvoiceNameActivity.class, bundle, 108);
                break;
            case R.id.ll_invoice_title:
                bundle = new Bundle();
                bundle.putString("tag", "2");
                bundle.putString("title", title);
                startActivityForResult(EditInvoiceNameActivity.class, bundle, 109);
                break;
            case R.id.ll_invoice_address:
                bundle = new Bundle();
                bundle.putString("tag", "3");
                bundle.putString("address", address);
                startActivityForResult(EditInvoiceNameActivity.class, bundle, 110);
                break;
            case R.id.ll_invoice_phone:
                bundle = new Bundle();
                bundle.putString("tag", "4");
                bundle.putString("phone", phone);
                startActivityForResult(EditInvoiceNameActivity.class, bundle, 111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled edit or a missing result intent leaves both the stored value and its label
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 108:
                    if (intent != null) {
                        name = intent.getStringExtra("name");
                        tvInvoiceName.setText(name);
                    }
                    break;
                case 109:
                    if (intent != null) {
                        title = intent.getStringExtra("title");
                        tvInvoiceTitle.setText(title);
                    }
                    break;
                case 110:
                    if (intent != null) {
                        address = intent.getStringExtra("address");
                        tvInvoiceAddress.setText(address);

                    }
                    break;
                case 111:
                    if (intent != null) {
                        phone = intent.getStringExtra("phone");
                        tvInvoicePhone.setText(phone);
                    }
                    break;
            }
        }
    }

    /**
     * @Title: getInvoice
     * @Description: 获取发票
     * @Param: @param orderNo 订单编号
     * @Return: void 返回类型
     */
    private void getInvoice(String orderNo) {
        // The start time lets each callback work out whether the delayed runnable has already
        // shown the dialog.
        final long startTime = System.currentTimeMillis();
        // show the loading dialog only if the request is still running after one second
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AskForInvoiceActivity.this);
                }

            }
        }, 1000);

        AskForInvoiceRequest invoiceRequest = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);

        mNetManager.getData(ServerApi.Api.GET_INVOICE, invoiceRequest, new JsonCallback<InvoiceDetails>(InvoiceDetails.class) {
            @Override
            public void onSuccess(InvoiceDetails result, Call call, Response response) {
                if (result != null) {
                    // Null fields from the server become empty strings, so the labels and the
                    // submit check see empty text rather than null.
                    name = result.getReceiver() != null ? result.getReceiver() : "";
                    title = result.getInvoiceTitle() != null ? result.getInvoiceTitle() : "";
                    address = result.getReceiptAddress() != null ? result.getReceiptAddress() : "";
                    phone = result.getReceiveMobile() != null ? result.getReceiveMobile() : "";
                    // String concatenation turns the id into text for the later submit request.
                    invoiceRequestId = result.getInvoiceRequestId() + "";
                    status = result.getStatus();
                    // Status "2" greys the button out and makes it unclickable. Any other status
                    // keeps it active and relabels it with change_invoice.
                    if ("2".equals(status)) {
                        btnInvoice.setBackgroundResource(R.color.btn_background);
                        btnInvoice.setClickable(false);
                    } else {
                        btnInvoice.setBackgroundResource(R.color.master_color);
                        btnInvoice.setClickable(true);
                        btnInvoice.setText(R.string.change_invoice);
                    }
                    if (result.getIsAddInvoice() == 0) {
                        isAddInvoice = false;
                    } else {
                        isAddInvoice = true;
                    }
                    // setChecked notifies onCheckedChanged only when the state really changes, and
                    // in either case isAddInvoice already holds the same value.
                    switchInvoice.setChecked(isAddInvoice);
                    tvInvoiceName.setText(name);
                    tvInvoiceTitle.setText(title);
                    tvInvoiceAddress.setText(address);
                    tvInvoicePhone.setText(phone);
                }
                // For example, a reply after 400 ms clears isShowLoading, so the runnable firing
                // at 1000 ms shows nothing. A reply after 1500 ms finds the dialog already shown
                // and stops it.
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(AskForInvoiceActivity.this);
                }
            }

            @Override
            public void onErrors(String errCode, String msg) {
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(AskForInvoiceActivity.this);
                }
                ToastUtils.showToast(AskForInvoiceActivity.this, msg);
            }
        });
    }

    private void setInvoice() {
        GetAskForInvoiceRequest getAskForInvoiceRequest;
        // The flag is set to true again here because an earlier getInvoice callback may have
        // cleared it.
        isShowLoading = true;
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AskForInvoiceActivity.this);
                }
            }
        }, 1000);
        // Arguments must follow the order of GetAskForInvoiceRequest's constructor, and the sixth
        // one is always an empty string.
        getAskForInvoiceRequest = new GetAskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, title, address, "", name, phone, isAddInvoice ? "1" : "0", invoiceRequestId);

        mNetManager.getData(ServerApi.Api.ASK_FOR_INVOICE, getAskForInvoiceRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(AskForInvoiceActivity.this);
                }
                ActivityManagerUtils.getInstance().killActivity(AskForInvoiceActivity.this);
            }

            @Override
            public void onErrors(String errCode, String msg) {
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(AskForInvoiceActivity.this);
                }
            }

            @Override
            public void onMessage(String code, String msg) {
                // Server messages are shown as a toast here. onErrors for this request only ends
                // the loading state.
                super.onMessage(code, msg);
                ToastUtils.showToast(AskForInvoiceActivity.this, msg);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps isAddInvoice in step with both user toggles and the setChecked call in getInvoice.
        isAddInvoice = isChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning from an edit screen, so the colour
        // reflects the labels just set. A label that is blank after trimming counts as empty. Only
        // the colour changes here, not whether the button can be clicked.
        if (!TextUtils.isEmpty(tvInvoiceName.getText().toString().trim()) && !TextUtils.isEmpty(tvInvoiceTitle.getText().toString().trim()) && !TextUtils.isEmpty(tvInvoiceAddress.getText().toString().trim()) && !TextUtils.isEmpty(tvInvoicePhone.getText().toString().trim())) {
            btnInvoice.setBackgroundColor(getResources().getColor(R.color.master_color));
        } else {
            btnInvoice.setBackgroundColor(getResources().getColor(R.color.btn_background));
        }
    }
}
