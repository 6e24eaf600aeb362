/*
 * Lets the user edit one invoice value, chosen by the string extra "tag", in a single text box and
 * hands it back to the caller. initData reads tag and fills the box with the matching extra, hint
 * and keyboard type. Pressing the toolbar's right text view in onClick returns the trimmed box
 * text under the same key and closes the screen. Tag is the state both methods switch on, so
 * onClick relies on initData having set it.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

/**
 * 编辑发票信息
 */

public class EditInvoiceNameActivity extends BaseActivity {


    @BindView(R.id.et_invoice_name)
    EditText etInvoiceName;

    /**
     * These hold only the incoming value for the chosen tag; the result sent back is always read
     * from the text box, not from these fields.
     */
    private String name = "";
    private String title = "";
    private String address = "";
    private String phone = "";
    private String tag = "";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_invoice_name);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_ask_for_invoice));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightTv(getString(R.string.str_save));
    }

    @Override
    protected void initData() {
        // Tag must be present, because a switch on a null String throws NullPointerException.
        // Values other than "1" to "4" match no case, which leaves the box empty with the layout's
        // defaults.
        tag = getIntent().getStringExtra("tag");
        switch (tag) {
            case "1":
                name = getIntent().getExtras().getString("name", "");
                etInvoiceName.setText(name);
                etInvoiceName.setHint(R.string.remainder_invoice_name);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "2":
                title = getIntent().getExtras().getString("title", "");
                etInvoiceName.setText(title);
                etInvoiceName.setHint(R.string.remainder_invoice_title);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "3":
                address = getIntent().getExtras().getString("address", "");
                etInvoiceName.setText(address);
                etInvoiceName.setHint(R.string.remainder_invoice_address);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "4":
                phone = getIntent().getExtras().getString("phone", "");
                etInvoiceName.setText(phone);
                etInvoiceName.setHint(R.string.remainder_invoice_phone);
                // Phone uses the phone keypad; the other three cases use plain text input.
                etInvoiceName.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the toolbar's right text view, the save label set in initView, saves; other views
        // get only the super.onClick handling.
        if (view.getId() == R.id.tv_right) {
            switch (tag) {
                case "1":
                    Intent intent = new Intent();
                    intent.putExtra("name", etInvoiceName.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case "2":
                    Intent intent1 = new Intent();
                    intent1.putExtra("title", etInvoiceName.getText().toString().trim());
                    setResult(RESULT_OK, intent1);
                    finish();
                    break;
                case "3":
                    Intent intent2 = new Intent();
                    intent2.putExtra("address", etInvoiceName.getText().toString().trim());
                    setResult(RESULT_OK, intent2);
                    finish();
                    break;
                case "4":
                    // A number rejected by isMobilePhoneNumber shows a toast and returns early, so
                    // no result is set and the screen stays open for correction.
                    if (!StringUtils.isMobilePhoneNumber(etInvoiceName.getText().toString().trim())) {
                        ToastUtils.showToast(this,getString(R.string.error_phonenumber));
                        return;
                    }
                    Intent intent3 = new Intent();
                    intent3.putExtra("phone", etInvoiceName.getText().toString().trim());
                    setResult(RESULT_OK, intent3);
                    finish();
                    break;

            }

        }
    }
}
