/*
 * Looks up the eight views of the service detail screen by id and assigns each one to the matching
 * field of the target activity, then sets them all to null on unbind. The lookups run in the
 * InnerUnbinder constructor, which bind calls directly. Each lookup uses findRequiredViewAsType
 * with the quoted field name as the description of the view it expects.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class UserServiceHistoryDetailActivity$$ViewBinder<T extends UserServiceHistoryDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new UserServiceHistoryDetailActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserServiceHistoryDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextServiceName = finder.findRequiredViewAsType(source, R.id.act_angel_service_name, "field 'mTextServiceName'", TextView.class);
      target.mTextServiceOrder = finder.findRequiredViewAsType(source, R.id.act_angel_service_order, "field 'mTextServiceOrder'", TextView.class);
      target.mTextRewardNum = finder.findRequiredViewAsType(source, R.id.act_angel_reward_num, "field 'mTextRewardNum'", TextView.class);
      target.mTextServiceTime = finder.findRequiredViewAsType(source, R.id.act_angel_service_time, "field 'mTextServiceTime'", TextView.class);
      target.mTextAngelName = finder.findRequiredViewAsType(source, R.id.act_angel_angel_name, "field 'mTextAngelName'", TextView.class);
      target.mTextServiceStatus = finder.findRequiredViewAsType(source, R.id.act_angel_service_status, "field 'mTextServiceStatus'", TextView.class);
      target.mImageServiceImage = finder.findRequiredViewAsType(source, R.id.act_help_person_image, "field 'mImageServiceImage'", ImageView.class);
      target.mSrl = finder.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextServiceName = null;
      target.mTextServiceOrder = null;
      target.mTextRewardNum = null;
      target.mTextServiceTime = null;
      target.mTextAngelName = null;
      target.mTextServiceStatus = null;
      target.mImageServiceImage = null;
      target.mSrl = null;

      // Dropping the reference keeps this unbinder from holding the activity after its views are
      // cleared.
      this.target = null;
    }
  }
}
