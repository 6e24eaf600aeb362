/*
 * Binds the map view of the parking branch screen to the activity's mMapView field and clears it
 * on unbind. bind creates an InnerUnbinder that does the lookup in its constructor. unbind drops
 * both the field and the target, so a second call throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.norbevan.vcytravel.R;

public class ParkingBranchActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.ParkingBranchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.ParkingBranchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view with id map is looked up in source and cast to TextureMapView.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;

      this.target = null;
    }
  }
}
