/*
 * Sets, and later clears, the single TextView field of a UserGuideAdapter.NormalHolder;
 * InnerUnbinder does the lookup in its constructor and keeps the holder until its one allowed
 * unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class UserGuideAdapter$NormalHolder$$ViewBinder<T extends UserGuideAdapter.NormalHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserGuideAdapter.NormalHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTVCarGuide = finder.findRequiredViewAsType(source, R.id.tv_car_guide, "field 'mTVCarGuide'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing twice is rejected: after the first unbind target is null, so this throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTVCarGuide = null;

      this.target = null;
    }
  }
}
