/*
 * Fills the single ListView field of a UsableDiscountActivity from its layout and clears it again.
 * The InnerUnbinder constructor looks the view up by id through the Finder. unbind nulls the field
 * and drops the target, so a second unbind throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class UsableDiscountActivity$$ViewBinder<T extends UsableDiscountActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UsableDiscountActivity> implements Unbinder {

    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing list_view id, or a view there that is not a ListView, makes this required lookup
      // throw.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      

      target.mListView = null;

      this.target = null;
    }
  }
}
