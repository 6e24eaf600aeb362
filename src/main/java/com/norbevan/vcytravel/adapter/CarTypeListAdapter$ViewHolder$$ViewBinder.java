/*
 * Binds the five views of a car-type list row to the holder's fields by resource id: two price
 * labels, company name, type name and picture view. unbind nulls those fields again. Each lookup
 * throws an exception naming the field when the id is missing or the view has another class.
 * unbind throws if called twice, because target is cleared on the first call.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class CarTypeListAdapter$ViewHolder$$ViewBinder<T extends CarTypeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarTypeListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.timePrice = finder.findRequiredViewAsType(source, R.id.tv_time_price, "field 'timePrice'", TextView.class);
      target.locPrice = finder.findRequiredViewAsType(source, R.id.tv_location_price, "field 'locPrice'", TextView.class);
      target.companyName = finder.findRequiredViewAsType(source, R.id.tv_cartype_company, "field 'companyName'", TextView.class);
      target.carTypeName = finder.findRequiredViewAsType(source, R.id.tv_cartype, "field 'carTypeName'", TextView.class);
      target.carPic = finder.findRequiredViewAsType(source, R.id.sdv_cartype_pic, "field 'carPic'", SimpleDraweeView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.timePrice = null;
      target.locPrice = null;
      target.companyName = null;
      target.carTypeName = null;
      target.carPic = null;

      this.target = null;
    }
  }
}
