/*
 * Binds the car details screen's view fields to views found in a given source by resource id, and
 * clears them again. bind hands back an InnerUnbinder, whose constructor does every lookup as soon
 * as it is created. Each lookup is a required one cast to the named widget class, so the layout
 * must hold all fifteen ids. Calling unbind nulls the same fields and then drops the target, so
 * the pair must run in order: bind once, unbind once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.norbevan.vcytravel.R;

public class MyCarDetailsActivity$$ViewBinder<T extends MyCarDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity so unbind can clear exactly the fields this constructor set; a null
   * target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends MyCarDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Assigns the fields straight onto the target in one pass. The quoted "field '...'" text is
     * the description the finder uses to name the field when a view is absent or of the wrong
     * class.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvCarnumber = finder.findRequiredViewAsType(source, R.id.tv_carnumber, "field 'tvCarnumber'", TextView.class);
      target.tvCarStatus = finder.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", TextView.class);
      target.tvIncome = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.llCarControl = finder.findRequiredViewAsType(source, R.id.ll_car_control, "field 'llCarControl'", LinearLayout.class);
      target.tvOnline = finder.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
      target.tvOffline = finder.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
      target.llOnoff = finder.findRequiredViewAsType(source, R.id.ll_onoff, "field 'llOnoff'", LinearLayout.class);
      target.llHistoryOrder = finder.findRequiredViewAsType(source, R.id.ll_history_order, "field 'llHistoryOrder'", LinearLayout.class);
      // The map view is found under the map_usecar id, not an id that matches its field name.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map_usecar, "field 'mMapView'", MapView.class);
      target.ll_usecar = finder.findRequiredViewAsType(source, R.id.ll_usecar, "field 'll_usecar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one set target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvCarnumber = null;
      target.tvCarStatus = null;
      target.tvIncome = null;
      target.llCarControl = null;
      target.tvOnline = null;
      target.tvOffline = null;
      target.llOnoff = null;
      target.llHistoryOrder = null;
      target.mMapView = null;
      target.ll_usecar = null;

      // Dropping the reference last means a failure while nulling fields leaves the target set, so
      // the guard above does not report the bindings as cleared.
      this.target = null;
    }
  }
}
