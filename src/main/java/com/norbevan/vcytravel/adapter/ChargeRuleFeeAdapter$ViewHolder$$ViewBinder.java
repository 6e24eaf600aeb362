/*
 * Fills the time-period and fee text fields of a ChargeRuleFeeAdapter.ViewHolder from views found
 * by id in source. It hands back an unbinder that sets both fields to null when unbind is called.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeRuleFeeAdapter$ViewHolder$$ViewBinder<T extends ChargeRuleFeeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeRuleFeeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvTimePeriod = finder.findRequiredViewAsType(source, R.id.tv_time_period, "field 'mTvTimePeriod'", TextView.class);
      target.mTvFee = finder.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvTimePeriod = null;
      target.mTvFee = null;

      this.target = null;
    }
  }
}
