/*
 * Wires the ten view fields of NewBalancePayActivity from its layout and clears them again. bind
 * builds an InnerUnbinder whose constructor does all lookups at once. The returned Unbinder's
 * unbind is the only place here that resets those fields, and it may be called only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollGridView;

public class NewBalancePayActivity$$ViewBinder<T extends NewBalancePayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewBalancePayActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: Butter Knife's finder fails if the id is absent from source or the
     * view is not of the given class, and the quoted field description appears in that error.
     * Fields are assigned in this order, so a failed lookup leaves the earlier fields set.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mScrollGridView = finder.findRequiredViewAsType(source, R.id.act_new_balance_pay_grid_view, "field 'mScrollGridView'", ScrollGridView.class);
      target.llScrollGridView = finder.findRequiredViewAsType(source, R.id.ll_scroll_grid_view, "field 'llScrollGridView'", LinearLayout.class);
      target.mLayoutBtnWXPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_wx_pay, "field 'mLayoutBtnWXPay'", RelativeLayout.class);
      target.mLayoutBtnAliPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_ali_pay, "field 'mLayoutBtnAliPay'", RelativeLayout.class);
      target.mImageBtnAliIcon = finder.findRequiredViewAsType(source, R.id.ali_icon_check, "field 'mImageBtnAliIcon'", ImageView.class);
      target.mImageBtnWXIcon = finder.findRequiredViewAsType(source, R.id.wx_icon_icon_check, "field 'mImageBtnWXIcon'", ImageView.class);
      target.mLayoutGoToPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_go_to_pay, "field 'mLayoutGoToPay'", Button.class);
      target.tv_notice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
      target.etInputMoney = finder.findRequiredViewAsType(source, R.id.et_input_money, "field 'etInputMoney'", EditText.class);
      target.rl_dismiss = finder.findRequiredViewAsType(source, R.id.rl_dismiss, "field 'rl_dismiss'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mScrollGridView = null;
      target.llScrollGridView = null;
      target.mLayoutBtnWXPay = null;
      target.mLayoutBtnAliPay = null;
      target.mImageBtnAliIcon = null;
      target.mImageBtnWXIcon = null;
      target.mLayoutGoToPay = null;
      target.tv_notice = null;
      target.etInputMoney = null;
      target.rl_dismiss = null;

      // Dropping the reference marks this unbinder as used and stops it from holding the activity.
      this.target = null;
    }
  }
}
