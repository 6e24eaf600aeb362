/*
 * Wires a ChargeRuleAdapter.ViewHolder to its row layout. bind looks up the two fee-type labels,
 * the hint label and the fee list by id in source and stores them in the holder's fields. It then
 * returns an unbinder that clears those fields again. Unbinding works only once: the unbinder
 * drops its target afterward, so a second call throws.
 */
package com.norbevan.vcytravel.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeRuleAdapter$ViewHolder$$ViewBinder<T extends ChargeRuleAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeRuleAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find a view of the stated type; if it does not, the quoted field name is
      // what gets reported.
      target.mTvFeeType = finder.findRequiredViewAsType(source, R.id.tv_fee_type, "field 'mTvFeeType'", TextView.class);
      target.mTvFeeType1 = finder.findRequiredViewAsType(source, R.id.tv_fee_type1, "field 'mTvFeeType1'", TextView.class);
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
      target.mFeeList = finder.findRequiredViewAsType(source, R.id.fee_list, "field 'mFeeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvFeeType = null;
      target.mTvFeeType1 = null;
      target.mTvHint = null;
      target.mFeeList = null;

      this.target = null;
    }
  }
}
