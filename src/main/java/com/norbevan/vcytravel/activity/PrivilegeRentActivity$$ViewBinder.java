/*
 * Binds the two views of the privilege rental screen into the activity's fields and clears them
 * again. bind returns an InnerUnbinder whose constructor looks up the no-car layout and the list
 * by resource id; the lookup fails if either view is missing or has another type. unbind sets both
 * fields and the stored target back to null.
 */
package com.norbevan.vcytravel.activity;

import android.support.annotation.CallSuper;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class PrivilegeRentActivity$$ViewBinder<T extends PrivilegeRentActivity> implements ViewBinder<T> {
  @Override
  @CallSuper
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivilegeRentActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.noCarView = finder.findRequiredViewAsType(source, R.id.ll_no_car, "field 'noCarView'", LinearLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noCarView = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
