/*
 * Connects a CarListAdapter.ViewHolder to its row layout for ButterKnife. bind creates an
 * InnerUnbinder whose constructor looks up ten views by id and stores each one in the matching
 * holder field; unbind later clears those same fields.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

/**
 * The holder fields are written directly from here, so they must stay non-private and keep these
 * exact names and types.
 */
public class CarListAdapter$ViewHolder$$ViewBinder<T extends CarListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent from the row or the view has a different
      // type. The quoted field name is used in that error message.
      target.sdvCarlistPictrue = finder.findRequiredViewAsType(source, R.id.sdv_carlist_pictrue, "field 'sdvCarlistPictrue'", SimpleDraweeView.class);
      target.tvCarlistType = finder.findRequiredViewAsType(source, R.id.tv_carlist_type, "field 'tvCarlistType'", TextView.class);
      target.tvCarlistPlatenumber = finder.findRequiredViewAsType(source, R.id.tv_carlist_platenumber, "field 'tvCarlistPlatenumber'", TextView.class);
      target.tvCarlistCompany = finder.findRequiredViewAsType(source, R.id.tv_carlist_company, "field 'tvCarlistCompany'", TextView.class);
      target.tvCarlistDistance = finder.findRequiredViewAsType(source, R.id.tv_carlist_distance, "field 'tvCarlistDistance'", TextView.class);
      target.tvCarlistLocation = finder.findRequiredViewAsType(source, R.id.tv_carlist_location, "field 'tvCarlistLocation'", TextView.class);
      target.tvCarlistPrice = finder.findRequiredViewAsType(source, R.id.tv_carlist_price, "field 'tvCarlistPrice'", TextView.class);
      target.tvCell = finder.findRequiredViewAsType(source, R.id.tv_cell, "field 'tvCell'", TextView.class);
      target.tvLeftKm = finder.findRequiredViewAsType(source, R.id.tv_left_km, "field 'tvLeftKm'", TextView.class);
      target.mLlCarDetail = finder.findRequiredViewAsType(source, R.id.ll_car_detail, "field 'mLlCarDetail'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field drops the holder's references to the row views.
      target.sdvCarlistPictrue = null;
      target.tvCarlistType = null;
      target.tvCarlistPlatenumber = null;
      target.tvCarlistCompany = null;
      target.tvCarlistDistance = null;
      target.tvCarlistLocation = null;
      target.tvCarlistPrice = null;
      target.tvCell = null;
      target.tvLeftKm = null;
      target.mLlCarDetail = null;

      // Clearing target marks the bindings as released; this is what the null check above tests.
      this.target = null;
    }
  }
}
