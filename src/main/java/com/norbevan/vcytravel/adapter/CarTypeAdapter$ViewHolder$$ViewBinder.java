/*
 * Assigns the car-type row holder's single text view by resource id and nulls it on unbind. The
 * lookup throws an exception naming the field if the layout lacks that id, and a second unbind
 * throws because target is already null.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class CarTypeAdapter$ViewHolder$$ViewBinder<T extends CarTypeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarTypeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_adapter_cartype = finder.findRequiredViewAsType(source, R.id.tv_adapter_cartype, "field 'tv_adapter_cartype'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_adapter_cartype = null;

      this.target = null;
    }
  }
}
