/*
 * Looks up the tab strip and the pager inside the given source and stores them in the activity's
 * package-visible fields, returning an unbinder that later clears them. A second call to unbind
 * throws, because the first call nulls the target reference.
 */
package com.norbevan.vcytravel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class NewMessageActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.NewMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each bind call builds a fresh unbinder, so every binding owns its own target reference.
    return new InnerUnbinder<>(target, finder, source);
  }

  @SuppressWarnings("unused")
  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.NewMessageActivity> implements
      Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.sliding_tabs = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.order_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sliding_tabs = null;
      target.mViewPager = null;

      this.target = null;
    }
  }
}
