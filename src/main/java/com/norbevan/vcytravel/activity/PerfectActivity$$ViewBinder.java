/*
 * Binds PerfectActivity's view fields to the inflated layout and later clears them. bind creates
 * an InnerUnbinder, and its constructor looks up each view by id from source and writes it
 * straight into the target's fields. unbind sets those same fields back to null and then drops the
 * target, so each unbinder can be used only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class PerfectActivity$$ViewBinder<T extends PerfectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding; a null target marks an unbinder whose unbind
   * has already run.
   */
  protected static class InnerUnbinder<T extends PerfectActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is a required one, so a missing id or a view of another class makes binding
      // fail instead of leaving the field null. The quoted text names the field in that failure.
      target.mSpinner1 = finder.findRequiredViewAsType(source, R.id.act_perfect_spinner1, "field 'mSpinner1'", TextView.class);
      target.mSpinner2 = finder.findRequiredViewAsType(source, R.id.act_perfect_spinner2, "field 'mSpinner2'", TextView.class);
      target.mSpinner3 = finder.findRequiredViewAsType(source, R.id.act_perfect_spinner3, "field 'mSpinner3'", TextView.class);
      target.mSpinner4 = finder.findRequiredViewAsType(source, R.id.act_perfect_spinner4, "field 'mSpinner4'", TextView.class);
      target.mSpinner5 = finder.findRequiredViewAsType(source, R.id.act_perfect_spinner5, "field 'mSpinner5'", TextView.class);
      target.mImageDown1 = finder.findRequiredViewAsType(source, R.id.act_perfect_image_down1, "field 'mImageDown1'", ImageView.class);
      target.mImageDown2 = finder.findRequiredViewAsType(source, R.id.act_perfect_image_down2, "field 'mImageDown2'", ImageView.class);
      target.mImageDown3 = finder.findRequiredViewAsType(source, R.id.act_perfect_image_down3, "field 'mImageDown3'", ImageView.class);
      target.mImageDown4 = finder.findRequiredViewAsType(source, R.id.act_perfect_image_down4, "field 'mImageDown4'", ImageView.class);
      target.mImageDown5 = finder.findRequiredViewAsType(source, R.id.act_perfect_image_down5, "field 'mImageDown5'", ImageView.class);
      target.mLayoutBtnSubmit = finder.findRequiredViewAsType(source, R.id.act_perfect_user_info_layout_btn_submit, "field 'mLayoutBtnSubmit'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call ends here, because the first call nulled this.target at the end of the
      // method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSpinner1 = null;
      target.mSpinner2 = null;
      target.mSpinner3 = null;
      target.mSpinner4 = null;
      target.mSpinner5 = null;
      target.mImageDown1 = null;
      target.mImageDown2 = null;
      target.mImageDown3 = null;
      target.mImageDown4 = null;
      target.mImageDown5 = null;
      target.mLayoutBtnSubmit = null;

      // Cleared after the fields, so any repeated unbind hits the check above.
      this.target = null;
    }
  }
}
