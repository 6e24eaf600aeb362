/*
 * Finds each view of the fragment's layout by resource id and stores it, cast to its declared
 * widget type, in the matching field of the fragment, then clears those fields again on demand.
 * The outer binder's bind call is the entry point: it builds an InnerUnbinder, whose constructor
 * does all the lookups through the supplied Finder, and returns it. The caller keeps that Unbinder
 * and calls unbind once to null every field and drop its reference to the fragment; a second call
 * throws. The constructor assigns 47 fields and unbind clears the same 47, so a field added to one
 * list must also be added to the other.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.recker.flybanner.FlyBanner;
import com.norbevan.vcytravel.R;

/**
 * Generic over any NewLongFragment subtype, so subclasses that inherit these fields can reuse this
 * binding code.
 */
public class NewLongFragment$$ViewBinder<T extends NewLongFragment> implements ViewBinder<T> {
  /**
   * All lookups happen inside the InnerUnbinder constructor, so the returned object is the only
   * handle for undoing them. source is whatever root the Finder searches.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment between bind and unbind; a null target means the bindings are already
   * cleared.
   */
  protected static class InnerUnbinder<T extends NewLongFragment> implements Unbinder {
    protected T target;

    /**
     * If a lookup throws partway through, no Unbinder is returned, and the fields assigned before
     * the failure stay set on the fragment.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType searches source for the id and casts the view to the given class. A
      // missing view or a view of another type makes it throw, and the quoted description names
      // the failing field in the error message.
      target.mLayoutNoOrder = finder.findRequiredViewAsType(source, R.id.layout_no_order, "field 'mLayoutNoOrder'", ScrollView.class);
      target.mLayoutHasOrder = finder.findRequiredViewAsType(source, R.id.layout_has_order, "field 'mLayoutHasOrder'", RelativeLayout.class);
      target.mLayoutOpenCity = finder.findRequiredViewAsType(source, R.id.layout_open_city, "field 'mLayoutOpenCity'", LinearLayout.class);
      // Library widget classes are cast the same way as platform widgets, so the layout element
      // with this id must be a FlyBanner or a subclass of it.
      target.mFlyBanner = finder.findRequiredViewAsType(source, R.id.image_banner, "field 'mFlyBanner'", FlyBanner.class);
      target.mTextBtnSendCarBranch = finder.findRequiredViewAsType(source, R.id.text_get_car_dot, "field 'mTextBtnSendCarBranch'", TextView.class);
      target.mImageBtnSendCar = finder.findRequiredViewAsType(source, R.id.image_btn_send_car, "field 'mImageBtnSendCar'", ImageView.class);
      target.mTextBtnReturnCarBranch = finder.findRequiredViewAsType(source, R.id.text_return_car_dot, "field 'mTextBtnReturnCarBranch'", TextView.class);
      target.mImageBtnReturnCar = finder.findRequiredViewAsType(source, R.id.image_btn_return_car, "field 'mImageBtnReturnCar'", ImageView.class);
      target.mImageCar = finder.findRequiredViewAsType(source, R.id.image_car, "field 'mImageCar'", ImageView.class);
      target.mTextVehType = finder.findRequiredViewAsType(source, R.id.text_veh_type, "field 'mTextVehType'", TextView.class);
      target.mTextVehNum = finder.findRequiredViewAsType(source, R.id.text_veh_num, "field 'mTextVehNum'", TextView.class);
      target.mTextStructure = finder.findRequiredViewAsType(source, R.id.text_structure, "field 'mTextStructure'", TextView.class);
      target.mLayoutVeh = finder.findRequiredViewAsType(source, R.id.layout_veh, "field 'mLayoutVeh'", RelativeLayout.class);
      target.mLayoutVehType = finder.findRequiredViewAsType(source, R.id.layout_veh_type, "field 'mLayoutVehType'", LinearLayout.class);
      target.mImageVehTypePic = finder.findRequiredViewAsType(source, R.id.image_veh_type_pic, "field 'mImageVehTypePic'", ImageView.class);
      target.mTextVehTypeType = finder.findRequiredViewAsType(source, R.id.text_veh_type_type, "field 'mTextVehTypeType'", TextView.class);
      target.mImageTimerEnd = finder.findRequiredViewAsType(source, R.id.image_timer_end, "field 'mImageTimerEnd'", ImageView.class);
      target.mTextVehTypeStructure = finder.findRequiredViewAsType(source, R.id.text_veh_type_structure, "field 'mTextVehTypeStructure'", TextView.class);
      target.mTextVehTypeMoney = finder.findRequiredViewAsType(source, R.id.text_veh_type_money, "field 'mTextVehTypeMoney'", TextView.class);
      target.mTextMoney = finder.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
      target.mTextStartDate = finder.findRequiredViewAsType(source, R.id.text_start_date, "field 'mTextStartDate'", TextView.class);
      target.mTextStartTime = finder.findRequiredViewAsType(source, R.id.text_start_time, "field 'mTextStartTime'", TextView.class);
      target.mTextDuration = finder.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
      target.mTextEndDate = finder.findRequiredViewAsType(source, R.id.text_end_date, "field 'mTextEndDate'", TextView.class);
      target.mTextEndTime = finder.findRequiredViewAsType(source, R.id.text_end_time, "field 'mTextEndTime'", TextView.class);
      target.mTextBtnUseCar = finder.findRequiredViewAsType(source, R.id.text_btn_use_car, "field 'mTextBtnUseCar'", TextView.class);
      target.mLayoutBtnStartTime = finder.findRequiredViewAsType(source, R.id.layout_btn_start_time, "field 'mLayoutBtnStartTime'", LinearLayout.class);
      target.mLayoutBtnEndTime = finder.findRequiredViewAsType(source, R.id.layout_btn_end_time, "field 'mLayoutBtnEndTime'", LinearLayout.class);
      target.mTextCountDown = finder.findRequiredViewAsType(source, R.id.text_count_down, "field 'mTextCountDown'", TextView.class);
      target.mTextAddress = finder.findRequiredViewAsType(source, R.id.text_address, "field 'mTextAddress'", TextView.class);
      target.mTextBranchName = finder.findRequiredViewAsType(source, R.id.text_branch_name, "field 'mTextBranchName'", TextView.class);
      target.mTextDistance = finder.findRequiredViewAsType(source, R.id.text_distance, "field 'mTextDistance'", TextView.class);
      target.mTextBtnFindCar = finder.findRequiredViewAsType(source, R.id.text_btn_find_car, "field 'mTextBtnFindCar'", TextView.class);
      target.mImageCarLogo = finder.findRequiredViewAsType(source, R.id.image_car_logo, "field 'mImageCarLogo'", ImageView.class);
      target.mTextCarType = finder.findRequiredViewAsType(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
      target.mTextCarNum = finder.findRequiredViewAsType(source, R.id.text_car_num, "field 'mTextCarNum'", TextView.class);
      target.mTextPower = finder.findRequiredViewAsType(source, R.id.text_power, "field 'mTextPower'", TextView.class);
      target.mImagePower = finder.findRequiredViewAsType(source, R.id.image_power, "field 'mImagePower'", ImageView.class);
      target.mTextBtnCarController = finder.findRequiredViewAsType(source, R.id.text_btn_car_controller, "field 'mTextBtnCarController'", TextView.class);
      target.mTextBtnWhistle = finder.findRequiredViewAsType(source, R.id.text_btn_whistle, "field 'mTextBtnWhistle'", TextView.class);
      target.mLayoutCarInfo = finder.findRequiredViewAsType(source, R.id.layout_car_info, "field 'mLayoutCarInfo'", LinearLayout.class);
      target.mTextBtnRenewal = finder.findRequiredViewAsType(source, R.id.text_btn_renewal, "field 'mTextBtnRenewal'", TextView.class);
      // Only the reference is bound here; no map lifecycle method is called, so that handling
      // stays with the fragment.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
      target.mLlxy = finder.findRequiredViewAsType(source, R.id.ll_xy, "field 'mLlxy'", LinearLayout.class);
      target.mCheckAgree = finder.findRequiredViewAsType(source, R.id.check_agree, "field 'mCheckAgree'", CheckBox.class);
      target.mReminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'mReminder'", TextView.class);
      // The description string matches the field name exactly as declared, capital M included, so
      // an error message points to the right field.
      target.MRentDeal = finder.findRequiredViewAsType(source, R.id.rent_deal, "field 'MRentDeal'", TextView.class);
    }

    /**
     * Call this once, when the views are no longer needed, so the fragment stops holding
     * references to a discarded view hierarchy.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of doing nothing, which exposes
      // a double unbind in the caller.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field set in the constructor is nulled here, in the same order. After this the view
      // fields must not be dereferenced until the next bind.
      target.mLayoutNoOrder = null;
      target.mLayoutHasOrder = null;
      target.mLayoutOpenCity = null;
      target.mFlyBanner = null;
      target.mTextBtnSendCarBranch = null;
      target.mImageBtnSendCar = null;
      target.mTextBtnReturnCarBranch = null;
      target.mImageBtnReturnCar = null;
      target.mImageCar = null;
      target.mTextVehType = null;
      target.mTextVehNum = null;
      target.mTextStructure = null;
      target.mLayoutVeh = null;
      target.mLayoutVehType = null;
      target.mImageVehTypePic = null;
      target.mTextVehTypeType = null;
      target.mImageTimerEnd = null;
      target.mTextVehTypeStructure = null;
      target.mTextVehTypeMoney = null;
      target.mTextMoney = null;
      target.mTextStartDate = null;
      target.mTextStartTime = null;
      target.mTextDuration = null;
      target.mTextEndDate = null;
      target.mTextEndTime = null;
      target.mTextBtnUseCar = null;
      target.mLayoutBtnStartTime = null;
      target.mLayoutBtnEndTime = null;
      target.mTextCountDown = null;
      target.mTextAddress = null;
      target.mTextBranchName = null;
      target.mTextDistance = null;
      target.mTextBtnFindCar = null;
      target.mImageCarLogo = null;
      target.mTextCarType = null;
      target.mTextCarNum = null;
      target.mTextPower = null;
      target.mImagePower = null;
      target.mTextBtnCarController = null;
      target.mTextBtnWhistle = null;
      target.mLayoutCarInfo = null;
      target.mTextBtnRenewal = null;
      // Clearing the reference does not pause or destroy the map view; the fragment must do that
      // itself, before or after unbind.
      target.mMapView = null;
      target.mLlxy = null;
      target.mCheckAgree = null;
      target.mReminder = null;
      target.MRentDeal = null;

      // Dropping the fragment reference releases it from this object and arms the already-cleared
      // check above.
      this.target = null;
    }
  }
}
