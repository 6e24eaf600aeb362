/*
 * Binds the five views of the vehicle order screen into the activity's fields and clears them
 * again. bind hands the work to InnerUnbinder, whose constructor looks up each id through the
 * Finder as a required view of the given type. The quoted field name is the one used in the
 * lookup's error message. unbind nulls those fields and then its own target reference.
 */
package com.norbevan.vcytravel.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class VehicleOrderActivity$$ViewBinder<T extends VehicleOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleOrderActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvThisMonthNum = finder.findRequiredViewAsType(source, R.id.tv_thisMonth_num, "field 'mTvThisMonthNum'", TextView.class);
      target.mTvThisMonthMoney = finder.findRequiredViewAsType(source, R.id.tv_thisMonth_money, "field 'mTvThisMonthMoney'", TextView.class);
      target.mListViewVehOrder = finder.findRequiredViewAsType(source, R.id.list_view_veh_order, "field 'mListViewVehOrder'", ScrollListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout1, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map_carOrder, "field 'mMapView'", TextureMapView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws, so unbind may be called only
      // once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvThisMonthNum = null;
      target.mTvThisMonthMoney = null;
      target.mListViewVehOrder = null;
      target.mRefreshLayout = null;
      target.mMapView = null;

      // Dropping the reference releases the activity and marks this unbinder as used up.
      this.target = null;
    }
  }
}
