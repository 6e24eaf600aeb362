/*
 * Finds the invoice list screen's refresh layout, list and apply button in a source view hierarchy
 * and assigns them to the activity; unbind clears them again.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;

public class InvoiceListActivity$$ViewBinder<T extends InvoiceListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) { return new InnerUnbinder<>(target, finder, source); }

  protected static class InnerUnbinder<T extends InvoiceListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // If any of these ids is missing, or is bound to a view of another class, the lookup throws
      // with the quoted field name in its message.
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipy_refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
      target.mTextBtnApply = finder.findRequiredViewAsType(source, R.id.text_btn_apply_invoice, "field 'mTextBtnApply'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTextBtnApply = null;

      this.target = null;
    }
  }
}
