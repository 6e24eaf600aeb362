/*
 * Binds the views of a UserInfoActivity by resource id into its package-private fields, and clears
 * them again. bind hands the activity, the Finder and the view source to an InnerUnbinder. Its
 * constructor looks up each of twenty required views and assigns them. Its unbind later sets those
 * same twenty fields to null. ButterKnife.bind in the activity drives this class, and the returned
 * Unbinder is the only way to undo the bindings.
 */
package com.norbevan.vcytravel.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a new unbinder that performs all lookups at once, so every field is set
        // before bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity until unbind runs; a null target is the marker that the bindings
     * were already cleared.
     */
    protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
        protected T target;

        /**
         * Each lookup uses the same source object. ButterKnife throws if an id is missing or the
         * view is not of the given class, and the quoted field name only goes into that error
         * message.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The fields are assigned directly, so they must stay non-private in UserInfoActivity.
            target.ivUserLogo = finder.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", SimpleDraweeView.class);
            target.rlEditLogo = finder.findRequiredViewAsType(source, R.id.rl_edit_logo, "field 'rlEditLogo'", RelativeLayout.class);
            target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
            target.rlEditNickname = finder.findRequiredViewAsType(source, R.id.rl_edit_nickname, "field 'rlEditNickname'", RelativeLayout.class);
            target.tvRelName = finder.findRequiredViewAsType(source, R.id.tv_rel_name, "field 'tvRelName'", TextView.class);
            target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
            target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
            target.rlEditAuthencation = finder.findRequiredViewAsType(source, R.id.rl_edit_authencation, "field 'rlEditAuthencation'", RelativeLayout.class);
            target.tvAuthencationStatu = finder.findRequiredViewAsType(source, R.id.tv_authencation_statu, "field 'tvAuthencationStatu'", TextView.class);
            target.rlDeposit = finder.findRequiredViewAsType(source, R.id.rl_deposit, "field 'rlDeposit'", RelativeLayout.class);
            target.tvDepositStatus = finder.findRequiredViewAsType(source, R.id.tv_deposit_status, "field 'tvDepositStatus'", TextView.class);
            target.mLayoutBtnIntegral = finder.findRequiredViewAsType(source, R.id.layout_btn_integral, "field 'mLayoutBtnIntegral'", RelativeLayout.class);
            target.mTextIntegralNum = finder.findRequiredViewAsType(source, R.id.text_integral_num, "field 'mTextIntegralNum'", TextView.class);
            target.mLayoutBtnCreditScore = finder.findRequiredViewAsType(source, R.id.layout_btn_credit_score, "field 'mLayoutBtnCreditScore'", RelativeLayout.class);
            target.mTextCreditScoreNum = finder.findRequiredViewAsType(source, R.id.text_credit_score_num, "field 'mTextCreditScoreNum'", TextView.class);
            target.mLayoutBtnMyCredit = finder.findRequiredViewAsType(source, R.id.layout_btn_my_credit, "field 'mLayoutBtnMyCredit'", RelativeLayout.class);
            target.mTextCreditNum = finder.findRequiredViewAsType(source, R.id.text_my_credit_num, "field 'mTextCreditNum'", TextView.class);
            target.mLayoutBtnToPerfect = finder.findRequiredViewAsType(source, R.id.layout_btn_perfect_user_info, "field 'mLayoutBtnToPerfect'", RelativeLayout.class);
            target.mTextIsPerfect = finder.findRequiredViewAsType(source, R.id.text_my_perfect_type, "field 'mTextIsPerfect'", TextView.class);
            target.mLayoutBtnUserPhone = finder.findRequiredViewAsType(source, R.id.act_user_info_layout_btn_user_phone, "field 'mLayoutBtnUserPhone'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here, because the final step below nulls the stored target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Same twenty fields as the constructor, so none keeps a view reference after unbind.
            target.ivUserLogo = null;
            target.rlEditLogo = null;
            target.tvNickname = null;
            target.rlEditNickname = null;
            target.tvRelName = null;
            target.tvSex = null;
            target.tvPhone = null;
            target.rlEditAuthencation = null;
            target.tvAuthencationStatu = null;
            target.rlDeposit = null;
            target.tvDepositStatus = null;
            target.mLayoutBtnIntegral = null;
            target.mTextIntegralNum = null;
            target.mLayoutBtnCreditScore = null;
            target.mTextCreditScoreNum = null;
            target.mLayoutBtnMyCredit = null;
            target.mTextCreditNum = null;
            target.mLayoutBtnToPerfect = null;
            target.mTextIsPerfect = null;
            target.mLayoutBtnUserPhone = null;

            // Dropping the reference lets the activity be collected and makes later unbind calls
            // throw.
            this.target = null;
        }
    }
}
