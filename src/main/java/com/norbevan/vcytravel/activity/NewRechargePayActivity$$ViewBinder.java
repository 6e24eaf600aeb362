/*
 * Binds nineteen view fields of the recharge pay activity to views found by id, and clears them
 * again on unbind. bind hands the finder, target and source to an InnerUnbinder, whose constructor
 * does every lookup at once, so the returned Unbinder is the only handle for undoing the binding.
 * unbind may run once per binding: it nulls each field the constructor set and then drops its own
 * reference to the target.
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
import com.norbevan.vcytravel.view.ExpandableLayout;
import com.norbevan.vcytravel.view.ScrollListView;

/**
 * The type bound lets the generated code write the activity's package-private view fields
 * directly, because this binder sits in the same package.
 */
public class NewRechargePayActivity$$ViewBinder<T extends NewRechargePayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups happen in the constructor, so a missing or mistyped view fails here, during bind,
    // and not on first use of the field.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewRechargePayActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each call finds the id in source and casts the view to the given class; the quoted text
      // names the field in the library's error when the view is absent or of another type. Ids and
      // classes here must match the activity's layout and field types.
      target.mTextOrderNum = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_text_order_num, "field 'mTextOrderNum'", TextView.class);
      target.mLayoutBtnCoupon = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_layout_btn_coupon, "field 'mLayoutBtnCoupon'", RelativeLayout.class);
      target.mTextCouponHint = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_text_can_use_coupon, "field 'mTextCouponHint'", TextView.class);
      target.mTextPayment = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_text_payment, "field 'mTextPayment'", TextView.class);
      target.mLayoutBtnBalancePay = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_layout_btn_balance_pay, "field 'mLayoutBtnBalancePay'", RelativeLayout.class);
      target.mLayoutBtnAliPay = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_layout_btn_ali_pay, "field 'mLayoutBtnAliPay'", RelativeLayout.class);
      target.mLayoutBtnWXPay = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_layout_btn_wx_pay, "field 'mLayoutBtnWXPay'", RelativeLayout.class);
      target.mlistViewMoneyDetail = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_list_view, "field 'mlistViewMoneyDetail'", ScrollListView.class);
      target.mToalaMoney = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_text_total_money, "field 'mToalaMoney'", TextView.class);
      target.expandTotalPay = finder.findRequiredViewAsType(source, R.id.expand_total_pay, "field 'expandTotalPay'", ExpandableLayout.class);
      target.mPayBalanceIconCheck = finder.findRequiredViewAsType(source, R.id.pay_balance_icon_check, "field 'mPayBalanceIconCheck'", ImageView.class);
      target.mPayAlipayIconCheck = finder.findRequiredViewAsType(source, R.id.pay_alipay_icon_check, "field 'mPayAlipayIconCheck'", ImageView.class);
      target.mPayWeichatIconCheck = finder.findRequiredViewAsType(source, R.id.pay_weichat_icon_check, "field 'mPayWeichatIconCheck'", ImageView.class);
      target.mBtnConfirmPay = finder.findRequiredViewAsType(source, R.id.act_new_balance_btn_confirm_pay, "field 'mBtnConfirmPay'", Button.class);
      target.mLayout = finder.findRequiredViewAsType(source, R.id.act_new_recharge_pay_, "field 'mLayout'", LinearLayout.class);
      target.mBalance = finder.findRequiredViewAsType(source, R.id.act_new_banlance_mybalance, "field 'mBalance'", TextView.class);
      target.textPayByBalance = finder.findRequiredViewAsType(source, R.id.text_balance, "field 'textPayByBalance'", TextView.class);
      target.mTextBtnPayTip = finder.findRequiredViewAsType(source, R.id.text_btn_pay_tip, "field 'mTextBtnPayTip'", TextView.class);
      target.mCouponDesc = finder.findRequiredViewAsType(source, R.id.coupon_desc, "field 'mCouponDesc'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call throws here instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field assigned in the constructor is cleared so the activity no longer holds these
      // views; a lookup added above needs a matching null here.
      target.mTextOrderNum = null;
      target.mLayoutBtnCoupon = null;
      target.mTextCouponHint = null;
      target.mTextPayment = null;
      target.mLayoutBtnBalancePay = null;
      target.mLayoutBtnAliPay = null;
      target.mLayoutBtnWXPay = null;
      target.mlistViewMoneyDetail = null;
      target.mToalaMoney = null;
      target.expandTotalPay = null;
      target.mPayBalanceIconCheck = null;
      target.mPayAlipayIconCheck = null;
      target.mPayWeichatIconCheck = null;
      target.mBtnConfirmPay = null;
      target.mLayout = null;
      target.mBalance = null;
      target.textPayByBalance = null;
      target.mTextBtnPayTip = null;
      target.mCouponDesc = null;

      // Clearing the reference makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
