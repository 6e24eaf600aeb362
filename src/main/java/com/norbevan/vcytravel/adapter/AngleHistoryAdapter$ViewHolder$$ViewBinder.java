/*
 * Fills the five view fields of an AngleHistoryAdapter row holder (head image, service type, time,
 * name and status) by required lookups in the source, and nulls them on unbind. The InnerUnbinder
 * constructor does the lookups and keeps the target, so the same object clears them later.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AngleHistoryAdapter$ViewHolder$$ViewBinder<T extends AngleHistoryAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AngleHistoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id must exist and match the given view type; the quoted field name labels the error
      // raised otherwise.
      target.itemHead = finder.findRequiredViewAsType(source, R.id.iv_angli_image, "field 'itemHead'", ImageView.class);
      target.itemServiceType = finder.findRequiredViewAsType(source, R.id.tv_service_type_item, "field 'itemServiceType'", TextView.class);
      target.itemTime = finder.findRequiredViewAsType(source, R.id.item_angle_time, "field 'itemTime'", TextView.class);
      target.itemName = finder.findRequiredViewAsType(source, R.id.item_angle_name, "field 'itemName'", TextView.class);
      target.itemStatus = finder.findRequiredViewAsType(source, R.id.item_angle_status, "field 'itemStatus'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: after the first unbind it is null, so a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemHead = null;
      target.itemServiceType = null;
      target.itemTime = null;
      target.itemName = null;
      target.itemStatus = null;

      this.target = null;
    }
  }
}
