/*
 * Binds seven views of a DrivingLicenseActivity to its fields by resource id and later clears
 * them. bind returns an InnerUnbinder whose constructor performs every lookup immediately and
 * keeps the target. unbind nulls the same seven fields and then drops the target, so a binding can
 * be cleared only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class DrivingLicenseActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.DrivingLicenseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.DrivingLicenseActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted field name is what ButterKnife reports if the id is
      // missing from source or the view has a different type.
      target.malfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", SimpleDraweeView.class);
      target.etDrivingLicense = finder.findRequiredViewAsType(source, R.id.et_driving_license, "field 'etDrivingLicense'", EditText.class);
      target.etDrivingModel = finder.findRequiredViewAsType(source, R.id.et_driving_model, "field 'etDrivingModel'", EditText.class);
      target.tvFirstTime = finder.findRequiredViewAsType(source, R.id.tv_first_time, "field 'tvFirstTime'", TextView.class);
      target.tvStartTime = finder.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
      target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
      target.tvSubmission = finder.findRequiredViewAsType(source, R.id.tv_submission, "field 'tvSubmission'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of a first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.malfunctionPic1 = null;
      target.etDrivingLicense = null;
      target.etDrivingModel = null;
      target.tvFirstTime = null;
      target.tvStartTime = null;
      target.tvEndTime = null;
      target.tvSubmission = null;

      // Dropping the reference marks the binding as cleared and stops the unbinder from holding
      // the activity.
      this.target = null;
    }
  }
}
