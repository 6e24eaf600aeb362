/*
 * Fills the five view fields of an AngelListAdapter row holder by looking up required views in the
 * source by id, and nulls them again on unbind. bind only builds an InnerUnbinder, whose
 * constructor does every lookup, so the returned Unbinder is the handle for clearing them later.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AngelListAdapter$ViewHolder$$ViewBinder<T extends AngelListAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound holder until unbind; a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends AngelListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id must exist in the source and be of the given view type; the quoted field name
      // labels the error raised otherwise.
      target.mTextName = finder.findRequiredViewAsType(source, R.id.item_name, "field 'mTextName'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.item_time, "field 'mTextTime'", TextView.class);
      target.mTextDistance = finder.findRequiredViewAsType(source, R.id.item_distance, "field 'mTextDistance'", TextView.class);
      target.mTextId = finder.findRequiredViewAsType(source, R.id.item_id, "field 'mTextId'", TextView.class);
      target.mRatingBar = finder.findRequiredViewAsType(source, R.id.rb_car, "field 'mRatingBar'", RatingBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one set target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextName = null;
      target.mTextTime = null;
      target.mTextDistance = null;
      target.mTextId = null;
      target.mRatingBar = null;

      this.target = null;
    }
  }
}
