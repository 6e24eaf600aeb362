/*
 * Binds the views of CarControllerActivity's layout to its fields and clears them again. bind
 * creates an InnerUnbinder, whose constructor looks up each view by resource id in the given
 * source through the Finder and assigns it, already typed, to the matching field of the target.
 * unbind later sets the same fields to null and drops the target. The returned unbinder must be
 * kept, and unbind may run only once; a second call throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.SpreadAnimationView;

/**
 * Generic over CarControllerActivity and its subclasses. The binder keeps no state itself; all
 * state lives in the unbinder it returns.
 */
public class CarControllerActivity$$ViewBinder<T extends CarControllerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens eagerly in the constructor, so every view has been looked up and assigned
    // before bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarControllerActivity> implements Unbinder {
    /**
     * Held until unbind and set to null afterwards, which marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup takes the view from source by id and casts it to the given class. The quoted
      // text names the target field in the error the Finder raises when the view is missing or has
      // another type, so it must change together with the field name.
      target.tv_mileage = finder.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
      target.tv_power_left = finder.findRequiredViewAsType(source, R.id.tv_power_left, "field 'tv_power_left'", TextView.class);
      target.tv_hint_useOrReturn = finder.findRequiredViewAsType(source, R.id.tv_hint_useOrReturn, "field 'tv_hint_useOrReturn'", TextView.class);
      target.tv_time_useOrReturn = finder.findRequiredViewAsType(source, R.id.tv_time_useOrReturn, "field 'tv_time_useOrReturn'", TextView.class);
      target.iv_car_status = finder.findRequiredViewAsType(source, R.id.iv_car_status, "field 'iv_car_status'", ImageView.class);
      target.iv_horn = finder.findRequiredViewAsType(source, R.id.iv_horn, "field 'iv_horn'", ImageView.class);
      target.iv_unlock = finder.findRequiredViewAsType(source, R.id.iv_unlock, "field 'iv_unlock'", ImageView.class);
      // The field name and the id differ here: tv_lock_or_unlock is filled from R.id.tv_unlock,
      // while tvLock further down comes from R.id.tv_lock.
      target.tv_lock_or_unlock = finder.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tv_lock_or_unlock'", TextView.class);
      target.iv_search_car = finder.findRequiredViewAsType(source, R.id.iv_search_car, "field 'iv_search_car'", ImageView.class);
      target.iv_return_car = finder.findRequiredViewAsType(source, R.id.iv_return_car, "field 'iv_return_car'", ImageView.class);
      target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
      // mTvBtnBottom reads R.id.tv_btn_bottom, and mTextBtnRight further down reads R.id.tv_right.
      // Renaming a layout id means changing only the id argument, not the field or its quoted
      // name.
      target.mTvBtnBottom= finder.findRequiredViewAsType(source, R.id.tv_btn_bottom, "field 'mTvBtnBottom'", TextView.class);
      target.spread_animation_view = finder.findRequiredViewAsType(source, R.id.spread_animation_view, "field 'spread_animation_view'", SpreadAnimationView.class);
      target.iv_line = finder.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
      target.iv_curve = finder.findRequiredViewAsType(source, R.id.iv_curve, "field 'iv_curve'", ImageView.class);
      target.tvHintMileage = finder.findRequiredViewAsType(source, R.id.tv_hint_mileage, "field 'tvHintMileage'", TextView.class);
      target.tvHintPowerLeft = finder.findRequiredViewAsType(source, R.id.tv_hint_power_left, "field 'tvHintPowerLeft'", TextView.class);
      target.llHorn = finder.findRequiredViewAsType(source, R.id.ll_horn, "field 'llHorn'", LinearLayout.class);
      target.llOpen = finder.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
      target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
      target.tvLock = finder.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
      target.llLock = finder.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
      target.llFind = finder.findRequiredViewAsType(source, R.id.ll_find, "field 'llFind'", LinearLayout.class);
      target.ivBluetooth = finder.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
      target.llBluetooth = finder.findRequiredViewAsType(source, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
      target.ll_parking = finder.findRequiredViewAsType(source, R.id.ll_parking, "field 'll_parking'", LinearLayout.class);
      target.tvCallLicence = finder.findRequiredViewAsType(source, R.id.tv_call_licence, "field 'tvCallLicence'", TextView.class);
      // These three text fields take ids with the act_car_controller_ prefix, so their ids do not
      // follow the field names.
      target.mTextDistanceMoney = finder.findRequiredViewAsType(source, R.id.act_car_controller_text_distance_money, "field 'mTextDistanceMoney'", TextView.class);
      target.mTextSurDistance = finder.findRequiredViewAsType(source, R.id.act_car_controller_text_sur_distance, "field 'mTextSurDistance'", TextView.class);
      target.mTextTimeMoney= finder.findRequiredViewAsType(source, R.id.act_car_controller_text_time_money, "field 'mTextTimeMoney'", TextView.class);
      target.mTextBtnRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTextBtnRight'", TextView.class);

    }

    /**
     * Mirrors the constructor field by field. Any field added there has to be nulled here too, or
     * the activity keeps a reference to that view after unbinding.
     */
    @Override public void unbind() {
      T target = this.target;
      // this.target is null only after an earlier unbind, so a repeated call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_mileage = null;
      target.tv_power_left = null;
      target.tv_hint_useOrReturn = null;
      target.tv_time_useOrReturn = null;
      target.iv_car_status = null;
      target.iv_horn = null;
      target.iv_unlock = null;
      target.tv_lock_or_unlock = null;
      target.iv_search_car = null;
      target.iv_return_car = null;
      target.ll_image_back = null;
      target.mTvBtnBottom = null;
      target.spread_animation_view = null;
      target.iv_line = null;
      target.iv_curve = null;
      target.tvHintMileage = null;
      target.tvHintPowerLeft = null;
      target.llHorn = null;
      target.llOpen = null;
      target.ivLock = null;
      target.tvLock = null;
      target.llLock = null;
      target.llFind = null;
      target.ivBluetooth = null;
      target.llBluetooth = null;
      target.ll_parking = null;
      target.tvCallLicence = null;
      target.mTextDistanceMoney = null;
      target.mTextSurDistance = null;
      target.mTextTimeMoney = null;
      target.mTextBtnRight = null;

      // Clearing the target last lets the null check above detect repeated calls, and stops the
      // unbinder from holding on to the activity.
      this.target = null;
    }
  }
}
