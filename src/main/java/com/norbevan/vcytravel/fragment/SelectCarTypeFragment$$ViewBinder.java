/*
 * Looks up the car list, pull-refresh layout and empty-state layout of SelectCarTypeFragment by id
 * and stores them in its fields. bind creates an InnerUnbinder, which performs the lookups in its
 * constructor and keeps the target. unbind later sets the same three fields to null and can
 * succeed only once.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;

public class SelectCarTypeFragment$$ViewBinder<T extends SelectCarTypeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectCarTypeFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups throw when the inflated layout lacks one of these ids, so the fragment
      // never runs with these fields unset.
      target.mListViewCar = finder.findRequiredViewAsType(source, R.id.list_view_car, "field 'mListViewCar'", ListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipy_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mLayoutEmpty = finder.findRequiredViewAsType(source, R.id.lv_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, and a repeat call is refused.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListViewCar = null;
      target.mRefreshLayout = null;
      target.mLayoutEmpty = null;

      // Clearing the reference is what makes the next unbind throw.
      this.target = null;
    }
  }
}
