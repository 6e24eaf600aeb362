/*
 * Binds the two views of a TrafficViolationActivity, an empty-state layout and the LRecyclerView
 * list, from the given source. It sets them back to null on unbind, and the InnerUnbinder holds
 * the target between the two steps.
 */
package com.norbevan.vcytravel.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class TrafficViolationActivity$$ViewBinder<T extends TrafficViolationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrafficViolationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both ids must be present in the layout with these types, or binding fails with the quoted
      // field name.
      target.rlNoData = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlNoData = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
