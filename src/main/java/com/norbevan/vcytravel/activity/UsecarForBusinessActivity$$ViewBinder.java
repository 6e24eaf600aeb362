/*
 * Binds the views of UsecarForBusinessActivity to its fields by resource id, and clears them
 * again. bind passes the Finder and source to a new InnerUnbinder, whose constructor does every
 * lookup at once. unbind later sets each of those fields to null, then clears the unbinder's own
 * target reference, so each unbinder can be released only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class UsecarForBusinessActivity$$ViewBinder<T extends UsecarForBusinessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a separate unbinder tied to this target, and the activity's fields are
    // written while that constructor runs.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UsecarForBusinessActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards marks the bindings as released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is absent from source or the view is not of the given class.
      // The quoted text names the field in that failure.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.strStart = finder.findRequiredViewAsType(source, R.id.str_start, "field 'strStart'", TextView.class);
      target.tvStarttime = finder.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
      target.strEnd = finder.findRequiredViewAsType(source, R.id.str_end, "field 'strEnd'", TextView.class);
      target.tvEndtime = finder.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
      target.usecarReason = finder.findRequiredViewAsType(source, R.id.usecar_reason, "field 'usecarReason'", TextView.class);
      target.etReason = finder.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
      target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds null here, because the last step of the first call clears it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.strStart = null;
      target.tvStarttime = null;
      target.strEnd = null;
      target.tvEndtime = null;
      target.usecarReason = null;
      target.etReason = null;
      target.btnSubmit = null;

      this.target = null;
    }
  }
}
