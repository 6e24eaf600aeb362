/*
 * Connects LoginActivity's view fields to the views of its layout and later clears them again.
 * bind creates an InnerUnbinder whose constructor looks up each id in the source and writes the
 * view straight into the activity's field, so those fields must stay non-private and each id must
 * match the type given here. unbind nulls every field once and then refuses a second call.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: Butter Knife raises an error naming the quoted field when the id is
     * absent from source or the view is not of the given class. A layout change that drops or
     * retypes one of these views therefore fails here, at bind time.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      target.tvRegister = finder.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
      target.tvForget = finder.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
      target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
      target.btnCheckbox = finder.findRequiredViewAsType(source, R.id.btn_checkbox, "field 'btnCheckbox'", CheckBox.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
      target.rent_deal = finder.findRequiredViewAsType(source, R.id.rent_deal, "field 'rent_deal'", TextView.class);
      target.tv_reminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhone = null;
      target.etPassword = null;
      target.tvRegister = null;
      target.tvForget = null;
      target.btnLogin = null;
      target.btnCheckbox = null;
      target.tvCode = null;
      target.rent_deal = null;
      target.tv_reminder = null;

      this.target = null;
    }
  }
}
