/*
 * Looks up eleven views of a ShareActivity by resource id and stores them in the activity's
 * package-private fields, then sets those fields back to null on request. bind passes the work to
 * InnerUnbinder. Its constructor does every lookup and keeps the target so that unbind can clear
 * the same fields later. Each binding can be unbound once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // By the time this Unbinder is returned, every lookup has already run inside its constructor.
    // It is the only handle for clearing these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShareActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id here must exist in the bound layout with the stated view type, or the required
      // lookup fails. The quoted field name is the label passed in for that failure.
      target.mLlWeChat = finder.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWeChat'", LinearLayout.class);
      target.mLlWechatMoments = finder.findRequiredViewAsType(source, R.id.ll_wechat_moments, "field 'mLlWechatMoments'", LinearLayout.class);
      target.mLlSina = finder.findRequiredViewAsType(source, R.id.ll_sina, "field 'mLlSina'", LinearLayout.class);
      target.mLlQq = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
      target.mLlQzone = finder.findRequiredViewAsType(source, R.id.ll_qzone, "field 'mLlQzone'", LinearLayout.class);
      target.mLlShareHint = finder.findRequiredViewAsType(source, R.id.ll_share_hint, "field 'mLlShareHint'", LinearLayout.class);
      target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
      target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_new_title, "field 'mTitle'", TextView.class);
      target.tvOld = finder.findRequiredViewAsType(source, R.id.tv_old, "field 'tvOld'", TextView.class);
      target.tvNew = finder.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
      target.rootShare = finder.findRequiredViewAsType(source, R.id.root_share, "field 'rootShare'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlWeChat = null;
      target.mLlWechatMoments = null;
      target.mLlSina = null;
      target.mLlQq = null;
      target.mLlQzone = null;
      target.mLlShareHint = null;
      target.mIvShare = null;
      target.mTitle = null;
      target.tvOld = null;
      target.tvNew = null;
      target.rootShare = null;

      // Clearing the reference marks this binding as used up and stops it from holding the
      // activity.
      this.target = null;
    }
  }
}
