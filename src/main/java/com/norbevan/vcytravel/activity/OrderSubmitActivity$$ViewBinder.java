/*
 * Moves the views of OrderSubmitActivity's layout into its fields for ButterKnife and later clears
 * them. bind passes the activity, a Finder and the view source to InnerUnbinder. Its constructor
 * looks up each id and assigns the result to the matching field. unbind then sets those same
 * fields to null and drops its own reference, so it can run only once. The activity's
 * ButterKnife.bind call in initView must run before any code touches these fields. The three views
 * the activity finds itself with findViewById are not handled here and are never cleared by this
 * class.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ExpandableLayout;

/**
 * bind is the entry point ButterKnife calls. The work happens in the InnerUnbinder constructor,
 * and the returned object is what the caller keeps in order to release the views later.
 */
public class OrderSubmitActivity$$ViewBinder<T extends OrderSubmitActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity between binding and unbinding. The target reference is both the handle used
   * to null the fields and the sign that unbind has not run yet.
   */
  protected static class InnerUnbinder<T extends OrderSubmitActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind call finishes.
     */
    protected T target;

    /**
     * Fields are filled in the order listed. If any lookup throws, the fields assigned before it
     * stay set on the activity and no Unbinder is returned to the caller.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType looks up the id in source and casts the view to the given class.
      // The quoted description is what ButterKnife puts in the exception it raises when the view
      // is missing or of another type, so renaming a field means changing its string too.
      target.tvOrderTakecar = finder.findRequiredViewAsType(source, R.id.tv_order_takecar, "field 'tvOrderTakecar'", TextView.class);
      target.tvOrderReturncar = finder.findRequiredViewAsType(source, R.id.tv_order_returncar, "field 'tvOrderReturncar'", TextView.class);
      target.tvOrderReturnTime = finder.findRequiredViewAsType(source, R.id.tv_order_returntime, "field 'tvOrderReturnTime'", TextView.class);
      target.tvOrderTakeTime = finder.findRequiredViewAsType(source, R.id.tv_order_taketime, "field 'tvOrderTakeTime'", TextView.class);
      target.rlOrderReturnTime = finder.findRequiredViewAsType(source, R.id.rl_order_returntime, "field 'rlOrderReturnTime'", RelativeLayout.class);
      target.rlOrderTakeTime = finder.findRequiredViewAsType(source, R.id.rl_order_taketime, "field 'rlOrderTakeTime'", RelativeLayout.class);
      target.tvAll = finder.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
      target.tvPay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
      target.llOrderReturn = finder.findRequiredViewAsType(source, R.id.ll_order_return, "field 'llOrderReturn'", LinearLayout.class);
      // A Fresco SimpleDraweeView; the activity fills it with setImageURI from the vehicle details
      // response.
      target.orderPic = finder.findRequiredViewAsType(source, R.id.sdv_order_pic, "field 'orderPic'", SimpleDraweeView.class);
      // ll_confirm and rl_privilege_confirm are both cast to LinearLayout, so the layout must
      // declare that type (or a subclass) for these ids, whatever their prefixes suggest.
      target.ll_confirm = finder.findRequiredViewAsType(source, R.id.ll_confirm, "field 'll_confirm'", LinearLayout.class);
      target.rl_privilege_confirm = finder.findRequiredViewAsType(source, R.id.rl_privilege_confirm, "field 'rl_privilege_confirm'", LinearLayout.class);
      target.tvOrderToatal = finder.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderToatal'", TextView.class);
      target.tvPayTotal = finder.findRequiredViewAsType(source, R.id.tv_paytotal, "field 'tvPayTotal'", TextView.class);
      target.tvOrderPaid = finder.findRequiredViewAsType(source, R.id.tv_order_paid, "field 'tvOrderPaid'", TextView.class);
      target.tvOrderDebt = finder.findRequiredViewAsType(source, R.id.tv_order_debt, "field 'tvOrderDebt'", TextView.class);
      target.tvOrderRental = finder.findRequiredViewAsType(source, R.id.tv_order_rental, "field 'tvOrderRental'", TextView.class);
      target.tvOrderService = finder.findRequiredViewAsType(source, R.id.tv_order_service, "field 'tvOrderService'", TextView.class);
      target.tvOrderAssurance = finder.findRequiredViewAsType(source, R.id.tv_order_assurance, "field 'tvOrderAssurance'", TextView.class);
      target.tvOrderDeposit = finder.findRequiredViewAsType(source, R.id.tv_order_deposit, "field 'tvOrderDeposit'", TextView.class);
      target.tvOrderFree = finder.findRequiredViewAsType(source, R.id.tv_order_free, "field 'tvOrderFree'", TextView.class);
      target.tvOrderGive = finder.findRequiredViewAsType(source, R.id.tv_order_give, "field 'tvOrderGive'", TextView.class);
      target.tvOrderTake = finder.findRequiredViewAsType(source, R.id.tv_order_take, "field 'tvOrderTake'", TextView.class);
      target.rlOrderTake = finder.findRequiredViewAsType(source, R.id.rl_order_take, "field 'rlOrderTake'", RelativeLayout.class);
      target.rlOrderGive = finder.findRequiredViewAsType(source, R.id.rl_order_give, "field 'rlOrderGive'", RelativeLayout.class);
      target.rlOrderDebt = finder.findRequiredViewAsType(source, R.id.rl_order_debt, "field 'rlOrderDebt'", RelativeLayout.class);
      target.rlOrderPaid = finder.findRequiredViewAsType(source, R.id.rl_order_paid, "field 'rlOrderPaid'", RelativeLayout.class);
      // These four Switch fields are the deposit, collection, no-excess insurance and delivery
      // toggles. The activity attaches their change listeners only after the vehicle details have
      // loaded.
      target.swDeposit = finder.findRequiredViewAsType(source, R.id.sw_deposit, "field 'swDeposit'", Switch.class);
      target.swTake = finder.findRequiredViewAsType(source, R.id.sw_take, "field 'swTake'", Switch.class);
      target.swFree = finder.findRequiredViewAsType(source, R.id.sw_free, "field 'swFree'", Switch.class);
      target.swGive = finder.findRequiredViewAsType(source, R.id.sw_give, "field 'swGive'", Switch.class);
      target.rlOrderFree = finder.findRequiredViewAsType(source, R.id.rl_order_free, "field 'rlOrderFree'", RelativeLayout.class);
      target.rlOrderDeposit = finder.findRequiredViewAsType(source, R.id.rl_order_deposit, "field 'rlOrderDeposit'", RelativeLayout.class);
      target.rlDepositSwitch = finder.findRequiredViewAsType(source, R.id.rl_deposit, "field 'rlDepositSwitch'", RelativeLayout.class);
      target.tvOrderModern = finder.findRequiredViewAsType(source, R.id.tv_order_modern, "field 'tvOrderModern'", TextView.class);
      target.tvOrderNumber = finder.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
      target.tvOrderType = finder.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
      target.rlCarNumber = finder.findRequiredViewAsType(source, R.id.rl_number, "field 'rlCarNumber'", RelativeLayout.class);
      target.rl_cartype = finder.findRequiredViewAsType(source, R.id.rl_cartype, "field 'rl_cartype'", RelativeLayout.class);
      target.rl_seatnum = finder.findRequiredViewAsType(source, R.id.rl_seatnum, "field 'rl_seatnum'", RelativeLayout.class);
      target.rl_carelectric = finder.findRequiredViewAsType(source, R.id.rl_carelectric, "field 'rl_carelectric'", RelativeLayout.class);
      target.rl_carmile = finder.findRequiredViewAsType(source, R.id.rl_carmile, "field 'rl_carmile'", RelativeLayout.class);
      target.rl_carmode = finder.findRequiredViewAsType(source, R.id.rl_carmode, "field 'rl_carmode'", RelativeLayout.class);
      target.tvOrderName = finder.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
      target.mIvQuestionCarRental = finder.findRequiredViewAsType(source, R.id.iv_question_car_rental, "field 'mIvQuestionCarRental'", ImageView.class);
      target.mIvQuestionServiceFee = finder.findRequiredViewAsType(source, R.id.iv_question_service_fee, "field 'mIvQuestionServiceFee'", ImageView.class);
      target.mIvQuestionBaseInsurance = finder.findRequiredViewAsType(source, R.id.iv_question_base_insurance, "field 'mIvQuestionBaseInsurance'", ImageView.class);
      target.mIvQuestionNoDeposit = finder.findRequiredViewAsType(source, R.id.iv_question_no_deposit, "field 'mIvQuestionNoDeposit'", ImageView.class);
      target.mIvQuestionNoMakeup = finder.findRequiredViewAsType(source, R.id.iv_question_no_makeup, "field 'mIvQuestionNoMakeup'", ImageView.class);
      target.mIvQuestionSendCar = finder.findRequiredViewAsType(source, R.id.iv_question_send_car, "field 'mIvQuestionSendCar'", ImageView.class);
      target.mIvQuestionTakeCar = finder.findRequiredViewAsType(source, R.id.iv_question_take_car, "field 'mIvQuestionTakeCar'", ImageView.class);
      // el_car and el_company are cast to the app's ExpandableLayout class, so the layout has to
      // use that class for both ids.
      target.el_car = finder.findRequiredViewAsType(source, R.id.el_car, "field 'el_car'", ExpandableLayout.class);
      target.ll_time = finder.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
      target.el_company = finder.findRequiredViewAsType(source, R.id.el_company, "field 'el_company'", ExpandableLayout.class);
      // Like rl_privilege_confirm, this rl_ field is bound as a LinearLayout.
      target.rl_detailsdata = finder.findRequiredViewAsType(source, R.id.rl_detailsdata, "field 'rl_detailsdata'", LinearLayout.class);
      target.mLayoutLevelDiscount = finder.findRequiredViewAsType(source, R.id.layout_level_discount, "field 'mLayoutLevelDiscount'", LinearLayout.class);
      target.mTextLevelNum = finder.findRequiredViewAsType(source, R.id.text_level_discount_num, "field 'mTextLevelNum'", TextView.class);
      target.ll_give_get = finder.findRequiredViewAsType(source, R.id.ll_give_get, "field 'll_give_get'", LinearLayout.class);
    }

    /**
     * Call at most once. A second call finds target already null and throws instead of touching
     * the activity again.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field assigned in the constructor is nulled here so the activity stops holding views
      // after unbinding. A field added to one list must be added to the other as well.
      target.tvOrderTakecar = null;
      target.tvOrderReturncar = null;
      target.tvOrderReturnTime = null;
      target.tvOrderTakeTime = null;
      target.rlOrderReturnTime = null;
      target.rlOrderTakeTime = null;
      target.tvAll = null;
      target.tvPay = null;
      target.llOrderReturn = null;
      target.orderPic = null;
      target.ll_confirm = null;
      target.rl_privilege_confirm = null;
      target.tvOrderToatal = null;
      target.tvPayTotal = null;
      target.tvOrderPaid = null;
      target.tvOrderDebt = null;
      target.tvOrderRental = null;
      target.tvOrderService = null;
      target.tvOrderAssurance = null;
      target.tvOrderDeposit = null;
      target.tvOrderFree = null;
      target.tvOrderGive = null;
      target.tvOrderTake = null;
      target.rlOrderTake = null;
      target.rlOrderGive = null;
      target.rlOrderDebt = null;
      target.rlOrderPaid = null;
      target.swDeposit = null;
      target.swTake = null;
      target.swFree = null;
      target.swGive = null;
      target.rlOrderFree = null;
      target.rlOrderDeposit = null;
      target.rlDepositSwitch = null;
      target.tvOrderModern = null;
      target.tvOrderNumber = null;
      target.tvOrderType = null;
      target.rlCarNumber = null;
      target.rl_cartype = null;
      target.rl_seatnum = null;
      target.rl_carelectric = null;
      target.rl_carmile = null;
      target.rl_carmode = null;
      target.tvOrderName = null;
      target.mIvQuestionCarRental = null;
      target.mIvQuestionServiceFee = null;
      target.mIvQuestionBaseInsurance = null;
      target.mIvQuestionNoDeposit = null;
      target.mIvQuestionNoMakeup = null;
      target.mIvQuestionSendCar = null;
      target.mIvQuestionTakeCar = null;
      target.el_car = null;
      target.ll_time = null;
      target.el_company = null;
      target.rl_detailsdata = null;
      target.mLayoutLevelDiscount = null;
      target.mTextLevelNum = null;
      target.ll_give_get = null;

      // Clearing target last makes the guard above reject a repeat call and releases this object's
      // hold on the activity.
      this.target = null;
    }
  }
}
