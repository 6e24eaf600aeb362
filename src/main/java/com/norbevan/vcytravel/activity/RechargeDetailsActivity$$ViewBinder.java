/*
 * Binds the three views of the recharge details screen into the activity's fields and clears them
 * again. bind returns an InnerUnbinder whose constructor looks up the has-list layout, the no-list
 * layout and the list by resource id; a missing view or a view of another type makes the lookup
 * fail. unbind sets all three fields and its own target to null.
 */
package com.norbevan.vcytravel.activity;

import android.support.annotation.CallSuper;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class RechargeDetailsActivity$$ViewBinder<T extends RechargeDetailsActivity> implements ViewBinder<T> {
  @Override
  @CallSuper
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeDetailsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rlHasList = finder.findRequiredViewAsType(source, R.id.rl_has_list, "field 'rlHasList'", RelativeLayout.class);
      target.rlNoList = finder.findRequiredViewAsType(source, R.id.rl_no_list, "field 'rlNoList'", RelativeLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
      T target = this.target;
      // Once the target is cleared, a repeated unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlHasList = null;
      target.rlNoList = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
