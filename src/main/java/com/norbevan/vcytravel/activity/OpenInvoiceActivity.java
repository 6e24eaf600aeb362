/*
 * Collects invoice details from a form, posts them to the confirm-invoice endpoint, then moves on
 * to a payment screen for the courier fee. initView inflates the layout and binds the views.
 * initData puts the "prompt" extra into the amount field's hint and attaches the confirm and
 * invoice-type listeners. A confirm click runs checkText, then submitData builds the request from
 * the trimmed field values plus mInvoiceType, which the radio listener keeps in step with the
 * checked button.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.OpenInvoiceRequest;
import com.norbevan.vcytravel.net.result.OpenInvoiceBean;

import okhttp3.Call;
import okhttp3.Response;

public class OpenInvoiceActivity extends BaseActivity {
    @BindView(R.id.edit_invoice_money)
    EditText mEditInvoiceMoney;
    @BindView(R.id.edit_invoice_name)
    EditText mEditInvoiceName;
    @BindView(R.id.edit_invoice_code)
    EditText mEditInvoiceCode;
    @BindView(R.id.edit_bank_num)
    EditText mEditBankNum;
    @BindView(R.id.edit_bank_name)
    EditText mEditBankName;
    @BindView(R.id.edit_company_address)
    EditText mEditCompanyAddress;
    @BindView(R.id.edit_company_tel)
    EditText mEditCompanyTel;
    @BindView(R.id.edit_contacts)
    EditText mEditContacts;
    @BindView(R.id.edit_contact_tel)
    EditText mEditContactTel;
    @BindView(R.id.edit_accept_invoice_address)
    EditText mEditAcceptInvoiceAddress;
    @BindView(R.id.edit_zip_code)
    EditText mEditZipCode;
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    @BindView(R.id.text_btn_confirm)
    TextView mTextBtnConfirm;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.radio_btn1)
    RadioButton mRadioBtn1;
    @BindView(R.id.radio_btn2)
    RadioButton mRadioBtn2;

    /**
     * 发票类型 0：选中第一个单选按钮 1：选中第二个单选按钮
     */
    private int mInvoiceType = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.act_open_invoice);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initToolBar("发票信息");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before any listener is attached, so the confirm button
        // and radio group then do nothing on this screen.
        if (bundle == null) {
            return;
        }
        String prompt = bundle.getString("prompt");
        mEditInvoiceMoney.setHint(prompt);
        mTextBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkText()) {
                    submitData();
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the first button's is treated as the second; for example,
                // checking mRadioBtn2 sets mInvoiceType to 1, which is sent as the string "1".
                if (checkedId == mRadioBtn1.getId()) {
                    mRadioBtn1.setChecked(true);
                    mRadioBtn2.setChecked(false);
                    mInvoiceType = 0;
                } else {
                    mRadioBtn1.setChecked(false);
                    mRadioBtn2.setChecked(true);
                    mInvoiceType = 1;
                }
            }
        });
    }

    private void submitData() {
        // Argument order must match the OpenInvoiceRequest constructor: the ServerApi credentials,
        // the amount, the invoice type, then the remaining fields. Each text is trimmed, so an
        // all-space entry is sent as an empty string.
        OpenInvoiceRequest request = new OpenInvoiceRequest(ServerApi.USER_ID,
                ServerApi.TOKEN,
                mEditInvoiceMoney.getText().toString().trim(),
                String.valueOf(mInvoiceType),
                mEditInvoiceName.getText().toString().trim(),
                mEditInvoiceCode.getText().toString().trim(),
                mEditBankNum.getText().toString().trim(),
                mEditBankName.getText().toString().trim(),
                mEditCompanyAddress.getText().toString().trim(),
                mEditCompanyTel.getText().toString().trim(),
                mEditContacts.getText().toString().trim(),
                mEditContactTel.getText().toString().trim(),
                mEditAcceptInvoiceAddress.getText().toString().trim(),
                mEditZipCode.getText().toString().trim(),
                mEditEmail.getText().toString().trim());
        mNetManager.getData(ServerApi.Api.CONFIRM_INVOICE_INFO_URL, request, new JsonCallback<OpenInvoiceBean>(OpenInvoiceBean.class) {
            @Override
            public void onSuccess(OpenInvoiceBean openInvoiceBean, Call call, Response response) {
                // The response id and courier fee are passed on under the keys "id" and "money"
                // for the payment screen.
                Bundle bundle = new Bundle();
                bundle.putInt("id", openInvoiceBean.getId());
                bundle.putDouble("money", openInvoiceBean.getCourierPay());
                OpenInvoiceActivity.this.startActivity(PayPostMoneyActivity.class,bundle);
                // Starts the payment screen before closing this one, so the form is gone once
                // payment begins; the toast then shows the message held by the callback.
                ActivityManagerUtils.getInstance().killActivity(OpenInvoiceActivity.this);
                ToastUtils.showToast(OpenInvoiceActivity.this, getMessage());
            }

            @Override
            public void onErrors(String code, String msg) {
                // On error only the server message is shown; the form stays open with its input.
                ToastUtils.showToast(OpenInvoiceActivity.this, msg);
            }
        });
    }

    // 目前不做输入校验，始终允许提交
    private boolean checkText() {
        return true;
    }
}
