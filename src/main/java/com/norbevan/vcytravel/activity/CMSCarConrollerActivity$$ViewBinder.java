/*
 * Binds thirty view fields of CMSCarConrollerActivity to views found by resource id, and clears
 * them again later. bind creates an InnerUnbinder, whose constructor does every lookup at once.
 * The unbind method of the returned Unbinder sets each of those fields back to null and then drops
 * its own target, so it can be called only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.SpreadAnimationView;

/**
 * Butter Knife's ViewBinder contract for the activity. T may be the activity or a subclass, and
 * the same lookups serve both.
 */
public class CMSCarConrollerActivity$$ViewBinder<T extends CMSCarConrollerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the constructor, so when bind returns, every field is either set or an
    // exception has already been thrown.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between bind and unbind. A null target marks an unbinder that has
   * already run.
   */
  protected static class InnerUnbinder<T extends CMSCarConrollerActivity> implements Unbinder {
    protected T target;

    /**
     * source is whatever the Finder searches, and finder decides how each id is resolved against
     * it.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails fast: findRequiredViewAsType throws if the id is not in the inflated
      // layout or the view is not of the given class. The quoted field description is used in that
      // error message. The id and class on each line must match both the layout and the @BindView
      // field in the activity.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvCallLicence = finder.findRequiredViewAsType(source, R.id.tv_call_licence, "field 'tvCallLicence'", TextView.class);
      target.llParking = finder.findRequiredViewAsType(source, R.id.ll_parking, "field 'llParking'", LinearLayout.class);
      target.tvHintMileage = finder.findRequiredViewAsType(source, R.id.tv_hint_mileage, "field 'tvHintMileage'", TextView.class);
      target.tvMileage = finder.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
      target.tvHintPowerLeft = finder.findRequiredViewAsType(source, R.id.tv_hint_power_left, "field 'tvHintPowerLeft'", TextView.class);
      target.tvPowerLeft = finder.findRequiredViewAsType(source, R.id.tv_power_left, "field 'tvPowerLeft'", TextView.class);
      target.rlPower = finder.findRequiredViewAsType(source, R.id.rl_power, "field 'rlPower'", RelativeLayout.class);
      target.tvHintUseOrReturn = finder.findRequiredViewAsType(source, R.id.tv_hint_useOrReturn, "field 'tvHintUseOrReturn'", TextView.class);
      target.tvTimeUseOrReturn = finder.findRequiredViewAsType(source, R.id.tv_time_useOrReturn, "field 'tvTimeUseOrReturn'", TextView.class);
      target.spreadAnimationView = finder.findRequiredViewAsType(source, R.id.spread_animation_view, "field 'spreadAnimationView'", SpreadAnimationView.class);
      target.ivCarStatus = finder.findRequiredViewAsType(source, R.id.iv_car_status, "field 'ivCarStatus'", ImageView.class);
      target.ivLine = finder.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
      target.ivCurve = finder.findRequiredViewAsType(source, R.id.iv_curve, "field 'ivCurve'", ImageView.class);
      target.ivHorn = finder.findRequiredViewAsType(source, R.id.iv_horn, "field 'ivHorn'", ImageView.class);
      target.llHorn = finder.findRequiredViewAsType(source, R.id.ll_horn, "field 'llHorn'", LinearLayout.class);
      target.ivUnlock = finder.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
      target.tvUnlock = finder.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
      target.llOpen = finder.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
      target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
      target.tvLock = finder.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
      target.llLock = finder.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
      target.ivSearchCar = finder.findRequiredViewAsType(source, R.id.iv_search_car, "field 'ivSearchCar'", ImageView.class);
      target.llFind = finder.findRequiredViewAsType(source, R.id.ll_find, "field 'llFind'", LinearLayout.class);
      target.ivBluetooth = finder.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
      target.llBluetooth = finder.findRequiredViewAsType(source, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
      target.ivReturnCar = finder.findRequiredViewAsType(source, R.id.iv_return_car, "field 'ivReturnCar'", ImageView.class);
      target.tvBtnBottom = finder.findRequiredViewAsType(source, R.id.tv_btn_bottom, "field 'tvBtnBottom'", TextView.class);
      // These two fields keep their snake_case names, and the quoted descriptions use them as they
      // are written.
      target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
      target.ll_taketime = finder.findRequiredViewAsType(source, R.id.ll_taketime, "field 'll_taketime'", RelativeLayout.class);
    }

    /**
     * Releases the activity's references to its views, so the views can be collected once the
     * activity is gone.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here with an exception instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field assigned in the constructor is cleared here, in the same order. Adding a
      // binding above needs a matching null assignment in this list.
      target.llImageBack = null;
      target.tvCallLicence = null;
      target.llParking = null;
      target.tvHintMileage = null;
      target.tvMileage = null;
      target.tvHintPowerLeft = null;
      target.tvPowerLeft = null;
      target.rlPower = null;
      target.tvHintUseOrReturn = null;
      target.tvTimeUseOrReturn = null;
      target.spreadAnimationView = null;
      target.ivCarStatus = null;
      target.ivLine = null;
      target.ivCurve = null;
      target.ivHorn = null;
      target.llHorn = null;
      target.ivUnlock = null;
      target.tvUnlock = null;
      target.llOpen = null;
      target.ivLock = null;
      target.tvLock = null;
      target.llLock = null;
      target.ivSearchCar = null;
      target.llFind = null;
      target.ivBluetooth = null;
      target.llBluetooth = null;
      target.ivReturnCar = null;
      target.tvBtnBottom = null;
      target.tv_right = null;
      target.ll_taketime = null;

      // Clearing target last is what makes the check at the top fail on a repeat call.
      this.target = null;
    }
  }
}
