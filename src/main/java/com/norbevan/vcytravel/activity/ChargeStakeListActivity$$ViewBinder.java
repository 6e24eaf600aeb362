/*
 * Connects the four view fields of ChargeStakeListActivity to views in its layout and later
 * releases them. bind returns an InnerUnbinder whose constructor looks up each field's view by
 * resource id through the Finder. Each lookup requires the view to exist and to have the expected
 * type. unbind nulls the same fields and then its own target, so a second unbind call throws
 * IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class ChargeStakeListActivity$$ViewBinder<T extends ChargeStakeListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeStakeListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the target field, and ButterKnife puts it in the error it
      // raises when the id is absent or the view has another type.
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mRlHasList = finder.findRequiredViewAsType(source, R.id.rl_has_list, "field 'mRlHasList'", RelativeLayout.class);
      target.mTvNoDataHint = finder.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'mTvNoDataHint'", TextView.class);
      target.mRlNoList = finder.findRequiredViewAsType(source, R.id.rl_no_list, "field 'mRlNoList'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;
      target.mRlHasList = null;
      target.mTvNoDataHint = null;
      target.mRlNoList = null;

      this.target = null;
    }
  }
}
