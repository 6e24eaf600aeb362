/*
 * Binds the two list views of SelectBranchListActivity by id and clears them again on unbind. The
 * constructor looks up list_view_category as a ListView and list_view_address as a
 * PinnedHeaderListView through the Finder. Each lookup is required, so a layout missing either id
 * fails at bind time.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class SelectBranchListActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.SelectBranchListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.SelectBranchListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListViewCategory = finder.findRequiredViewAsType(source, R.id.list_view_category, "field 'mListViewCategory'", ListView.class);
      target.mListViewAddress = finder.findRequiredViewAsType(source, R.id.list_view_address, "field 'mListViewAddress'", PinnedHeaderListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListViewCategory = null;
      target.mListViewAddress = null;

      this.target = null;
    }
  }
}
