/*
 * Looks up the wallet screen's views in a layout source and stores them in the activity's fields,
 * then clears those fields again on request. bind only constructs an InnerUnbinder. Its
 * constructor performs every lookup at once, so all fields are filled by the time bind returns.
 * unbind later nulls the same fields, so the list of fields set and the list cleared must stay in
 * step.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

/**
 * The type parameter is bounded to NewWalletActivity so the unbinder can write straight into that
 * class's package-private fields; source is handed unchanged to the Finder as the place to search
 * for views.
 */
public class NewWalletActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.NewWalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Because the constructor looks up every view eagerly, a required view that is absent or of
    // the wrong class makes this call fail with an exception rather than leaving a field null.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.NewWalletActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; a null value afterwards is what marks the
     * bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup takes the source, the layout id, a description naming the field for the error
      // message, and the expected view class; the lines are independent, so their order does not
      // matter.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvDeposit = finder.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
      target.tvCash = finder.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
      target.tvRechargeDeposit = finder.findRequiredViewAsType(source, R.id.tv_recharge_deposit, "field 'tvRechargeDeposit'", TextView.class);
      target.tvRechargeBalance = finder.findRequiredViewAsType(source, R.id.tv_recharge_balance, "field 'tvRechargeBalance'", TextView.class);
      target.tvRegulationDeposit = finder.findRequiredViewAsType(source, R.id.tv_regulation_deposit, "field 'tvRegulationDeposit'", TextView.class);
      target.tvRegulationsCount = finder.findRequiredViewAsType(source, R.id.tv_regulations_count, "field 'tvRegulationsCount'", TextView.class);
      target.tvAccidentDeposit = finder.findRequiredViewAsType(source, R.id.tv_accident_deposit, "field 'tvAccidentDeposit'", TextView.class);
      target.tvAccidentCount = finder.findRequiredViewAsType(source, R.id.tv_accident_count, "field 'tvAccidentCount'", TextView.class);
      target.tvWishesDeposit = finder.findRequiredViewAsType(source, R.id.tv_wishes_deposit, "field 'tvWishesDeposit'", TextView.class);
      target.tvWishesCount = finder.findRequiredViewAsType(source, R.id.tv_wishes_count, "field 'tvWishesCount'", TextView.class);
      target.tvAlipayStatus = finder.findRequiredViewAsType(source, R.id.tv_alipay_status, "field 'tvAlipayStatus'", TextView.class);
      target.llAlipayCredit = finder.findRequiredViewAsType(source, R.id.ll_alipay_credit, "field 'llAlipayCredit'", LinearLayout.class);
      target.tvWishWishdraw = finder.findRequiredViewAsType(source, R.id.tv_wish_wishdraw, "field 'tvWishWishdraw'", TextView.class);
      target.tvDepositMsg = finder.findRequiredViewAsType(source, R.id.tv_deposit_msg, "field 'tvDepositMsg'", TextView.class);
      // The resource id ll_deopsit_withdraw is also the id that the activity's onClick switches
      // on, so both references must change together.
      target.llDepositWithdraw = finder.findRequiredViewAsType(source, R.id.ll_deopsit_withdraw, "field 'llDepositWithdraw'", LinearLayout.class);
      target.ivDepositWithdraw = finder.findRequiredViewAsType(source, R.id.iv_deposit_withdraw, "field 'ivDepositWithdraw'", ImageView.class);
      target.tvDepositWithdraw = finder.findRequiredViewAsType(source, R.id.tv_deposit_withdraw, "field 'tvDepositWithdraw'", TextView.class);
      target.ivWishWithdraw = finder.findRequiredViewAsType(source, R.id.iv_wish_withdraw, "field 'ivWishWithdraw'", ImageView.class);
      target.llWishWithdraw = finder.findRequiredViewAsType(source, R.id.ll_wish_withdraw, "field 'llWishWithdraw'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call stops here instead of touching an activity whose bindings were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field assigned in the constructor is cleared here, so the activity holds no view
      // references after unbinding.
      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvDeposit = null;
      target.tvCash = null;
      target.tvRechargeDeposit = null;
      target.tvRechargeBalance = null;
      target.tvRegulationDeposit = null;
      target.tvRegulationsCount = null;
      target.tvAccidentDeposit = null;
      target.tvAccidentCount = null;
      target.tvWishesDeposit = null;
      target.tvWishesCount = null;
      target.tvAlipayStatus = null;
      target.llAlipayCredit = null;
      target.tvWishWishdraw = null;
      target.tvDepositMsg = null;
      target.llDepositWithdraw = null;
      target.ivDepositWithdraw = null;
      target.tvDepositWithdraw = null;
      target.ivWishWithdraw = null;
      target.llWishWithdraw = null;

      // Clearing the target last makes any later unbind call hit the check above.
      this.target = null;
    }
  }
}
