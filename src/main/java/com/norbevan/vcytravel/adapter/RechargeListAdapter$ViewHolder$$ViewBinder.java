/*
 * Binds the six views of a recharge record row to a RechargeListAdapter.ViewHolder.
 * InnerUnbinder's constructor looks up each required view by id in the source, casts it to
 * TextView, RelativeLayout or ImageView, and stores it on the holder. unbind nulls all six fields
 * and then its own target reference.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class RechargeListAdapter$ViewHolder$$ViewBinder<T extends RechargeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // When the id is absent, a required lookup fails with an error naming the quoted field
      // instead of leaving the field null.
      target.tvRechargeType = finder.findRequiredViewAsType(source, R.id.tv_recharge_type, "field 'tvRechargeType'", TextView.class);
      target.tvRechargeTime = finder.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tvRechargeTime'", TextView.class);
      target.tvRechargeCount = finder.findRequiredViewAsType(source, R.id.tv_recharge_count, "field 'tvRechargeCount'", TextView.class);
      target.rlItem = finder.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
      target.forward8 = finder.findRequiredViewAsType(source, R.id.forward8, "field 'forward8'", ImageView.class);
      target.typeInvoice = finder.findRequiredViewAsType(source, R.id.type_invoice, "field 'typeInvoice'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind clears target, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvRechargeType = null;
      target.tvRechargeTime = null;
      target.tvRechargeCount = null;
      target.rlItem = null;
      target.forward8 = null;
      target.typeInvoice = null;

      this.target = null;
    }
  }
}
