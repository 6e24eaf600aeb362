/*
 * Binds the three views of the owner's vehicle list screen (the list, the add button and the back
 * container) to the activity's fields, and clears them again on unbind. bind builds an
 * InnerUnbinder whose constructor does all the lookups at once. unbind nulls those fields and the
 * unbinder's own target, so calling unbind a second time throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.MyListView;

public class OwnerOccupancyActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.OwnerOccupancyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.OwnerOccupancyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id in source and casts it to the given class. The quoted
      // field name is used to describe a failed lookup.
      target.lv_mycar = finder.findRequiredViewAsType(source, R.id.lv_mycar, "field 'lv_mycar'", MyListView.class);
      target.btn_add_car = finder.findRequiredViewAsType(source, R.id.btn_add_car, "field 'btn_add_car'", Button.class);
      target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run on this instance.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_mycar = null;
      target.btn_add_car = null;
      target.ll_image_back = null;

      this.target = null;
    }
  }
}
