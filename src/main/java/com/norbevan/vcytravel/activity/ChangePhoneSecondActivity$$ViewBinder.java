/*
 * Binds four views of the change-phone screen into the target activity's fields, and nulls those
 * fields on unbind. bind only creates an InnerUnbinder, whose constructor does the lookups, so the
 * returned object must be kept to release them later.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChangePhoneSecondActivity$$ViewBinder<T extends ChangePhoneSecondActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangePhoneSecondActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the quoted field text is what Butter Knife's error names if
      // the id is missing from source or the view has another type.
      target.mEditNewPhone = finder.findRequiredViewAsType(source, R.id.act_change_phone_first_text_phone_num, "field 'mEditNewPhone'", EditText.class);
      target.mTextBtnSendCode = finder.findRequiredViewAsType(source, R.id.act_change_phone_first_text_btn_send_code, "field 'mTextBtnSendCode'", TextView.class);
      target.mEditBtnCode = finder.findRequiredViewAsType(source, R.id.edit_btn_code, "field 'mEditBtnCode'", EditText.class);
      target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works once; a second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEditNewPhone = null;
      target.mTextBtnSendCode = null;
      target.mEditBtnCode = null;
      target.mBtnNext = null;

      this.target = null;
    }
  }
}
