/*
 * Binds eight views of a DiscountCouponActivity to its fields by resource id and later clears
 * them. bind only builds an InnerUnbinder, whose constructor does every lookup at once and keeps
 * the target. unbind nulls the same eight fields and then drops the target, so it can run only
 * once per binding.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class DiscountCouponActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.DiscountCouponActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.DiscountCouponActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted field name is what ButterKnife reports if the id is
      // absent from source or the view has a different type.
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.tv_pastcoupon = finder.findRequiredViewAsType(source, R.id.tv_pastcoupon, "field 'tv_pastcoupon'", TextView.class);
      target.ll_nomore = finder.findRequiredViewAsType(source, R.id.ll_nomore, "field 'll_nomore'", LinearLayout.class);
      target.ll_cdkey = finder.findRequiredViewAsType(source, R.id.ll_cdkey, "field 'll_cdkey'", LinearLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.et_cdkey = finder.findRequiredViewAsType(source, R.id.et_cdkey, "field 'et_cdkey'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind the target is null, so any second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_hint = null;
      target.rlNoLogin = null;
      target.noOrderLayout = null;
      target.tv_pastcoupon = null;
      target.ll_nomore = null;
      target.ll_cdkey = null;
      target.mRvList = null;
      target.et_cdkey = null;

      // Clearing the reference marks the binding as used and stops the unbinder from keeping the
      // activity alive.
      this.target = null;
    }
  }
}
