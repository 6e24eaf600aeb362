/*
 * Binds ServiceGroupActivity's list and refresh views by looking them up by id in the given source
 * and assigning them to the activity's fields, and clears those fields on unbind. The returned
 * InnerUnbinder holds the target, so unbind works once; a second call finds the target null and
 * throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class ServiceGroupActivity$$ViewBinder<T extends ServiceGroupActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServiceGroupActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error raised when the id is absent or the view is
      // not of the requested type.
      target.mListViewServerGroup = finder.findRequiredViewAsType(source, R.id.list_view_server_group, "field 'mListViewServerGroup'", ScrollListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout2, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListViewServerGroup = null;
      target.mRefreshLayout = null;

      this.target = null;
    }
  }
}
