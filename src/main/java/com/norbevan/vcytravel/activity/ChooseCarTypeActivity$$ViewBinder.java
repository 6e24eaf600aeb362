/*
 * Binds the three view fields of ChooseCarTypeActivity to views in source, looked up by id, and
 * returns an Unbinder that sets those fields back to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class ChooseCarTypeActivity$$ViewBinder<T extends ChooseCarTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChooseCarTypeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent or the view is not of the given class;
      // the quoted field name is used only in that error message.
      target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mLlNoCar = finder.findRequiredViewAsType(source, R.id.ll_no_car, "field 'mLlNoCar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call lands here, because the first one cleared target below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_right = null;
      target.mRvList = null;
      target.mLlNoCar = null;

      // Dropping the reference marks the bindings as cleared.
      this.target = null;
    }
  }
}
