/*
 * Binds CarListActivity's list view and its empty-state layout to the activity's fields through
 * the Finder, and clears both again on unbind. The InnerUnbinder returned by bind holds the target
 * until unbind nulls the fields; a second unbind throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mLlNoCar = finder.findRequiredViewAsType(source, R.id.ll_no_car, "field 'mLlNoCar'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so this check turns a second call into an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;
      target.mLlNoCar = null;

      this.target = null;
    }
  }
}
