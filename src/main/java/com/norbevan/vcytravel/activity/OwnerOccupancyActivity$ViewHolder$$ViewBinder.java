/*
 * Binds the four views of one vehicle row (photo, car name, plate number and status label) to a
 * ViewHolder. It also nulls those fields again on unbind. The lookups run in the InnerUnbinder
 * constructor that bind creates, against the row view passed as source. After unbind the target
 * reference is dropped too, so a repeated unbind throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class OwnerOccupancyActivity$ViewHolder$$ViewBinder<T extends com.norbevan.vcytravel.activity.OwnerOccupancyActivity.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.OwnerOccupancyActivity.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id is looked up inside the row view and cast to the stated class, with the quoted
      // field name used to describe a failed lookup.
      target.ivCarImg = finder.findRequiredViewAsType(source, R.id.iv_car_img, "field 'ivCarImg'", ImageView.class);
      target.tvCartype = finder.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
      target.tvCarnumber = finder.findRequiredViewAsType(source, R.id.tv_carnumber, "field 'tvCarnumber'", TextView.class);
      target.carStatus = finder.findRequiredViewAsType(source, R.id.car_status, "field 'carStatus'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target here means this row's bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCarImg = null;
      target.tvCartype = null;
      target.tvCarnumber = null;
      target.carStatus = null;

      this.target = null;
    }
  }
}
