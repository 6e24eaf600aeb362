/*
 * Fills each view field of a LongOrderDetailActivity from a layout source and clears those fields
 * again. bind creates an InnerUnbinder, whose constructor looks up every view by resource id
 * through the Finder and assigns it, cast to the expected widget class, straight into the
 * activity's package-visible fields. The returned Unbinder keeps the target, so a later unbind
 * call can null those same fields and then drop its own reference. After that, a second unbind
 * throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class LongOrderDetailActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.LongOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens here, during bind, so a missing or wrongly typed view fails at bind
    // time rather than when the field is first used.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Static, so it holds no reference to the outer binder; its only link back to the activity is
   * the target field.
   */
  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.LongOrderDetailActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each call resolves one id against source and casts the view to the given class; the quoted
      // text names the field in the error raised when the view is absent or of another class.
      target.mLlImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'mLlImageBack'", LinearLayout.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
      target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
      target.mRlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
      target.mImageCar = finder.findRequiredViewAsType(source, R.id.image_car, "field 'mImageCar'", ImageView.class);
      target.mTvVehicleNo = finder.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'mTvVehicleNo'", TextView.class);
      target.mTvVehicleType = finder.findRequiredViewAsType(source, R.id.tv_vehicle_type, "field 'mTvVehicleType'", TextView.class);
      target.mTvVehicleConfigure = finder.findRequiredViewAsType(source, R.id.tv_vehicle_configure, "field 'mTvVehicleConfigure'", TextView.class);
      target.mTvPicModelAndAate = finder.findRequiredViewAsType(source, R.id.tv_pic_model_and_aate, "field 'mTvPicModelAndAate'", TextView.class);
      target.mTvPickNameAndDate = finder.findRequiredViewAsType(source, R.id.tv_pick_name_and_date, "field 'mTvPickNameAndDate'", TextView.class);
      target.mTvReturnModelAndDate = finder.findRequiredViewAsType(source, R.id.tv_return_model_and_date, "field 'mTvReturnModelAndDate'", TextView.class);
      target.mTvReturnNameAndDate = finder.findRequiredViewAsType(source, R.id.tv_return_name_and_date, "field 'mTvReturnNameAndDate'", TextView.class);
      target.mBasicCostListView = finder.findRequiredViewAsType(source, R.id.basic_cost_list_view, "field 'mBasicCostListView'", ScrollListView.class);
      target.mSelectServiceListView = finder.findRequiredViewAsType(source, R.id.select_service_list_view, "field 'mSelectServiceListView'", ScrollListView.class);
      target.mAvailableOffersListView = finder.findRequiredViewAsType(source, R.id.available_offers_list_view, "field 'mAvailableOffersListView'", ScrollListView.class);
      target.mTvTotalCost = finder.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'mTvTotalCost'", TextView.class);
      target.mLongOrderScroll = finder.findRequiredViewAsType(source, R.id.long_order_scroll, "field 'mLongOrderScroll'", ScrollView.class);
      target.mCbProtocol = finder.findRequiredViewAsType(source, R.id.cb_protocol, "field 'mCbProtocol'", CheckBox.class);
      target.mTvRule = finder.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
      // The submit field is declared as Button and bound with Button.class, so the view under
      // tv_Submit_orders must be a Button or a subclass of it.
      target.mTvSubmitOrders = finder.findRequiredViewAsType(source, R.id.tv_Submit_orders, "field 'mTvSubmitOrders'", Button.class);
      // The id here is ll_botton while the field is mLayoutBottom, so searching the layout for one
      // name will not find the other.
      target.mLayoutBottom = finder.findRequiredViewAsType(source, R.id.ll_botton, "field 'mLayoutBottom'", LinearLayout.class);
      target.mLayoutOrderRule = finder.findRequiredViewAsType(source, R.id.layout_order_rule, "field 'mLayoutOrderRule'", LinearLayout.class);
      target.mtvDayRentString = finder.findRequiredViewAsType(source, R.id.tv_day_rent_string, "field 'mtvDayRentString'", TextView.class);
      target.mTvDiscountTips = finder.findRequiredViewAsType(source, R.id.tv_discount_tips, "field 'mTvDiscountTips'", TextView.class);
      target.mLayoutUsableDiscount = finder.findRequiredViewAsType(source, R.id.layout_usable_discount, "field 'mLayoutUsableDiscount'", LinearLayout.class);
      target.mLayoutSelectService = finder.findRequiredViewAsType(source, R.id.layout_select_service, "field 'mLayoutSelectService'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call fails at once instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field lets the views, and the context they hold, be garbage-collected
      // even if the activity object itself is still referenced.
      target.mLlImageBack = null;
      target.mTvTitle = null;
      target.mIvRight = null;
      target.mTvRight = null;
      target.mRlToolbar = null;
      target.mImageCar = null;
      target.mTvVehicleNo = null;
      target.mTvVehicleType = null;
      target.mTvVehicleConfigure = null;
      target.mTvPicModelAndAate = null;
      target.mTvPickNameAndDate = null;
      target.mTvReturnModelAndDate = null;
      target.mTvReturnNameAndDate = null;
      target.mBasicCostListView = null;
      target.mSelectServiceListView = null;
      target.mAvailableOffersListView = null;
      target.mTvTotalCost = null;
      target.mLongOrderScroll = null;
      target.mCbProtocol = null;
      target.mTvRule = null;
      target.mTvSubmitOrders = null;
      target.mLayoutBottom = null;
      target.mLayoutOrderRule = null;
      target.mtvDayRentString = null;
      target.mTvDiscountTips = null;
      target.mLayoutUsableDiscount = null;
      target.mLayoutSelectService = null;

      // Cleared last, so the guard above trips only after all fields have been reset.
      this.target = null;
    }
  }
}
