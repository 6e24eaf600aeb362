/*
 * Fills the invoice form's fields on OpenInvoiceActivity from views found in a given source:
 * twelve text inputs, a confirm text view, a radio group and its two buttons. The inner unbinder
 * keeps the activity reference so unbind can null those same sixteen fields and then drop the
 * reference; calling unbind twice throws IllegalStateException. Adding a bound view means editing
 * both the constructor and unbind, so that no field keeps a stale view.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class OpenInvoiceActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.OpenInvoiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Returns a new unbinder on each call; the lookups happen in its constructor, so binding is
    // complete when this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  @SuppressWarnings("unused")
  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.OpenInvoiceActivity> implements
      Unbinder {
    /**
     * Non-null between construction and the first unbind; a null value is what marks the bindings
     * as cleared.
     */
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names the view id, the field label used in the failure message, and the
      // expected class; a missing view or a wrong type makes the lookup fail instead of leaving a
      // null field.
      target.mEditInvoiceMoney = finder.findRequiredViewAsType(source, R.id.edit_invoice_money, "field 'mEditInvoiceMoney'", EditText.class);
      target.mEditInvoiceName = finder.findRequiredViewAsType(source, R.id.edit_invoice_name, "field 'mEditInvoiceName'", EditText.class);
      target.mEditInvoiceCode = finder.findRequiredViewAsType(source, R.id.edit_invoice_code, "field 'mEditInvoiceCode'", EditText.class);
      target.mEditBankNum = finder.findRequiredViewAsType(source, R.id.edit_bank_num, "field 'mEditBankNum'", EditText.class);
      target.mEditBankName = finder.findRequiredViewAsType(source, R.id.edit_bank_name, "field 'mEditBankName'", EditText.class);
      target.mEditCompanyAddress = finder.findRequiredViewAsType(source, R.id.edit_company_address, "field 'mEditCompanyAddress'", EditText.class);
      target.mEditCompanyTel = finder.findRequiredViewAsType(source, R.id.edit_company_tel, "field 'mEditCompanyTel'", EditText.class);
      target.mEditContacts = finder.findRequiredViewAsType(source, R.id.edit_contacts, "field 'mEditContacts'", EditText.class);
      target.mEditContactTel = finder.findRequiredViewAsType(source, R.id.edit_contact_tel, "field 'mEditContactTel'", EditText.class);
      target.mEditAcceptInvoiceAddress = finder.findRequiredViewAsType(source, R.id.edit_accept_invoice_address, "field 'mEditAcceptInvoiceAddress'", EditText.class);
      target.mEditZipCode = finder.findRequiredViewAsType(source, R.id.edit_zip_code, "field 'mEditZipCode'", EditText.class);
      target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
      target.mTextBtnConfirm = finder.findRequiredViewAsType(source, R.id.text_btn_confirm, "field 'mTextBtnConfirm'", TextView.class);
      // The radio group and both buttons are bound separately because the activity's change
      // listener compares ids against mRadioBtn1 and sets both buttons.
      target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
      target.mRadioBtn1 = finder.findRequiredViewAsType(source, R.id.radio_btn1, "field 'mRadioBtn1'", RadioButton.class);
      target.mRadioBtn2 = finder.findRequiredViewAsType(source, R.id.radio_btn2, "field 'mRadioBtn2'", RadioButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEditInvoiceMoney = null;
      target.mEditInvoiceName = null;
      target.mEditInvoiceCode = null;
      target.mEditBankNum = null;
      target.mEditBankName = null;
      target.mEditCompanyAddress = null;
      target.mEditCompanyTel = null;
      target.mEditContacts = null;
      target.mEditContactTel = null;
      target.mEditAcceptInvoiceAddress = null;
      target.mEditZipCode = null;
      target.mEditEmail = null;
      target.mTextBtnConfirm = null;
      target.mRadioGroup = null;
      target.mRadioBtn1 = null;
      target.mRadioBtn2 = null;

      // Clearing the reference last makes any later unbind hit the exception above rather than
      // touch the activity again.
      this.target = null;
    }
  }
}
