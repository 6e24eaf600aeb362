/*
 * Attaches the views of a WishAngleTaskActivity to its view fields and later detaches them. bind
 * creates an InnerUnbinder whose constructor looks up each id in the source through the Finder and
 * stores the typed view in the matching field of the target. unbind sets those same sixteen fields
 * to null and then drops its own reference to the target, so each unbinder can clear its bindings
 * only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class WishAngleTaskActivity$$ViewBinder<T extends WishAngleTaskActivity> implements ViewBinder<T> {
  /**
   * Returns a fresh unbinder. All lookups happen inside its constructor, so every field below is
   * already set when bind returns.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WishAngleTaskActivity> implements Unbinder {
    /**
     * Held only until unbind runs; a null value here marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails at once if the id is absent from source or the view is not of the given
      // class; the quoted field name is used in that failure message.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvServiceNum = finder.findRequiredViewAsType(source, R.id.tv_service_num, "field 'tvServiceNum'", TextView.class);
      target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
      target.tvServiceType = finder.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
      target.tvServiceStatus = finder.findRequiredViewAsType(source, R.id.tv_service_status, "field 'tvServiceStatus'", TextView.class);
      target.tvIsverfied = finder.findRequiredViewAsType(source, R.id.tv_isverfied, "field 'tvIsverfied'", TextView.class);
      target.tvRewards = finder.findRequiredViewAsType(source, R.id.tv_rewards, "field 'tvRewards'", TextView.class);
      target.llServiceData = finder.findRequiredViewAsType(source, R.id.ll_service_data, "field 'llServiceData'", LinearLayout.class);
      target.ivMyPortrait = finder.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'ivMyPortrait'", SimpleDraweeView.class);
      target.btnResponse = finder.findRequiredViewAsType(source, R.id.btn_response, "field 'btnResponse'", Button.class);
      target.mSrl = finder.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
      // The field llMyReward is paired with the id ll_reawad, so renaming either side must keep
      // this pair in step with the layout and the activity.
      target.llMyReward = finder.findRequiredViewAsType(source, R.id.ll_reawad, "field 'llMyReward'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call lands here, because the first call nulls the reference at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field lets the views be released even while the activity object itself is
      // still referenced.
      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvServiceNum = null;
      target.tvUserName = null;
      target.tvServiceType = null;
      target.tvServiceStatus = null;
      target.tvIsverfied = null;
      target.tvRewards = null;
      target.llServiceData = null;
      target.ivMyPortrait = null;
      target.btnResponse = null;
      target.mSrl = null;
      target.llMyReward = null;

      this.target = null;
    }
  }
}
