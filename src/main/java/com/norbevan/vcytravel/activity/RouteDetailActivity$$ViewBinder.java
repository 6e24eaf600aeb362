/*
 * Connects RouteDetailActivity's view fields to the views in its layout and later clears them.
 * bind creates an InnerUnbinder. Its constructor looks up each of the nine ids through the Finder
 * and assigns the result to the matching field on the target. unbind sets those same fields back
 * to null and drops its own reference to the target, so it works only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ProgressWebView;

public class RouteDetailActivity$$ViewBinder<T extends RouteDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RouteDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: findRequiredViewAsType fails if the id is absent from source or
     * the view is not of the given class. The quoted field name is used in that failure's message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
      target.mLlShareHint = finder.findRequiredViewAsType(source, R.id.ll_share_hint, "field 'mLlShareHint'", LinearLayout.class);
      target.mLlWechat = finder.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
      target.mLlWechatMoments = finder.findRequiredViewAsType(source, R.id.ll_wechat_moments, "field 'mLlWechatMoments'", LinearLayout.class);
      target.mLlSina = finder.findRequiredViewAsType(source, R.id.ll_sina, "field 'mLlSina'", LinearLayout.class);
      target.mLlQq = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
      target.mLlQzone = finder.findRequiredViewAsType(source, R.id.ll_qzone, "field 'mLlQzone'", LinearLayout.class);
      target.mRootShare = finder.findRequiredViewAsType(source, R.id.root_share, "field 'mRootShare'", LinearLayout.class);
      target.mIvShareDialogBackground = finder.findRequiredViewAsType(source, R.id.iv_share_dialog_background, "field 'mIvShareDialogBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already run, so a second unbind call throws
      // instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;
      target.mLlShareHint = null;
      target.mLlWechat = null;
      target.mLlWechatMoments = null;
      target.mLlSina = null;
      target.mLlQq = null;
      target.mLlQzone = null;
      target.mRootShare = null;
      target.mIvShareDialogBackground = null;

      // Clearing the target last is what makes the guard above fire on any repeat call.
      this.target = null;
    }
  }
}
