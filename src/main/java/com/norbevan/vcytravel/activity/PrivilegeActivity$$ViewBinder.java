/*
 * Attaches three views of PrivilegeActivity to its fields and later clears them. bind builds an
 * InnerUnbinder, whose constructor looks up each view by id through the Finder and casts it to the
 * field's type. unbind sets those same fields to null and works only once per binding.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.norbevan.vcytravel.R;

public class PrivilegeActivity$$ViewBinder<T extends PrivilegeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivilegeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a wrong view type fails here, and the quoted
      // field name goes into the error message.
      target.mFancy = finder.findRequiredViewAsType(source, R.id.fancycoverflow, "field 'mFancy'", FancyCoverFlow.class);
      target.rl_cricle = finder.findRequiredViewAsType(source, R.id.rl_cricle, "field 'rl_cricle'", RelativeLayout.class);
      target.ll_no_network = finder.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mFancy = null;
      target.rl_cricle = null;
      target.ll_no_network = null;

      // Dropping the reference marks this binding as cleared, which is the state the check above
      // tests.
      this.target = null;
    }
  }
}
