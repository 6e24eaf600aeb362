/*
 * Shows the details of one invoice, chosen by an integer id in the launching extras, and lets the
 * user cancel it or pay its postage. initView binds the views and reads the id, and initData wires
 * the two buttons. onResume fetches the invoice each time the screen comes back, so the details
 * and button visibility are refreshed after returning from the payment screen. The id and the
 * postage amount from the last fetch are the shared state that the cancel request and the payment
 * screen receive.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IdRequest;
import com.norbevan.vcytravel.net.result.InvoiceInfoBean;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceInfoActivity extends BaseActivity {

    TextView mTextMoney;
    TextView mTextName;
    TextView mTextContact;
    TextView mTextDel;
    TextView mTextCode;
    TextView mTextState;
    TextView mTextBtnPay;
    TextView mTextBtnCancel;
    TextView mTextCourterNumber;
    LinearLayout mLlCourierNumber;


    /**
     * Stays 0 when the activity starts without extras, and Bundle.getInt also yields 0 for a
     * missing "id" key, so requests then go out with id "0".
     */
    private int mInvoiceId = 0;
    /**
     * Postage amount from the latest detail response; it stays 0 until the first fetch succeeds,
     * and that 0 is what the pay screen gets if pay is tapped before then.
     */
    private double mPayMoney = 0.00;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invoice_confirmation);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        initToolBar("发票详情");
        if (bundle == null) {
            return;
        }
        mInvoiceId = bundle.getInt("id");

    }

    private void initInfo() {
        IdRequest idRequest = new IdRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mInvoiceId));
        mNetManager.getData(ServerApi.Api.GET_INVOICE_INFO_URL, idRequest, new JsonCallback<InvoiceInfoBean>(InvoiceInfoBean.class) {
            @Override
            public void onSuccess(InvoiceInfoBean invoiceInfoBean, Call call, Response response) {
                String courierNumber = invoiceInfoBean.getExpressSingle();
                mTextMoney.setText(invoiceInfoBean.getMoney());
                mTextName.setText(invoiceInfoBean.getInvoiceName());
                mTextContact.setText(invoiceInfoBean.getContactName());
                mTextDel.setText(invoiceInfoBean.getContactTelephone());
                mTextCode.setText(invoiceInfoBean.getTaxpayerIdentification());
                // The state text is parsed as HTML, so any markup in it is rendered rather than
                // shown literally.
                mTextState.setText(Html.fromHtml(invoiceInfoBean.getStateStr()));
                mPayMoney = invoiceInfoBean.getCourierPay();
                // The courier number row is made visible only when the response carries a
                // non-empty tracking number.
                if (!TextUtils.isEmpty(courierNumber)) {
                    mLlCourierNumber.setVisibility(View.VISIBLE);
                    mTextCourterNumber.setText(courierNumber);
                }
                // Cancel and pay are offered only for state 1; any other state hides both buttons.
                if (invoiceInfoBean.getState() == 1) {
                    mTextBtnCancel.setVisibility(View.VISIBLE);
                    mTextBtnPay.setVisibility(View.VISIBLE);
                } else {
                    mTextBtnCancel.setVisibility(View.GONE);
                    mTextBtnPay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(InvoiceInfoActivity.this, message);
            }
        });
    }


    @Override
    protected void initData() {
        // Needs the views bound by initView before it runs, otherwise these fields are still null.
        mTextBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInvoice();
            }
        });
        mTextBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPostMoney();
            }
        });
    }

    private void payPostMoney() {
        Bundle bundle = new Bundle();
        // The payment screen receives the invoice under "id" and the postage under "money".
        bundle.putInt("id", mInvoiceId);
        bundle.putDouble("money", mPayMoney);
        startActivity(PayPostMoneyActivity.class, bundle);
    }

    private void cancelInvoice() {
        IdRequest idRequest = new IdRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mInvoiceId));
        mNetManager.getData(ServerApi.Api.CANCEL_INVOICE_URL, idRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                // On success the callback's own message is toasted and the screen closes, so the
                // detail is not fetched again for the cancelled invoice.
                ToastUtils.showToast(InvoiceInfoActivity.this, getMessage());
                finish();
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(InvoiceInfoActivity.this, message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initInfo();
    }
}
