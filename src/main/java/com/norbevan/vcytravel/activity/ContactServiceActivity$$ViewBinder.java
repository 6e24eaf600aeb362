/*
 * Binds and clears the three views that ContactServiceActivity reads. bind creates an
 * InnerUnbinder, whose constructor finds the call text, phone number and call button in source and
 * assigns them to the target's fields. unbind sets those fields back to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ContactServiceActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.ContactServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the constructor, so the returned Unbinder already holds filled fields.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.ContactServiceActivity> implements Unbinder {
    /**
     * Holds the activity until unbind runs; null afterwards marks the bindings as cleared, so a
     * second unbind throws.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names its field in the description, so a missing or wrongly typed view in the
      // layout is reported against that field.
      target.callText = finder.findRequiredViewAsType(source, R.id.call_text, "field 'callText'", TextView.class);
      target.tvCallNumber = finder.findRequiredViewAsType(source, R.id.tv_call_number, "field 'tvCallNumber'", TextView.class);
      target.btnCall = finder.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.callText = null;
      target.tvCallNumber = null;
      target.btnCall = null;

      this.target = null;
    }
  }
}
