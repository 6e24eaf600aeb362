/*
 * Binds four view fields of a DiscountVehicleFragment to views looked up by id in a given source,
 * and clears them again on request. bind creates an InnerUnbinder, whose constructor does every
 * lookup at once. The same object later nulls those fields in unbind, so each binding is undone by
 * the unbinder that bind returned.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class DiscountVehicleFragment$$ViewBinder<T extends DiscountVehicleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscountVehicleFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required; the description string names the field in the error raised when
      // the view is absent or of another type.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ScrollListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mTextView = finder.findRequiredViewAsType(source, R.id.layout_cancel_remind, "field 'mTextView'", TextView.class);
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each returned unbinder can be
      // used only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mRefreshLayout = null;
      target.mTextView = null;
      target.mScrollView = null;

      this.target = null;
    }
  }
}
