/*
 * Butter Knife view binder for WalletActivity. bind hands the work to an InnerUnbinder, whose
 * constructor looks up thirteen views by resource id in the given source and stores each in the
 * matching field of the activity. unbind clears those same fields and drops the activity
 * reference, so a second unbind throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  /**
   * Finder decides how lookups are done against source, so the activity's layout must already
   * contain every id below when this is called.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends WalletActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the given class; the quoted
      // field name only appears in that error message.
      target.btnRechargeMoney = finder.findRequiredViewAsType(source, R.id.btn_recharge_money, "field 'btnRechargeMoney'", Button.class);
      target.btnRechargeMargin = finder.findRequiredViewAsType(source, R.id.btn_recharge_margin, "field 'btnRechargeMargin'", Button.class);
      target.mTvBtnMarginGet = finder.findRequiredViewAsType(source, R.id.tv_btn_margin_get, "field 'mTvBtnMarginGet'", TextView.class);
      target.tvCrashMoney = finder.findRequiredViewAsType(source, R.id.tv_crash_money, "field 'tvCrashMoney'", TextView.class);
      target.tvDiscountMoney = finder.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
      target.tvMargin = finder.findRequiredViewAsType(source, R.id.tv_margin, "field 'tvMargin'", TextView.class);
      target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
      target.mLlGetDeposit = finder.findRequiredViewAsType(source, R.id.ll_get_deposit, "field 'mLlGetDeposit'", LinearLayout.class);
      target.llWishes = finder.findRequiredViewAsType(source, R.id.ll_wishes, "field 'llWishes'", LinearLayout.class);
      target.ll_deposit_count = finder.findRequiredViewAsType(source, R.id.ll_deposit_count, "field 'll_deposit_count'", LinearLayout.class);
      target.tvWishes = finder.findRequiredViewAsType(source, R.id.tv_wishes, "field 'tvWishes'", TextView.class);
      target.mTextAuthHint = finder.findRequiredViewAsType(source, R.id.act_wallet_text_auth_hint, "field 'mTextAuthHint'", TextView.class);
      target.mLayoutAuth = finder.findRequiredViewAsType(source, R.id.act_wallet_layout_auth, "field 'mLayoutAuth'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields releases the views, so any activity code that touches them after unbind
      // sees null.
      target.btnRechargeMoney = null;
      target.btnRechargeMargin = null;
      target.mTvBtnMarginGet = null;
      target.tvCrashMoney = null;
      target.tvDiscountMoney = null;
      target.tvMargin = null;
      target.tvHint = null;
      target.mLlGetDeposit = null;
      target.llWishes = null;
      target.ll_deposit_count = null;
      target.tvWishes = null;
      target.mTextAuthHint = null;
      target.mLayoutAuth = null;

      this.target = null;
    }
  }
}
