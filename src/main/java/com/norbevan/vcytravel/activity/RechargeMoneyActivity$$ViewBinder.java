/*
 * Looks up the five views of a RechargeMoneyActivity by id, stores them in its fields, and clears
 * them again on unbind. bind passes the work to InnerUnbinder, whose constructor fills the fields
 * at once and keeps the target so that unbind can null the same five fields later. Call unbind
 * once for each bind.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class RechargeMoneyActivity$$ViewBinder<T extends RechargeMoneyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target,  finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeMoneyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a missing id or a view of another class fails here,
      // and the quoted field name goes into that failure's message.
      target.etInputMoney = finder.findRequiredViewAsType(source, R.id.et_input_money, "field 'etInputMoney'", EditText.class);
      target.rechargeNext = finder.findRequiredViewAsType(source, R.id.recharge_next, "field 'rechargeNext'", Button.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
      target.tv_notice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first one set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInputMoney = null;
      target.rechargeNext = null;
      target.mRvList = null;
      target.tv_notice = null;
      target.mTvHint = null;

      this.target = null;
    }
  }
}
