/*
 * Finds the list view and the swipe refresh layout in a given source and assigns them to the
 * HistoricalReimbursementActivity fields. The InnerUnbinder returned by bind does the lookups when
 * constructed and holds the target until unbind nulls both fields.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;

public class HistoricalReimbursementActivity$$ViewBinder<T extends HistoricalReimbursementActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HistoricalReimbursementActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipy_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled after the fields, so a repeated unbind throws rather than clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mRefreshLayout = null;

      this.target = null;
    }
  }
}
