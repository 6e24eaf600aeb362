/*
 * Binds the two view fields of SelectCarTypeActivity and later clears them. bind hands off to
 * InnerUnbinder, whose constructor finds each view by id in source and stores it on the target.
 * unbind sets the same fields to null and drops the target.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class SelectCarTypeActivity$$ViewBinder<T extends SelectCarTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectCarTypeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.noTypeView = finder.findRequiredViewAsType(source, R.id.ll_no_type, "field 'noTypeView'", LinearLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so the bindings can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noTypeView = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
