/*
 * Looks up the recycler list and the no-message text in a MyMessageActivity's views and stores
 * them in its fields. The returned unbinder later sets both fields back to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyMessageActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing or the view has another type. The quoted field name
     * goes into that exception's message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mTvNoMessage = finder.findRequiredViewAsType(source, R.id.tv_no_message, "field 'mTvNoMessage'", TextView.class);
    }

    /**
     * After the first call target is null, so a second call throws instead of clearing anything.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;
      target.mTvNoMessage = null;

      this.target = null;
    }
  }
}
