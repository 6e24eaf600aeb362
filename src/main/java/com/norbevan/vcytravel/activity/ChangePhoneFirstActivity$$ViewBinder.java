/*
 * Looks up the four views of the first phone-change screen by id in a source, stores them in the
 * activity's fields, and nulls those fields again when unbound. Building an InnerUnbinder performs
 * every lookup, and each must find a view of the stated type. unbind works once and throws
 * IllegalStateException on a second call.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChangePhoneFirstActivity$$ViewBinder<T extends ChangePhoneFirstActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangePhoneFirstActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextPhoneNum = finder.findRequiredViewAsType(source, R.id.act_change_phone_first_text_phone_num, "field 'mTextPhoneNum'", TextView.class);
      target.mTextBtnSendCode = finder.findRequiredViewAsType(source, R.id.act_change_phone_first_text_btn_send_code, "field 'mTextBtnSendCode'", TextView.class);
      target.mEditBtnCode = finder.findRequiredViewAsType(source, R.id.edit_btn_code, "field 'mEditBtnCode'", EditText.class);
      target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextPhoneNum = null;
      target.mTextBtnSendCode = null;
      target.mEditBtnCode = null;
      target.mBtnNext = null;

      // Dropping the target reference is what makes a later unbind call fail at the null check.
      this.target = null;
    }
  }
}
