/*
 * Wires the deposit-charge screen's views into a DepositChargeActivity and releases them again.
 * bind hands the work to an InnerUnbinder. Its constructor looks up each of the 19 view ids in the
 * source and stores every result in the matching activity field. unbind later sets those same
 * fields to null. Binding must finish before any of those fields is used, and unbind may run only
 * once per binding.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

@SuppressWarnings("unchecked")
public class DepositChargeActivity$$ViewBinder<T extends DepositChargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor. The returned object is the only way to
    // undo them, so the caller must keep it if it needs to unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target activity between bind and unbind. A null target marks bindings that have
   * already been cleared.
   */
  protected static class InnerUnbinder<T extends DepositChargeActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails if an id is missing from source or holds a view of another
     * class. Each quoted field name is there to identify the failing binding in that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.mChargeType = finder.findRequiredViewAsType(source, R.id.deposit_chharge_type, "field 'mChargeType'", TextView.class);
      target.mChargeMoney = finder.findRequiredViewAsType(source, R.id.deposit_charge_money, "field 'mChargeMoney'", TextView.class);
      target.mWxIcon = finder.findRequiredViewAsType(source, R.id.wx_icon, "field 'mWxIcon'", ImageView.class);
      target.mWxCheck = finder.findRequiredViewAsType(source, R.id.wx_check, "field 'mWxCheck'", ImageView.class);
      target.mLayoutWxPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_wx_pay, "field 'mLayoutWxPay'", RelativeLayout.class);
      target.mAliIcon = finder.findRequiredViewAsType(source, R.id.ali_icon, "field 'mAliIcon'", ImageView.class);
      target.mAliIconCheck = finder.findRequiredViewAsType(source, R.id.ali_icon_check, "field 'mAliIconCheck'", ImageView.class);
      target.mLayoutAliPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_ali_pay, "field 'mLayoutAliPay'", RelativeLayout.class);
      target.mRuyiIcon = finder.findRequiredViewAsType(source, R.id.ruyi_icon, "field 'mRuyiIcon'", ImageView.class);
      target.mRuyiCheck = finder.findRequiredViewAsType(source, R.id.ruyi_check, "field 'mRuyiCheck'", ImageView.class);
      target.mLayoutRuyiPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_ruyi_pay, "field 'mLayoutRuyiPay'", RelativeLayout.class);
      target.tvRuyiDesc = finder.findRequiredViewAsType(source, R.id.tv_ruyi_desc, "field 'tvRuyiDesc'", TextView.class);
      target.mBtnGoToPay = finder.findRequiredViewAsType(source, R.id.act_balance_layout_btn_go_to_pay, "field 'mBtnGoToPay'", Button.class);
      target.llWishPayPart = finder.findRequiredViewAsType(source, R.id.ll_wish_pay_part, "field 'llWishPayPart'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same object fails here instead of silently clearing fields a new
      // binding may have set.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.mChargeType = null;
      target.mChargeMoney = null;
      target.mWxIcon = null;
      target.mWxCheck = null;
      target.mLayoutWxPay = null;
      target.mAliIcon = null;
      target.mAliIconCheck = null;
      target.mLayoutAliPay = null;
      target.mRuyiIcon = null;
      target.mRuyiCheck = null;
      target.mLayoutRuyiPay = null;
      target.tvRuyiDesc = null;
      target.mBtnGoToPay = null;
      target.llWishPayPart = null;

      // Dropping the reference releases the activity and arms the guard above for any repeated
      // call.
      this.target = null;
    }
  }
}
