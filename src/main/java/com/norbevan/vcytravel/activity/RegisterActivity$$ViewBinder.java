/*
 * Connects the views of a RegisterActivity to its view fields, and later detaches them. bind
 * creates an InnerUnbinder whose constructor looks up each view by resource id in the given
 * source, casts it to the field's type and assigns it. unbind sets the same fields back to null
 * and drops the target, so each binding can be cleared once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen inside the InnerUnbinder constructor, so a missing or mistyped view fails
    // here at bind time rather than on first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the id is absent or the view is not of the given class; the
      // quoted text names the field in that failure message. The fields are assigned directly, so
      // they must stay non-private in RegisterActivity.
      target.etPhone2 = finder.findRequiredViewAsType(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
      target.etCode2 = finder.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", EditText.class);
      target.etPsd = finder.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
      target.etPsd2 = finder.findRequiredViewAsType(source, R.id.et_psd2, "field 'etPsd2'", EditText.class);
      target.btnCheckbox = finder.findRequiredViewAsType(source, R.id.btn_checkbox, "field 'btnCheckbox'", CheckBox.class);
      target.tvReminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
      target.btnRegister = finder.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
      target.scollView = finder.findRequiredViewAsType(source, R.id.scoll_view, "field 'scollView'", ScrollView.class);
      target.reminderTv = finder.findRequiredViewAsType(source, R.id.reminder_tv, "field 'reminderTv'", TextView.class);
      target.reminderIv = finder.findRequiredViewAsType(source, R.id.reminder_iv, "field 'reminderIv'", ImageView.class);
      target.llReminder = finder.findRequiredViewAsType(source, R.id.ll_reminder, "field 'llReminder'", LinearLayout.class);
      target.llAggress = finder.findRequiredViewAsType(source, R.id.ll_aggress, "field 'llAggress'", LinearLayout.class);
      target.rent_deal = finder.findRequiredViewAsType(source, R.id.rent_deal, "field 'rent_deal'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhone2 = null;
      target.tvCode = null;
      target.etCode2 = null;
      target.etPsd = null;
      target.etPsd2 = null;
      target.btnCheckbox = null;
      target.tvReminder = null;
      target.btnRegister = null;
      target.scollView = null;
      target.reminderTv = null;
      target.reminderIv = null;
      target.llReminder = null;
      target.llAggress = null;
      target.rent_deal = null;

      // Clearing target last is what makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
