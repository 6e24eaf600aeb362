/*
 * Binds the six views of the postage payment screen to the fields of a PayPostMoneyActivity and
 * clears them again. bind hands the work to an InnerUnbinder, whose constructor looks up each view
 * by its id in source and casts it to the field's type. The later unbind call nulls those fields
 * and the unbinder's own reference.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class PayPostMoneyActivity$$ViewBinder<T extends PayPostMoneyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind; a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends PayPostMoneyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
      // so the layout must contain all six views.
      target.mLayoutBtnWX = finder.findRequiredViewAsType(source, R.id.act_payment_postage_btn_wx_pay, "field 'mLayoutBtnWX'", RelativeLayout.class);
      target.mLayoutBtnAli = finder.findRequiredViewAsType(source, R.id.act_payment_postage_btn_ali_pay, "field 'mLayoutBtnAli'", RelativeLayout.class);
      target.mImageIconWX = finder.findRequiredViewAsType(source, R.id.wx_icon_icon_check, "field 'mImageIconWX'", ImageView.class);
      target.mImageIconAli = finder.findRequiredViewAsType(source, R.id.ali_icon_check, "field 'mImageIconAli'", ImageView.class);
      target.mTextBtnOK = finder.findRequiredViewAsType(source, R.id.act_payment_postage_btn_go_to_pay, "field 'mTextBtnOK'", Button.class);
      target.mTvPayment = finder.findRequiredViewAsType(source, R.id.tv_payment, "field 'mTvPayment'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutBtnWX = null;
      target.mLayoutBtnAli = null;
      target.mImageIconWX = null;
      target.mImageIconAli = null;
      target.mTextBtnOK = null;
      target.mTvPayment = null;

      // Dropping the reference lets the activity be collected and marks this unbinder as used.
      this.target = null;
    }
  }
}
