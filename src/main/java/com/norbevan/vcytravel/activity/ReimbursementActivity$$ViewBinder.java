/*
 * Connects the eight view fields of a ReimbursementActivity to its layout and later clears them.
 * bind hands the work to an InnerUnbinder, whose constructor looks up each view by id through the
 * Finder and casts it to the field's type. The returned Unbinder keeps the target until unbind
 * sets every field to null and drops its own reference, so unbind can run only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollGridView;

public class ReimbursementActivity$$ViewBinder<T extends ReimbursementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReimbursementActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextInvoiceHead = finder.findRequiredViewAsType(source, R.id.text_invoice_head, "field 'mTextInvoiceHead'", TextView.class);
      target.mTextInvoiceNum = finder.findRequiredViewAsType(source, R.id.text_invoice_num, "field 'mTextInvoiceNum'", TextView.class);
      target.mMalfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'mMalfunctionPic1'", SimpleDraweeView.class);
      // idcardMasking1 is declared as a plain View, so it is looked up without a type cast.
      target.idcardMasking1 = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking1'");
      target.idcardRemainer1 = finder.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer1'", TextView.class);
      target.mTextBtnSubmit = finder.findRequiredViewAsType(source, R.id.text_btn_submit, "field 'mTextBtnSubmit'", TextView.class);
      target.mTextTypeHint = finder.findRequiredViewAsType(source, R.id.text_type_hint, "field 'mTextTypeHint'", TextView.class);
      target.mGridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ScrollGridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails with an exception
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextInvoiceHead = null;
      target.mTextInvoiceNum = null;
      target.mMalfunctionPic1 = null;
      target.idcardMasking1 = null;
      target.idcardRemainer1 = null;
      target.mTextBtnSubmit = null;
      target.mTextTypeHint = null;
      target.mGridView = null;

      this.target = null;
    }
  }
}
