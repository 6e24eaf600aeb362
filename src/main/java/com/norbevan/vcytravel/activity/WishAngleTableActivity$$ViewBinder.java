/*
 * Binds the views of a WishAngleTableActivity to its fields and clears them again. bind hands the
 * finder, target and source to InnerUnbinder. Its constructor looks up each view by resource id
 * and assigns it with the required type. unbind later nulls every one of those fields and drops
 * the target reference, so it may run only once per binding.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

/**
 * The bound on T lets one binder serve the activity and any subclass, since every field written is
 * declared in WishAngleTableActivity.
 */
public class WishAngleTableActivity$$ViewBinder<T extends WishAngleTableActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen inside the constructor, so the returned Unbinder is the only handle for
    // releasing these views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WishAngleTableActivity> implements Unbinder {
    /**
     * Non-null from binding until unbind; its null state marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Butter Knife's required lookup throws when the id is missing from source or the view is
      // not of the given class. The quoted string names the field in that error.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvServiceTimes = finder.findRequiredViewAsType(source, R.id.tv_service_times, "field 'tvServiceTimes'", TextView.class);
      target.tvTotalReawrd = finder.findRequiredViewAsType(source, R.id.tv_total_reawrd, "field 'tvTotalReawrd'", TextView.class);
      target.tvEvaluation = finder.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
      target.tvAngleStatus = finder.findRequiredViewAsType(source, R.id.tv_angle_status, "field 'tvAngleStatus'", TextView.class);
      target.btnStartToEnd = finder.findRequiredViewAsType(source, R.id.btn_start_to_end, "field 'btnStartToEnd'", Button.class);
      // The id and the field name differ here: the view with id img_logo fills ivMyImage.
      target.ivMyImage = finder.findRequiredViewAsType(source, R.id.img_logo, "field 'ivMyImage'", ImageView.class);
      target.tvAngleId = finder.findRequiredViewAsType(source, R.id.tv_angle_id, "field 'tvAngleId'", TextView.class);
      target.mSrl = finder.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
      target.mTextPoint = finder.findRequiredViewAsType(source, R.id.text_point, "field 'mTextPoint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call after clearing throws instead of passing silently, so a double unbind shows
      // up at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvServiceTimes = null;
      target.tvTotalReawrd = null;
      target.tvEvaluation = null;
      target.tvAngleStatus = null;
      target.btnStartToEnd = null;
      target.ivMyImage = null;
      target.tvAngleId = null;
      target.mSrl = null;
      target.mTextPoint = null;

      // The target is dropped last so that the check above catches any later call and this object
      // no longer keeps the activity reachable.
      this.target = null;
    }
  }
}
