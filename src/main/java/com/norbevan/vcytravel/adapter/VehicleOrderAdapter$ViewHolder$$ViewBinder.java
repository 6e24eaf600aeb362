/*
 * Assigns the four TextView fields of a VehicleOrderAdapter.ViewHolder from its row view and nulls
 * them on unbind. bind returns an InnerUnbinder whose constructor performs the lookups and which
 * holds the holder until unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class VehicleOrderAdapter$ViewHolder$$ViewBinder<T extends VehicleOrderAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleOrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * The lookups run in field order on source. Any id absent from the row layout, or bound to a
     * view that is not a TextView, stops the bind with an error naming the field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_veh_order_start_time = finder.findRequiredViewAsType(source, R.id.tv_veh_order_start_time, "field 'tv_veh_order_start_time'", TextView.class);
      target.tv_veh_order_end_time = finder.findRequiredViewAsType(source, R.id.tv_veh_order_end_time, "field 'tv_veh_order_end_time'", TextView.class);
      target.tv_veh_order_mileage = finder.findRequiredViewAsType(source, R.id.tv_veh_order_mileage, "field 'tv_veh_order_mileage'", TextView.class);
      target.tv_veh_order_money = finder.findRequiredViewAsType(source, R.id.tv_veh_order_money, "field 'tv_veh_order_money'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against clearing twice, since target is set to null at the end of the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_veh_order_start_time = null;
      target.tv_veh_order_end_time = null;
      target.tv_veh_order_mileage = null;
      target.tv_veh_order_money = null;

      this.target = null;
    }
  }
}
