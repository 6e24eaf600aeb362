/*
 * Binds the recharge payment screen's views onto its package-private fields and later clears them
 * again, following Butter Knife's ViewBinder contract. bind hands each call to a new
 * InnerUnbinder, whose constructor looks up each required view by resource id in source and
 * assigns it to the target. unbind then sets those same fields back to null and drops the target.
 * The returned Unbinder is the only handle for clearing the fields, and it works once.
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

import com.norbevan.vcytravel.R;

/**
 * 充值页面
 */
public class RechargePayActivity$$ViewBinder<T extends RechargePayActivity> implements ViewBinder<T> {
    /**
     * Each call builds a fresh InnerUnbinder, so the views are looked up again and the fields
     * reassigned every time bind runs.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target,finder,source);
    }

    protected static class InnerUnbinder<T extends  RechargePayActivity> implements  Unbinder{
        /**
         * Holds the activity between binding and unbind; null afterwards marks the bindings as
         * cleared.
         */
        protected  T target;

        /**
         * Every lookup here is a required one, so the layout behind source must contain all of
         * these ids; the quoted text names the field the finder was filling.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType also checks the found view against the given class, so a
            // widget type changed in the layout needs the class argument and the field type
            // changed with it.
            target.tvMoneyCount = finder.findRequiredViewAsType(source,R.id.tv_money_count, "field 'tvMoneyCount'",TextView.class);
            target.rlUnionpay = finder.findRequiredViewAsType(source,R.id.rl_unionpay, "field 'rlUnionpay'", RelativeLayout.class);
            target.rlAlipay = finder.findRequiredViewAsType(source,R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
            target.rlWeixin = finder.findRequiredViewAsType(source,R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
            target.rechargeType = finder.findRequiredViewAsType(source,R.id.recharge_type, "field 'rechargeType'",TextView.class);
            target.rlLeftPay = finder.findRequiredViewAsType(source,R.id.rl_left_pay, "field 'rlLeftPay'", RelativeLayout.class);
            // vLeftPay and vUnionpay are plain View fields, so they use the untyped lookup with no
            // class check.
            target.vLeftPay = finder.findRequiredView(source,R.id.v_left_pay, "field 'vLeftPay'");
            target.vUnionpay = finder.findRequiredView(source,R.id.v_unionpay, "field 'vUnionpay'");
            target.rl_chose_coupon = finder.findRequiredViewAsType(source,R.id.rl_chose_coupon,"field 'rl_chose_coupon'",RelativeLayout.class);
            target.tv_coupon_price = finder.findRequiredViewAsType(source,R.id.tv_coupon_price,"field 'tv_coupon_price'",TextView.class);
            target.mLayoutIntegral = finder.findRequiredViewAsType(source, R.id.layout_integral, "field 'mLayoutIntegral'", LinearLayout.class);
            target.mLayoutEqualMoney = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_layout_use_integral, "field 'mLayoutEqualMoney'", RelativeLayout.class);
            target.mTextUseIntegral = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_text_use_integral, "field 'mTextUseIntegral'", TextView.class);
            target.mTextEqualMoney = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_text_equal_money, "field 'mTextEqualMoney'", TextView.class);
            target.mSwitchShowLayout = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_switch_open_state, "field 'mSwitchShowLayout'", Switch.class);
            target.mImageBtnIntegralHint = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_image_btn_integral_hint, "field 'mImageBtnIntegralHint'", ImageView.class);
            target.mTextScoreStr = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_text_score_str, "field 'mTextScoreStr'", TextView.class);
            target.mImageBtnIntegralHintOther = finder.findRequiredViewAsType(source, R.id.act_recharge_pay_image_btn_integral_hint_other, "field 'mImageBtnIntegralHintOther'", ImageView.class);
            target.mLayoutBtnSelectIntegral = finder.findRequiredViewAsType(source, R.id.layout_integral_select, "field 'mLayoutBtnSelectIntegral'", RelativeLayout.class);
            target.ll_wishes_pay = finder.findRequiredViewAsType(source, R.id.ll_wishes_pay, "field 'll_wishes_pay'", LinearLayout.class);
            target.tv_wish_tips = finder.findRequiredViewAsType(source, R.id.tv_wish_tips, "field 'tv_wish_tips'", TextView.class);
        }

        @Override
        public void unbind() {
            // Reads the stored target into a local first, so a second unbind call finds null and
            // throws instead of clearing the fields twice.
            T target = this.target;
            if(target == null){
                throw  new IllegalStateException("Bindings already cleared.");
            }

            // Every field assigned in the constructor is cleared here, in the same order, so a
            // field added in one place must be added in the other.
            target.tvMoneyCount = null;
            target.rlUnionpay = null;
            target.rlAlipay = null;
            target.rlWeixin = null;
            target.rechargeType = null;
            target.rlLeftPay = null;
            target.vLeftPay = null;
            target.vUnionpay = null;
            target.rl_chose_coupon = null;
            target.tv_coupon_price = null;
            target.mLayoutIntegral = null;
            target.mLayoutEqualMoney = null;
            target.mTextUseIntegral = null;
            target.mTextEqualMoney = null;
            target.mSwitchShowLayout = null;
            target.mImageBtnIntegralHint = null;
            target.mTextScoreStr = null;
            target.mImageBtnIntegralHintOther = null;
            target.mLayoutBtnSelectIntegral = null;
            target.ll_wishes_pay = null;
            target.tv_wish_tips = null;

            // Cleared last so this unbinder stops holding the activity; any later unbind call
            // throws.
            this.target =null;
        }
    }
}
