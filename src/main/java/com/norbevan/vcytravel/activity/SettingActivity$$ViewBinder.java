/*
 * Wires SettingActivity's view fields to the views found in a given source and later releases
 * them. bind returns an InnerUnbinder whose constructor does every lookup at once, so the fields
 * are filled as soon as bind returns. The unbinder keeps the target so unbind can null the same
 * fourteen fields. A second unbind finds the stored target already cleared and throws, so each
 * binding can be released only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * There is no separate setup step; the unbinder's constructor performs all lookups before this
   * returns.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of another class fails here rather than
      // leaving a null field. The quoted text names the field that lookup was for.
      target.mLlChangePassword = finder.findRequiredViewAsType(source, R.id.ll_change_password, "field 'mLlChangePassword'", LinearLayout.class);
      target.tvChangePsd = finder.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tvChangePsd'", TextView.class);
      target.tvIntroduce = finder.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
      target.tvShare = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
      target.tvAbout = finder.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
      target.tvService = finder.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
      target.tv_rent = finder.findRequiredViewAsType(source, R.id.tv_rent, "field 'tv_rent'", TextView.class);
      target.tvVersionUpdate = finder.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
      target.tvCancellationAccount = finder.findRequiredViewAsType(source, R.id.tv_Cancellation_account, "field 'tvCancellationAccount'", TextView.class);
      target.btnExit = finder.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
      target.mTvCache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
      target.tvClearCache = finder.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
      target.mLayoutBtnChangePhone = finder.findRequiredViewAsType(source, R.id.act_setting_layout_btn_change_phone, "field 'mLayoutBtnChangePhone'", TextView.class);
      target.mUserPrivacy = finder.findRequiredViewAsType(source, R.id.user_privacy, "field 'mUserPrivacy'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // After the first unbind the stored target is null, so a repeat call throws instead of
      // silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlChangePassword = null;
      target.tvChangePsd = null;
      target.tvIntroduce = null;
      target.tvShare = null;
      target.tvAbout = null;
      target.tvService = null;
      target.tv_rent = null;
      target.tvVersionUpdate = null;
      target.tvCancellationAccount = null;
      target.btnExit = null;
      target.mTvCache = null;
      target.tvClearCache = null;
      target.mLayoutBtnChangePhone = null;
      target.mUserPrivacy = null;

      // Dropping the reference arms the guard above and stops this unbinder from holding the
      // activity.
      this.target = null;
    }
  }
}
