/*
 * Binds the three text views and the status icon of a ChargeStakeListAdapter.ViewHolder by looking
 * each up by id in source. It returns an unbinder that later resets those same four fields to
 * null. All four lookups must succeed before the holder is usable, since the adapter writes to
 * these fields when it binds rows.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeStakeListAdapter$ViewHolder$$ViewBinder<T extends ChargeStakeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeStakeListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvStakeStatus = finder.findRequiredViewAsType(source, R.id.tv_stake_status, "field 'mTvStakeStatus'", TextView.class);
      target.mTvStakeNum = finder.findRequiredViewAsType(source, R.id.tv_stake_num, "field 'mTvStakeNum'", TextView.class);
      target.mTvStakeType = finder.findRequiredViewAsType(source, R.id.tv_stake_type, "field 'mTvStakeType'", TextView.class);
      target.mIvStatus = finder.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvStakeStatus = null;
      target.mTvStakeNum = null;
      target.mTvStakeType = null;
      target.mIvStatus = null;

      // Clearing the target marks this unbinder as used, so a second unbind call throws.
      this.target = null;
    }
  }
}
