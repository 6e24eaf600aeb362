/*
 * Puts fifteen views of AngleHistoryDetailsActivity onto its fields by resource id: ImageViews,
 * TextViews, a LinearLayout, a RelativeLayout and a SwipeRefreshLayout. unbind sets them all back
 * to null. InnerUnbinder holds the target between bind and unbind, so unbind knows which object to
 * clear and can tell whether it already did.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AngleHistoryDetailsActivity$$ViewBinder<T extends AngleHistoryDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AngleHistoryDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup uses findRequiredViewAsType, so a view missing from the layout or of another
     * class stops the bind with an error naming the quoted field. Fields assigned before that
     * point stay set.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.actHelpPersonImage = finder.findRequiredViewAsType(source, R.id.act_help_person_image, "field 'actHelpPersonImage'", ImageView.class);
      target.actHelpPersonImageType = finder.findRequiredViewAsType(source, R.id.act_help_person_image_type, "field 'actHelpPersonImageType'", ImageView.class);
      target.actAngelServiceName = finder.findRequiredViewAsType(source, R.id.act_angel_service_name, "field 'actAngelServiceName'", TextView.class);
      target.actAngelServiceOrder = finder.findRequiredViewAsType(source, R.id.act_angel_service_order, "field 'actAngelServiceOrder'", TextView.class);
      target.actAngelServiceTime = finder.findRequiredViewAsType(source, R.id.act_angel_service_time, "field 'actAngelServiceTime'", TextView.class);
      target.tvNameType = finder.findRequiredViewAsType(source, R.id.tv_name_type, "field 'tvNameType'", TextView.class);
      target.actAngelAngelName = finder.findRequiredViewAsType(source, R.id.act_angel_angel_name, "field 'actAngelAngelName'", TextView.class);
      target.actAngelRewardNum = finder.findRequiredViewAsType(source, R.id.act_angel_reward_num, "field 'actAngelRewardNum'", TextView.class);
      target.actAngelServiceStatus = finder.findRequiredViewAsType(source, R.id.act_angel_service_status, "field 'actAngelServiceStatus'", TextView.class);
      // mSrl has to be bound, because the activity drives refresh through it from initData and
      // from both network callbacks.
      target.mSrl = finder.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws if unbind is called twice, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is nulled here, in the same order.
      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.actHelpPersonImage = null;
      target.actHelpPersonImageType = null;
      target.actAngelServiceName = null;
      target.actAngelServiceOrder = null;
      target.actAngelServiceTime = null;
      target.tvNameType = null;
      target.actAngelAngelName = null;
      target.actAngelRewardNum = null;
      target.actAngelServiceStatus = null;
      target.mSrl = null;

      // Dropping the target as well as the view fields leaves this binder holding no reference to
      // the activity.
      this.target = null;
    }
  }
}
