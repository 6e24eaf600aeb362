/*
 * Connects the renewal order detail screen's view fields to its layout and later releases them.
 * bind creates an InnerUnbinder. Its constructor looks up each of the thirteen views by resource
 * ID in the given source and stores each one in the matching field of the activity. The returned
 * unbinder keeps the activity so that unbind can set the same thirteen fields back to null, and it
 * can do that only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class RenewalOrderDetailActivity$$ViewBinder<T extends RenewalOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Finder and source are used only during construction; the unbinder keeps no reference to
    // them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RenewalOrderDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing ID, or a view of another type, makes the lookup fail,
      // and the quoted text names the field in that error.
      target.mImageCar = finder.findRequiredViewAsType(source, R.id.image_car, "field 'mImageCar'", ImageView.class);
      target.mTvVehicleNo = finder.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'mTvVehicleNo'", TextView.class);
      target.mTvVehicleType = finder.findRequiredViewAsType(source, R.id.tv_vehicle_type, "field 'mTvVehicleType'", TextView.class);
      target.mTvVehicleConfigure = finder.findRequiredViewAsType(source, R.id.tv_vehicle_configure, "field 'mTvVehicleConfigure'", TextView.class);
      target.mTvDayRentString = finder.findRequiredViewAsType(source, R.id.tv_day_rent_string, "field 'mTvDayRentString'", TextView.class);
      target.mTvPicModelAndAate = finder.findRequiredViewAsType(source, R.id.tv_pic_model_and_aate, "field 'mTvPicModelAndAate'", TextView.class);
      target.mTvPickNameAndDate = finder.findRequiredViewAsType(source, R.id.tv_pick_name_and_date, "field 'mTvPickNameAndDate'", TextView.class);
      target.mTvReturnModelAndDate = finder.findRequiredViewAsType(source, R.id.tv_return_model_and_date, "field 'mTvReturnModelAndDate'", TextView.class);
      target.mTvReturnNameAndDate = finder.findRequiredViewAsType(source, R.id.tv_return_name_and_date, "field 'mTvReturnNameAndDate'", TextView.class);
      target.mOrderListView = finder.findRequiredViewAsType(source, R.id.order_list_view, "field 'mOrderListView'", ScrollListView.class);
      target.mLayoutOrderMoney = finder.findRequiredViewAsType(source, R.id.layout_order_money, "field 'mLayoutOrderMoney'", LinearLayout.class);
      target.mRenewalListView = finder.findRequiredViewAsType(source, R.id.renewal_list_view, "field 'mRenewalListView'", ScrollListView.class);
      target.mLayoutRenewalMoney = finder.findRequiredViewAsType(source, R.id.layout_renewal_money, "field 'mLayoutRenewalMoney'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the end of this method clears the stored target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Setting every field to null drops the activity's references to its views once bindings are
      // cleared.
      target.mImageCar = null;
      target.mTvVehicleNo = null;
      target.mTvVehicleType = null;
      target.mTvVehicleConfigure = null;
      target.mTvDayRentString = null;
      target.mTvPicModelAndAate = null;
      target.mTvPickNameAndDate = null;
      target.mTvReturnModelAndDate = null;
      target.mTvReturnNameAndDate = null;
      target.mOrderListView = null;
      target.mLayoutOrderMoney = null;
      target.mRenewalListView = null;
      target.mLayoutRenewalMoney = null;

      this.target = null;
    }
  }
}
