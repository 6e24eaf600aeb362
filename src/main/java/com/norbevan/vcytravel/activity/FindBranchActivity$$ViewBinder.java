/*
 * Connects the four views of the branch-search screen to their activity fields and clears them
 * again. bind hands the work to InnerUnbinder, whose constructor fills every field at once and
 * whose unbind resets them to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class FindBranchActivity$$ViewBinder<T extends FindBranchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FindBranchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a layout lacking one of these ids or holding a
      // different widget class fails during binding rather than later.
      target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
      target.mIvSearchClear = finder.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
      target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
      target.mResultListView = finder.findRequiredViewAsType(source, R.id.lv_location, "field 'mResultListView'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding is allowed once; a second call finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_search = null;
      target.mIvSearchClear = null;
      target.emptyView = null;
      target.mResultListView = null;

      this.target = null;
    }
  }
}
