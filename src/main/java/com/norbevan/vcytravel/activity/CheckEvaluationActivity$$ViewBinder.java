/*
 * Wires twenty-three view fields of a CheckEvaluationActivity, the toolbar's views among them, to
 * views found by id in a source, and clears them again. bind only builds an InnerUnbinder; its
 * constructor does every lookup at once and keeps the target. unbind nulls the same fields in
 * turn, so they hold views only between binding and unbinding.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class CheckEvaluationActivity$$ViewBinder<T extends CheckEvaluationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target between binding and unbinding; it is the only state here and is nulled once
   * unbind has run.
   */
  protected static class InnerUnbinder<T extends CheckEvaluationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a layout lacking one of these ids, or holding a view of a
      // different class under it, makes binding fail with the quoted field name.
      target.tvOrderNo = finder.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
      target.tvVehNo = finder.findRequiredViewAsType(source, R.id.tv_veh_no, "field 'tvVehNo'", TextView.class);
      target.tvReturnArea = finder.findRequiredViewAsType(source, R.id.tv_return_area, "field 'tvReturnArea'", TextView.class);
      target.tvReturnTime = finder.findRequiredViewAsType(source, R.id.tv_return_time, "field 'tvReturnTime'", TextView.class);
      target.tvEvaluateTime = finder.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'tvEvaluateTime'", TextView.class);
      target.ivImg1 = finder.findRequiredViewAsType(source, R.id.iv_img1_check, "field 'ivImg1'", ImageView.class);
      target.ivImg2 = finder.findRequiredViewAsType(source, R.id.iv_img2_check, "field 'ivImg2'", ImageView.class);
      target.ivImg3 = finder.findRequiredViewAsType(source, R.id.iv_img3_check, "field 'ivImg3'", ImageView.class);
      // The rating bars and labels come in pairs that the activity fills together: rbCar with
      // tvCar, rbHealth with tvHealth, rbRegu with tvRegu.
      target.rbCar = finder.findRequiredViewAsType(source, R.id.rb_car_check, "field 'rbCar'", RatingBar.class);
      target.tvCar = finder.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
      target.rbHealth = finder.findRequiredViewAsType(source, R.id.rb_health_check, "field 'rbHealth'", RatingBar.class);
      target.tvHealth = finder.findRequiredViewAsType(source, R.id.tv_health, "field 'tvHealth'", TextView.class);
      target.rbRegu = finder.findRequiredViewAsType(source, R.id.rv_regu_check, "field 'rbRegu'", RatingBar.class);
      target.tvRegu = finder.findRequiredViewAsType(source, R.id.tv_regu, "field 'tvRegu'", TextView.class);
      target.tvEvluDesc = finder.findRequiredViewAsType(source, R.id.tv_evlu_desc, "field 'tvEvluDesc'", TextView.class);
      target.tvFeedbackTime = finder.findRequiredViewAsType(source, R.id.tv_feedback_time, "field 'tvFeedbackTime'", TextView.class);
      target.btnCallService = finder.findRequiredViewAsType(source, R.id.btn_call_service, "field 'btnCallService'", Button.class);
      target.tvNote = finder.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
      // The back button, title and right-hand toolbar items are bound here as well, so the
      // activity layout has to contain those ids too.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds the target already nulled and throws rather than returning quietly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared in the order they were bound; adding a binding means adding its
      // matching null here.
      target.tvOrderNo = null;
      target.tvVehNo = null;
      target.tvReturnArea = null;
      target.tvReturnTime = null;
      target.tvEvaluateTime = null;
      target.ivImg1 = null;
      target.ivImg2 = null;
      target.ivImg3 = null;
      target.rbCar = null;
      target.tvCar = null;
      target.rbHealth = null;
      target.tvHealth = null;
      target.rbRegu = null;
      target.tvRegu = null;
      target.tvEvluDesc = null;
      target.tvFeedbackTime = null;
      target.btnCallService = null;
      target.tvNote = null;
      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;

      // Dropping the target last releases the activity and arms the guard above.
      this.target = null;
    }
  }
}
