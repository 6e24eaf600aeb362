/*
 * Finds the tab strip and the view pager in a MyTripActivity's views and stores them in its
 * fields. unbind sets both back to null, and a second unbind throws.
 */
package com.norbevan.vcytravel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class MyTripActivity$$ViewBinder<T extends MyTripActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyTripActivity> implements Unbinder {
    protected T target;

    /**
     * The lookups run in order, and the first missing or mistyped view throws with the field name
     * in its message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.sliding_tabs = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
      target.order_viewpager = finder.findRequiredViewAsType(source, R.id.order_viewpager, "field 'order_viewpager'", ViewPager.class);
    }

    /**
     * Nulling target is what lets a repeated unbind be detected.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sliding_tabs = null;
      target.order_viewpager = null;

      this.target = null;
    }
  }
}
