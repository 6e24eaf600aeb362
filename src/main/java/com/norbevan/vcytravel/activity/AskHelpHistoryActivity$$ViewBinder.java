/*
 * Binds the activity's rvList view into its mRvList field and clears it again. bind creates an
 * InnerUnbinder, which looks the view up through the Finder when it is constructed. unbind nulls
 * both the field and the unbinder's own target reference.
 */
package com.norbevan.vcytravel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class AskHelpHistoryActivity$$ViewBinder<T extends AskHelpHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AskHelpHistoryActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds the target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;

      this.target = null;
    }
  }
}
