/*
 * Looks up the views of AuthenticationMannualScanActivity's layout by id and stores them in that
 * activity's fields, then clears them again. bind hands all the work to InnerUnbinder, whose
 * constructor assigns every field from source. unbind later sets the same fields back to null, and
 * it may run only once per binding.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class AuthenticationMannualScanActivity$$ViewBinder<T extends AuthenticationMannualScanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target between binding and unbinding; a null target means unbind has already run.
   */
  protected static class InnerUnbinder<T extends AuthenticationMannualScanActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails with an error naming the quoted field when the id is absent from
      // source, so a layout missing any of these nine ids cannot be bound.
      target.malfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", SimpleDraweeView.class);
      // The two masking views are stored as plain View, so no type is requested for them.
      target.idcardMasking = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking'");
      target.malfunctionPic2 = finder.findRequiredViewAsType(source, R.id.malfunction_pic2, "field 'malfunctionPic2'", SimpleDraweeView.class);
      target.idcardMasking2 = finder.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
      target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
      target.etIdCard = finder.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
      target.tvStartTime = finder.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
      target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
      target.tvNextStep = finder.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws rather than doing nothing, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.malfunctionPic1 = null;
      target.idcardMasking = null;
      target.malfunctionPic2 = null;
      target.idcardMasking2 = null;
      target.etName = null;
      target.etIdCard = null;
      target.tvStartTime = null;
      target.tvEndTime = null;
      target.tvNextStep = null;

      this.target = null;
    }
  }
}
