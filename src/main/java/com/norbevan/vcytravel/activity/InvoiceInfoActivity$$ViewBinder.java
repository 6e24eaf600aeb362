/*
 * Looks up the activity's invoice detail views in a source view hierarchy and assigns them to its
 * fields, then clears those fields again on unbind. bind creates an InnerUnbinder whose
 * constructor does every lookup. The returned object must be kept so that unbind can later be
 * called, exactly once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class InvoiceInfoActivity$$ViewBinder<T extends InvoiceInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) { return new InnerUnbinder<>(target, finder, source); }

  /**
   * Holds the target between binding and unbinding; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends InvoiceInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the given class, and the
      // quoted text names the field in that error message.
      target.mTextMoney = finder.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
      target.mTextName = finder.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
      target.mTextContact = finder.findRequiredViewAsType(source, R.id.text_contact, "field 'mTextContact'", TextView.class);
      target.mTextDel = finder.findRequiredViewAsType(source, R.id.text_del, "field 'mTextDel'", TextView.class);
      target.mTextCode = finder.findRequiredViewAsType(source, R.id.text_code, "field 'mTextCode'", TextView.class);
      target.mTextState = finder.findRequiredViewAsType(source, R.id.text_state, "field 'mTextState'", TextView.class);
      target.mTextBtnPay = finder.findRequiredViewAsType(source, R.id.text_btn_to_pay, "field 'mTextBtnPay'", TextView.class);
      target.mTextBtnCancel = finder.findRequiredViewAsType(source, R.id.text_btn_cancel, "field 'mTextBtnCancel'", TextView.class);
      target.mTextCourterNumber = finder.findRequiredViewAsType(source, R.id.text_courier_number, "field 'mTextCourterNumber'", TextView.class);
      target.mLlCourierNumber = finder.findRequiredViewAsType(source, R.id.ll_courier_number, "field 'mLlCourierNumber'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call ends up here because the first call nulled the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextMoney = null;
      target.mTextName = null;
      target.mTextContact = null;
      target.mTextDel = null;
      target.mTextCode = null;
      target.mTextState = null;
      target.mTextBtnPay = null;
      target.mTextBtnCancel = null;
      target.mTextCourterNumber = null;
      target.mLlCourierNumber = null;

      // Dropping the target reference lets the activity be collected and arms the guard above.
      this.target = null;
    }
  }
}
