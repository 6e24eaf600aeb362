/*
 * Binds the identity cancellation screen's views into its activity fields, ButterKnife style. bind
 * returns an InnerUnbinder whose constructor finds each view by id in source and stores it on the
 * target, cast to the field's type. unbind later clears those same fields and drops the target, so
 * each unbinder can clear only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class IdentityCancellationActivity$$ViewBinder<T extends IdentityCancellationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IdentityCancellationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A view that is missing or has another type fails binding here, and the error names the
      // quoted field.
      target.TextIdentityName = finder.findRequiredViewAsType(source, R.id.act_identity_name, "field 'TextIdentityName'", TextView.class);
      target.TextDriveCode = finder.findRequiredViewAsType(source, R.id.act_drive_code, "field 'TextDriveCode'", TextView.class);
      target.TexteIdentityCode = finder.findRequiredViewAsType(source, R.id.edit_identity_code, "field 'TexteIdentityCode'", EditText.class);
      target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_cancellation_qd, "field 'mBtnNext'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.TextIdentityName = null;
      target.TextDriveCode = null;
      target.TexteIdentityCode = null;
      target.mBtnNext = null;

      this.target = null;
    }
  }
}
