/*
 * Wires eight view fields of a ChargeViolationActivity to views found by id in a source, and
 * clears them again. bind hands all the work to an InnerUnbinder, whose constructor performs every
 * lookup at once and keeps the target. unbind nulls those fields and then the held target, so the
 * fields hold views only between the two calls.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeViolationActivity$$ViewBinder<T extends ChargeViolationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeViolationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id, or a view of another class under it, fails here
      // with the quoted field name in the message.
      target.mTextOrderNo = finder.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTextOrderNo'", TextView.class);
      target.mTextVehNo = finder.findRequiredViewAsType(source, R.id.tv_veh_no, "field 'mTextVehNo'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.tv_return_time, "field 'mTextTime'", TextView.class);
      target.mTextDesc = finder.findRequiredViewAsType(source, R.id.tv_evlu_desc, "field 'mTextDesc'", TextView.class);
      target.mImage1 = finder.findRequiredViewAsType(source, R.id.iv_img1_check, "field 'mImage1'", ImageView.class);
      target.mImage2 = finder.findRequiredViewAsType(source, R.id.iv_img2_check, "field 'mImage2'", ImageView.class);
      target.mImage3 = finder.findRequiredViewAsType(source, R.id.iv_img3_check, "field 'mImage3'", ImageView.class);
      target.mTextBtnCall = finder.findRequiredViewAsType(source, R.id.btn_call_service, "field 'mTextBtnCall'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call lands here and throws instead
      // of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextOrderNo = null;
      target.mTextVehNo = null;
      target.mTextTime = null;
      target.mTextDesc = null;
      target.mImage1 = null;
      target.mImage2 = null;
      target.mImage3 = null;
      target.mTextBtnCall = null;

      // Dropping the target last releases the activity and arms the guard above.
      this.target = null;
    }
  }
}
