/*
 * Fills the view fields of the car-owner row holder from a row view, and later clears them. bind
 * passes the target and the view source to an InnerUnbinder. Its constructor looks up each of the
 * sixteen views by resource id and stores it in the matching holder field, and unbind sets those
 * same fields back to null. The holder's constructor calls ButterKnife.bind, which uses this class
 * for that holder type, so any field or layout id change in the holder must be matched here.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class CarOwnerListAdapter$ViewHolder$$ViewBinder<T extends CarOwnerListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * All binding happens in the InnerUnbinder constructor, and the returned Unbinder is the handle
   * that can undo it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarOwnerListAdapter.ViewHolder> implements Unbinder {
    /**
     * Kept so unbind can reach the fields; it is set to null by the first unbind, which also marks
     * the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws an exception naming the quoted field when the id is absent from the
      // source view or the view is not of the requested class. A row layout missing any of these
      // ids therefore fails when the row is created, rather than later through a null field.
      target.ll_plate_number_state = finder.findRequiredViewAsType(source, R.id.ll_plate_number_state, "field 'll_plate_number_state'", LinearLayout.class);
      target.ll_plate_number = finder.findRequiredViewAsType(source, R.id.ll_plate_number, "field 'll_plate_number'", LinearLayout.class);
      target.tv_mileage = finder.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
      target.tv_online_time = finder.findRequiredViewAsType(source, R.id.tv_online_time, "field 'tv_online_time'", TextView.class);
      target.tv_state = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
      target.ll_big_layout = finder.findRequiredViewAsType(source, R.id.ll_big_layout, "field 'll_big_layout'", LinearLayout.class);
      target.ll_failure_reason = finder.findRequiredViewAsType(source, R.id.ll_failure_reason, "field 'll_failure_reason'", LinearLayout.class);
      target.tv_refuse_reason = finder.findRequiredViewAsType(source, R.id.tv_refuse_reason, "field 'tv_refuse_reason'", TextView.class);
      target.tv_car_num = finder.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
      target.tv_car_state = finder.findRequiredViewAsType(source, R.id.tv_car_state, "field 'tv_car_state'", TextView.class);
      target.tv_car_num_head = finder.findRequiredViewAsType(source, R.id.tv_car_num_head, "field 'tv_car_num_head'", TextView.class);
      target.mLayoutLookInfo = finder.findRequiredViewAsType(source, R.id.layout_look_info, "field 'mLayoutLookInfo'", LinearLayout.class);
      target.mTextBtnOnLine = finder.findRequiredViewAsType(source, R.id.text_btn_online, "field 'mTextBtnOnLine'", TextView.class);
      target.mTextBtnOffLine = finder.findRequiredViewAsType(source, R.id.text_btn_offline, "field 'mTextBtnOffLine'", TextView.class);
      target.mTextBtnOpenDoor = finder.findRequiredViewAsType(source, R.id.text_btn_open_door, "field 'mTextBtnOpenDoor'", TextView.class);
      target.mTextBtnCloseDoor = finder.findRequiredViewAsType(source, R.id._text_btn_close_door, "field 'mTextBtnCloseDoor'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ll_plate_number_state = null;
      target.ll_plate_number = null;
      target.tv_mileage = null;
      target.tv_online_time = null;
      target.tv_state = null;
      target.ll_big_layout = null;
      target.ll_failure_reason = null;
      target.tv_refuse_reason = null;
      target.tv_car_num = null;
      target.tv_car_state = null;
      target.tv_car_num_head = null;
      target.mLayoutLookInfo = null;
      target.mTextBtnOnLine = null;
      target.mTextBtnOffLine = null;
      target.mTextBtnOpenDoor = null;
      target.mTextBtnCloseDoor = null;

      this.target = null;
    }
  }
}
