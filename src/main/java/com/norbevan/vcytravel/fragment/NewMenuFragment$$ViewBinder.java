/*
 * Binds the menu fragment's view fields to views found by id in a layout, and clears them again.
 * bind creates an InnerUnbinder whose constructor looks up each id through the Finder in the given
 * source and assigns the typed view to the matching field of the target. Each lookup is required,
 * so a missing id or a view of the wrong type makes ButterKnife throw instead of leaving the field
 * null. The caller keeps the returned Unbinder and calls unbind once, which nulls the same fields
 * and drops the target.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

/**
 * Generic over the fragment type, so a subclass of NewMenuFragment can reuse these bindings.
 */
public class NewMenuFragment$$ViewBinder<T extends com.norbevan.vcytravel.fragment.NewMenuFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh InnerUnbinder, so every id is looked up again against the given
    // source.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.fragment.NewMenuFragment> implements Unbinder {
    /**
     * Held only so that unbind can reach the fields; it becomes null after unbind, which marks the
     * bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is used only in the exception message when the id is missing or has
      // the wrong type.
      target.mIvMyPortrait = finder.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'mIvMyPortrait'", SimpleDraweeView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mTvIDCertification = finder.findRequiredViewAsType(source, R.id.tv_ID_certification, "field 'mTvIDCertification'", TextView.class);
      target.mLlOrder = finder.findRequiredViewAsType(source, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
      target.mLlPurse = finder.findRequiredViewAsType(source, R.id.ll_purse, "field 'mLlPurse'", LinearLayout.class);
      target.ll_coupon = finder.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
      target.mLlAuthenticate = finder.findRequiredViewAsType(source, R.id.ll_authenticate, "field 'mLlAuthenticate'", LinearLayout.class);
      target.mLlViolateRegulations = finder.findRequiredViewAsType(source, R.id.ll_violate_regulations, "field 'mLlViolateRegulations'", LinearLayout.class);
      target.mLlMessage = finder.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
      target.mLlConnectService = finder.findRequiredViewAsType(source, R.id.ll_connect_service, "field 'mLlConnectService'", LinearLayout.class);
      target.mLlSetting = finder.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
      target.mLlMine = finder.findRequiredViewAsType(source, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
      target.mTvUserGuide = finder.findRequiredViewAsType(source, R.id.tv_user_guide, "field 'mTvUserGuide'", TextView.class);
      target.mTvShareApp = finder.findRequiredViewAsType(source, R.id.tv_share_app, "field 'mTvShareApp'", TextView.class);
      target.mTvPrivilege = finder.findRequiredViewAsType(source, R.id.tv_privilege, "field 'mTvPrivilege'", TextView.class);
      target.tv_coupon_num = finder.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tv_coupon_num'", TextView.class);
      // Field and id names differ here: mLayoutBtnWish comes from ll_wish, and below,
      // mTextUserLevel and ll_serviceGroup also use ids with other spellings, so renaming either
      // side means editing these lines.
      target.mLayoutBtnWish = finder.findRequiredViewAsType(source, R.id.ll_wish, "field 'mLayoutBtnWish'", LinearLayout.class);
      target.mLlLongOrder = finder.findRequiredViewAsType(source, R.id.ll_long_order, "field 'mLlLongOrder'", LinearLayout.class);
      target.ll_owener = finder.findRequiredViewAsType(source, R.id.ll_owener, "field 'll_owener'", LinearLayout.class);
      target.mTextUserLevel = finder.findRequiredViewAsType(source, R.id.frag_menu_text_user_level, "field 'mTextUserLevel'", TextView.class);
      target.ll_carOwner = finder.findRequiredViewAsType(source, R.id.ll_carOwner, "field 'll_carOwner'", LinearLayout.class);
      target.ll_serviceGroup = finder.findRequiredViewAsType(source, R.id.ll_service_group, "field 'll_serviceGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first one nulled target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the view hierarchy while the fragment lives on; this list
      // must mirror the assignments in the constructor.
      target.mIvMyPortrait = null;
      target.mTvName = null;
      target.mTvIDCertification = null;
      target.mLlOrder = null;
      target.mLlPurse = null;
      target.ll_coupon = null;
      target.mLlAuthenticate = null;
      target.mLlViolateRegulations = null;
      target.mLlMessage = null;
      target.mLlConnectService = null;
      target.mLlSetting = null;
      target.mLlMine = null;
      target.mTvUserGuide = null;
      target.mTvShareApp = null;
      target.mTvPrivilege = null;
      target.tv_coupon_num = null;
      target.mLayoutBtnWish = null;
      target.mLlLongOrder = null;
      target.ll_owener = null;
      target.mTextUserLevel = null;
      target.ll_carOwner = null;
      target.ll_serviceGroup = null;

      // Clearing the reference arms the guard at the top of unbind.
      this.target = null;
    }
  }
}
