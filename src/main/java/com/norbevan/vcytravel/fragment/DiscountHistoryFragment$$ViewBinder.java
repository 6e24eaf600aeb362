/*
 * Binds DiscountHistoryFragment's list, refresh layout and cancel-remind text view by resource id,
 * and nulls them again on unbind. bind returns an InnerUnbinder whose constructor does all three
 * required lookups immediately and keeps the target, so that unbind clears exactly the same
 * fields.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class DiscountHistoryFragment$$ViewBinder<T extends DiscountHistoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscountHistoryFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails at bind time, naming the quoted field, if the id is missing
      // from source or the view has another type.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ScrollListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mLayoutCancelRemind = finder.findRequiredViewAsType(source, R.id.layout_cancel_remind, "field 'mLayoutCancelRemind'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Once the fields are cleared, target is null, so a repeated unbind throws rather than
      // running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mRefreshLayout = null;
      target.mLayoutCancelRemind = null;

      this.target = null;
    }
  }
}
