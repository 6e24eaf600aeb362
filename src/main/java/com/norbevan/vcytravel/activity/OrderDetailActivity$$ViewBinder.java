/*
 * Attaches the views of an order-detail screen to fields of an OrderDetailActivity and later
 * detaches them, using the Butter Knife ViewBinder and Unbinder contracts. A caller passes a
 * Finder, the activity and a source to bind, which builds an InnerUnbinder. Its constructor looks
 * up each view by its resource id in the source and assigns it straight into a field of the
 * activity. The returned Unbinder keeps the activity until unbind nulls every field it set and
 * then drops the activity, so bind must come first and unbind may run only once. Any field added
 * here must also be cleared in unbind.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ExpandableLayout;
import com.norbevan.vcytravel.view.MyListView;

/**
 * The type bound on T lets this binder serve OrderDetailActivity and its subclasses, since every
 * assignment below goes through fields that T inherits. The fields are written directly, so in
 * OrderDetailActivity they must be visible from this package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  /**
   * Does all of its work eagerly in the InnerUnbinder constructor, so by the time the Unbinder is
   * returned every field below holds a non-null view of the expected type. Source is the object
   * the finder searches; with Butter Knife this is the activity itself or a view inside it.
   * Callers should keep the result and call unbind on it when the views are no longer needed.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Protected and static so that a binder for a subclass can extend it and add its own fields. It
   * holds no view references itself, only the target whose fields it fills and clears.
   */
  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Holds the activity between binding and unbinding. It is set to null at the end of unbind,
     * and that null is what the guard in unbind checks to refuse a second call.
     */
    protected T target;

    /**
     * The lookups run one after another, and the first one that fails throws out of the
     * constructor. Fields assigned before that point stay set, and no Unbinder is returned to
     * clear them.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType finds the view with the given id in source and casts it to the
      // requested class. If the id is absent from the inflated layout, or the view has a different
      // type, it throws, and the quoted string names the field in the error message. For example,
      // a layout without details_order_no fails here before any other field is set.
      target.detailsOrderNo = finder.findRequiredViewAsType(source, R.id.details_order_no, "field 'detailsOrderNo'", TextView.class);
      target.orderState = finder.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
      target.getCarTime = finder.findRequiredViewAsType(source, R.id.get_car_time, "field 'getCarTime'", TextView.class);
      target.returnCarTime = finder.findRequiredViewAsType(source, R.id.return_car_time, "field 'returnCarTime'", TextView.class);
      target.getCarAddress = finder.findRequiredViewAsType(source, R.id.get_car_address, "field 'getCarAddress'", TextView.class);
      target.returnCarAddress = finder.findRequiredViewAsType(source, R.id.return_car_address, "field 'returnCarAddress'", TextView.class);
      target.rentCarMoney = finder.findRequiredViewAsType(source, R.id.rent_car_money, "field 'rentCarMoney'", TextView.class);
      target.basicInsurance = finder.findRequiredViewAsType(source, R.id.basic_insurance, "field 'basicInsurance'", TextView.class);
      // Asks for Switch, so the view with id switch_no_pledge in the layout must be a Switch or a
      // subclass of it, or the cast in findRequiredViewAsType fails. The same holds for the other
      // three Switch lookups below.
      target.switchNoPledge = finder.findRequiredViewAsType(source, R.id.switch_no_pledge, "field 'switchNoPledge'", Switch.class);
      target.cashPledge = finder.findRequiredViewAsType(source, R.id.cash_pledge, "field 'cashPledge'", TextView.class);
      target.switchFranchise = finder.findRequiredViewAsType(source, R.id.switch_franchise, "field 'switchFranchise'", Switch.class);
      target.franchiseFees = finder.findRequiredViewAsType(source, R.id.franchise_fees, "field 'franchiseFees'", TextView.class);
      target.discountsRobbing = finder.findRequiredViewAsType(source, R.id.discounts_robbing, "field 'discountsRobbing'", TextView.class);
      target.mLayoutBasicInsurance = finder.findRequiredViewAsType(source, R.id.layout_basic_insurance, "field 'mLayoutBasicInsurance'", LinearLayout.class);
      target.mLayoutServiceMoney = finder.findRequiredViewAsType(source, R.id.layout_service_money, "field 'mLayoutServiceMoney'", LinearLayout.class);
      target.switchSendVisit = finder.findRequiredViewAsType(source, R.id.switch_send_visit, "field 'switchSendVisit'", Switch.class);
      target.switchGetVisit = finder.findRequiredViewAsType(source, R.id.switch_get_visit, "field 'switchGetVisit'", Switch.class);
      target.btnConfirmUse = finder.findRequiredViewAsType(source, R.id.btn_confirm_use, "field 'btnConfirmUse'", Button.class);
      // Requests the Fresco SimpleDraweeView type, so the layout element for order_logo_details
      // must be that view or a subclass. A plain ImageView there would fail the cast even though
      // its id matches.
      target.orderLogoDetails = finder.findRequiredViewAsType(source, R.id.order_logo_details, "field 'orderLogoDetails'", SimpleDraweeView.class);
      // The class requested here is RelativeLayout, not Button. The view with id btn_show_fee must
      // therefore be a RelativeLayout. If the layout turns that element into a Button, this line
      // fails.
      target.btnShowFee = finder.findRequiredViewAsType(source, R.id.btn_show_fee, "field 'btnShowFee'", RelativeLayout.class);
      target.llFee = finder.findRequiredViewAsType(source, R.id.ll_fee, "field 'llFee'", LinearLayout.class);
      target.tvCompanyName = finder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
      target.llCompany = finder.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
      target.orderScroll = finder.findRequiredViewAsType(source, R.id.order_scroll, "field 'orderScroll'", ScrollView.class);
      target.tvCarNo = finder.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
      target.tvCarType = finder.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
      target.rl_sale = finder.findRequiredViewAsType(source, R.id.rl_sale, "field 'rl_sale'", RelativeLayout.class);
      target.tvSpeedType = finder.findRequiredViewAsType(source, R.id.tv_speed_type, "field 'tvSpeedType'", TextView.class);
      target.tvSendFee = finder.findRequiredViewAsType(source, R.id.tv_send_fee, "field 'tvSendFee'", TextView.class);
      target.llSendCar = finder.findRequiredViewAsType(source, R.id.ll_send_car, "field 'llSendCar'", LinearLayout.class);
      target.tvGetFee = finder.findRequiredViewAsType(source, R.id.tv_get_fee, "field 'tvGetFee'", TextView.class);
      target.llGetCar = finder.findRequiredViewAsType(source, R.id.ll_get_car, "field 'llGetCar'", LinearLayout.class);
      target.llNoCashpledge = finder.findRequiredViewAsType(source, R.id.ll_no_cashpledge, "field 'llNoCashpledge'", LinearLayout.class);
      target.llCashPledge = finder.findRequiredViewAsType(source, R.id.ll_cash_pledge, "field 'llCashPledge'", LinearLayout.class);
      target.llNoCompensate = finder.findRequiredViewAsType(source, R.id.ll_no_compensate, "field 'llNoCompensate'", LinearLayout.class);
      target.mLayoutNonMoney = finder.findRequiredViewAsType(source, R.id.layout_non_money, "field 'mLayoutNonMoney'", LinearLayout.class);
      target.tvServiceFee = finder.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
      target.tv_event = finder.findRequiredViewAsType(source, R.id.tv_event, "field 'tv_event'", TextView.class);
      target.fee_sale = finder.findRequiredViewAsType(source, R.id.fee_sale, "field 'fee_sale'", TextView.class);
      target.moneyTotal = finder.findRequiredViewAsType(source, R.id.money_total, "field 'moneyTotal'", TextView.class);
      // The field name and the resource id differ here: tvMoneyHint is filled from the view whose
      // id is tv_to_right. A layout edit that renames or removes tv_to_right breaks this line,
      // even though no field of that name exists.
      target.tvMoneyHint = finder.findRequiredViewAsType(source, R.id.tv_to_right, "field 'tvMoneyHint'", TextView.class);
      target.orderPayment = finder.findRequiredViewAsType(source, R.id.order_payment, "field 'orderPayment'", TextView.class);
      target.orderDebt = finder.findRequiredViewAsType(source, R.id.order_debt, "field 'orderDebt'", TextView.class);
      target.llPayment = finder.findRequiredViewAsType(source, R.id.ll_payment, "field 'llPayment'", LinearLayout.class);
      target.llDebt = finder.findRequiredViewAsType(source, R.id.ll_debt, "field 'llDebt'", LinearLayout.class);
      target.rlConfirm = finder.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", LinearLayout.class);
      target.orderPayType = finder.findRequiredViewAsType(source, R.id.order_pay_type, "field 'orderPayType'", TextView.class);
      target.orderPayNum = finder.findRequiredViewAsType(source, R.id.order_pay_num, "field 'orderPayNum'", TextView.class);
      target.llOrderPay = finder.findRequiredViewAsType(source, R.id.ll_order_pay, "field 'llOrderPay'", LinearLayout.class);
      target.lookContract = finder.findRequiredViewAsType(source, R.id.look_contract, "field 'lookContract'", RelativeLayout.class);
      target.askForInvoice = finder.findRequiredViewAsType(source, R.id.ask_for_invoice, "field 'askForInvoice'", RelativeLayout.class);
      target.typeInvoiceOrder = finder.findRequiredViewAsType(source, R.id.type_invoice_order, "field 'typeInvoiceOrder'", TextView.class);
      target.vh_no = finder.findRequiredViewAsType(source, R.id.vh_no, "field 'vh_no'", LinearLayout.class);
      // The seven ImageView lookups from here on each use an iv_question id. Each must resolve to
      // an ImageView or a subclass, so swapping one for a different widget type in the layout
      // breaks binding.
      target.mIvQuestionCarRental = finder.findRequiredViewAsType(source, R.id.iv_question_car_rental, "field 'mIvQuestionCarRental'", ImageView.class);
      target.mIvQuestionServiceFee = finder.findRequiredViewAsType(source, R.id.iv_question_service_fee, "field 'mIvQuestionServiceFee'", ImageView.class);
      target.mIvQuestionBaseInsurance = finder.findRequiredViewAsType(source, R.id.iv_question_base_insurance, "field 'mIvQuestionBaseInsurance'", ImageView.class);
      target.mIvQuestionNoDeposit = finder.findRequiredViewAsType(source, R.id.iv_question_no_deposit, "field 'mIvQuestionNoDeposit'", ImageView.class);
      target.mIvQuestionNoMakeup = finder.findRequiredViewAsType(source, R.id.iv_question_no_makeup, "field 'mIvQuestionNoMakeup'", ImageView.class);
      target.mIvQuestionSendCar = finder.findRequiredViewAsType(source, R.id.iv_question_send_car, "field 'mIvQuestionSendCar'", ImageView.class);
      target.mIvQuestionTakeCar = finder.findRequiredViewAsType(source, R.id.iv_question_take_car, "field 'mIvQuestionTakeCar'", ImageView.class);
      target.mTvMoneyNotInReturnArea = finder.findRequiredViewAsType(source, R.id.tv_money_not_in_return_area, "field 'mTvMoneyNotInReturnArea'", TextView.class);
      target.mLlNotInReturnArea = finder.findRequiredViewAsType(source, R.id.ll_not_in_return_area, "field 'mLlNotInReturnArea'", LinearLayout.class);
      target.mTvMoneyPark = finder.findRequiredViewAsType(source, R.id.tv_money_park, "field 'mTvMoneyPark'", TextView.class);
      target.mLlMoneyPark = finder.findRequiredViewAsType(source, R.id.ll_money_park, "field 'mLlMoneyPark'", LinearLayout.class);
      target.rl_contract = finder.findRequiredViewAsType(source, R.id.rl_contract, "field 'rl_contract'", RelativeLayout.class);
      // ExpandableLayout and MyListView are project view classes. Their lookups succeed only if
      // the layout declares exactly those classes, or subclasses of them, for the given ids.
      target.ex_company = finder.findRequiredViewAsType(source, R.id.ex_company, "field 'ex_company'", ExpandableLayout.class);
      target.mLayoutIntegral = finder.findRequiredViewAsType(source, R.id.layout_integral, "field 'mLayoutIntegral'", LinearLayout.class);
      // Another pair where field and id differ: mTextIntegral reads text_integral_money. Likewise
      // mImageBtnLevelDiscount reads iv_question_level_discount, and mTextLevelDiscount reads
      // text_level_discount_num.
      target.mTextIntegral = finder.findRequiredViewAsType(source, R.id.text_integral_money, "field 'mTextIntegral'", TextView.class);
      target.mLayoutBtnLevelDiscount = finder.findRequiredViewAsType(source, R.id.layout_level_discount, "field 'mLayoutBtnLevelDiscount'", LinearLayout.class);
      target.mImageBtnLevelDiscount = finder.findRequiredViewAsType(source, R.id.iv_question_level_discount, "field 'mImageBtnLevelDiscount'", ImageView.class);
      target.mTextLevelDiscount = finder.findRequiredViewAsType(source, R.id.text_level_discount_num, "field 'mTextLevelDiscount'", TextView.class);
      target.mlldiscountsRobbing = finder.findRequiredViewAsType(source, R.id.ll_discounts_robbing, "field 'mlldiscountsRobbing'", LinearLayout.class);
      target.userCarTime = finder.findRequiredViewAsType(source, R.id.user_car_time, "field 'userCarTime'", TextView.class);
      target.userCarMile = finder.findRequiredViewAsType(source, R.id.user_car_mile, "field 'userCarMile'", TextView.class);
      target.useCarFee = finder.findRequiredViewAsType(source, R.id.use_car_fee, "field 'useCarFee'", TextView.class);
      target.ex_current_fee = finder.findRequiredViewAsType(source, R.id.ex_current_fee, "field 'ex_current_fee'", ExpandableLayout.class);
      target.tvSeat_num = finder.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tvSeat_num'", TextView.class);
      target.tvKillometer = finder.findRequiredViewAsType(source, R.id.tv_killometer, "field 'tvKillometer'", TextView.class);
      target.tvNoBreakrule = finder.findRequiredViewAsType(source, R.id.tv_no_breakrule, "field 'tvNoBreakrule'", TextView.class);
      target.llNoBreakrule = finder.findRequiredViewAsType(source, R.id.ll_no_breakrule, "field 'llNoBreakrule'", RelativeLayout.class);
      // The lookup asks for MyListView, not the framework ListView. A layout that uses a plain
      // ListView for lv_breakrule fails the cast at this point.
      target.lvBreakrule = finder.findRequiredViewAsType(source, R.id.lv_breakrule, "field 'lvBreakrule'", MyListView.class);
      target.tvText = finder.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
      target.rlMile = finder.findRequiredViewAsType(source, R.id.rl_mile, "field 'rlMile'", RelativeLayout.class);
      target.rlElectric = finder.findRequiredViewAsType(source, R.id.rl_electric, "field 'rlElectric'", RelativeLayout.class);
      target.expandFee = finder.findRequiredViewAsType(source, R.id.expand_fee, "field 'expandFee'", ExpandableLayout.class);
      target.tvBettery = finder.findRequiredViewAsType(source, R.id.tv_bettery, "field 'tvBettery'", TextView.class);
      // mLayoutRedBag is filled from ll_red_bag and mTextRedBag from text_red_bag. This is the
      // last lookup, so reaching the end of the constructor means all the fields above were set.
      target.mLayoutRedBag = finder.findRequiredViewAsType(source, R.id.ll_red_bag, "field 'mLayoutRedBag'", LinearLayout.class);
      target.mTextRedBag = finder.findRequiredViewAsType(source, R.id.text_red_bag, "field 'mTextRedBag'", TextView.class);
    }

    /**
     * Reverses the constructor: it sets to null each field the constructor assigned, in the same
     * order. Afterwards the activity no longer holds these views through these fields. Code in the
     * activity that reads them after this point gets null.
     */
    @Override public void unbind() {
      T target = this.target;
      // Makes unbind single-use. Once target has been cleared, a second call throws
      // IllegalStateException instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared one by one and none are skipped. A field set in the constructor but
      // missing from this list would keep its view after unbind.
      target.detailsOrderNo = null;
      target.orderState = null;
      target.getCarTime = null;
      target.returnCarTime = null;
      target.getCarAddress = null;
      target.returnCarAddress = null;
      target.rentCarMoney = null;
      target.basicInsurance = null;
      target.switchNoPledge = null;
      target.cashPledge = null;
      target.switchFranchise = null;
      target.franchiseFees = null;
      target.discountsRobbing = null;
      target.mLayoutBasicInsurance = null;
      target.mLayoutServiceMoney = null;
      target.switchSendVisit = null;
      target.switchGetVisit = null;
      target.btnConfirmUse = null;
      target.orderLogoDetails = null;
      target.btnShowFee = null;
      target.llFee = null;
      target.tvCompanyName = null;
      target.llCompany = null;
      target.orderScroll = null;
      target.tvCarNo = null;
      target.tvCarType = null;
      target.rl_sale = null;
      target.tvSpeedType = null;
      target.tvSendFee = null;
      target.llSendCar = null;
      target.tvGetFee = null;
      target.llGetCar = null;
      target.llNoCashpledge = null;
      target.llCashPledge = null;
      target.llNoCompensate = null;
      target.mLayoutNonMoney = null;
      target.tvServiceFee = null;
      target.tv_event = null;
      target.fee_sale = null;
      target.moneyTotal = null;
      target.tvMoneyHint = null;
      target.orderPayment = null;
      target.orderDebt = null;
      target.llPayment = null;
      target.llDebt = null;
      target.rlConfirm = null;
      target.orderPayType = null;
      target.orderPayNum = null;
      target.llOrderPay = null;
      target.lookContract = null;
      target.askForInvoice = null;
      target.typeInvoiceOrder = null;
      target.vh_no = null;
      target.mIvQuestionCarRental = null;
      target.mIvQuestionServiceFee = null;
      target.mIvQuestionBaseInsurance = null;
      target.mIvQuestionNoDeposit = null;
      target.mIvQuestionNoMakeup = null;
      target.mIvQuestionSendCar = null;
      target.mIvQuestionTakeCar = null;
      target.mTvMoneyNotInReturnArea = null;
      target.mLlNotInReturnArea = null;
      target.mTvMoneyPark = null;
      target.mLlMoneyPark = null;
      target.rl_contract = null;
      target.ex_company = null;
      target.mLayoutIntegral = null;
      target.mTextIntegral = null;
      target.mLayoutBtnLevelDiscount = null;
      target.mImageBtnLevelDiscount = null;
      target.mTextLevelDiscount = null;
      target.mlldiscountsRobbing = null;
      target.userCarTime = null;
      target.userCarMile = null;
      target.useCarFee = null;
      target.ex_current_fee = null;
      target.tvSeat_num = null;
      target.tvKillometer = null;
      target.tvNoBreakrule = null;
      target.llNoBreakrule = null;
      target.lvBreakrule = null;
      target.tvText = null;
      target.rlMile = null;
      target.rlElectric = null;
      target.expandFee = null;
      target.tvBettery = null;
      target.mLayoutRedBag = null;
      target.mTextRedBag = null;

      // Dropping the reference to the activity releases it from this Unbinder, and it also arms
      // the guard above for any repeat call.
      this.target = null;
    }
  }
}
