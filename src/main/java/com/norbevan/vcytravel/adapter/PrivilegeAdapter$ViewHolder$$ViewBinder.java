/*
 * Binds the eight views of a car list row to a PrivilegeAdapter.ViewHolder. InnerUnbinder's
 * constructor finds each required view in the source by id, casts it to its widget type and
 * assigns it to the matching holder field. The picture is a SimpleDraweeView and the rest are
 * TextViews. unbind reverses this by nulling every field, then drops the target reference.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class PrivilegeAdapter$ViewHolder$$ViewBinder<T extends PrivilegeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivilegeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name appears in the error raised when the layout lacks this id, because a
      // required lookup fails instead of returning null.
      target.sdvCarlistPictrue = finder.findRequiredViewAsType(source, R.id.sdv_carlist_pictrue, "field 'sdvCarlistPictrue'", SimpleDraweeView.class);
      target.tvCarlistType = finder.findRequiredViewAsType(source, R.id.tv_carlist_type, "field 'tvCarlistType'", TextView.class);
      target.tvCarlistPlatenumber = finder.findRequiredViewAsType(source, R.id.tv_carlist_platenumber, "field 'tvCarlistPlatenumber'", TextView.class);
      target.tvCarlistCompany = finder.findRequiredViewAsType(source, R.id.tv_carlist_company, "field 'tvCarlistCompany'", TextView.class);
      target.tvCarlistDistance = finder.findRequiredViewAsType(source, R.id.tv_carlist_distance, "field 'tvCarlistDistance'", TextView.class);
      target.tvCarlistLocation = finder.findRequiredViewAsType(source, R.id.tv_carlist_location, "field 'tvCarlistLocation'", TextView.class);
      target.tvCarlistPrice = finder.findRequiredViewAsType(source, R.id.tv_carlist_price, "field 'tvCarlistPrice'", TextView.class);
      target.tv_cell = finder.findRequiredViewAsType(source, R.id.tv_cell, "field 'tv_cell'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sdvCarlistPictrue = null;
      target.tvCarlistType = null;
      target.tvCarlistPlatenumber = null;
      target.tvCarlistCompany = null;
      target.tvCarlistDistance = null;
      target.tvCarlistLocation = null;
      target.tvCarlistPrice = null;
      target.tv_cell = null;

      this.target = null;
    }
  }
}
