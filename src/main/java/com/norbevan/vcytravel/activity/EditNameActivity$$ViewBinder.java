/*
 * Binds EditNameActivity's nickname field. The InnerUnbinder constructor finds R.id.et_nickname in
 * the source and assigns it, and unbind sets it back to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

@SuppressWarnings("AnnotatorImplementation")
public class EditNameActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.EditNameActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("RestrictedApi")
  public Unbinder bind(Finder finder, T target, Object source) {
    return new com.norbevan.vcytravel.activity.EditNameActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.EditNameActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.etNickname = finder.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing twice is rejected: after the first unbind, target is null, so this throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.etNickname = null;

      // Stops this unbinder from holding the activity and marks it as already cleared.
      this.target = null;
    }
  }
}
