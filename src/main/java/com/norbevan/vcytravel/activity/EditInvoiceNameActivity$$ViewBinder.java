/*
 * Attaches and detaches the single invoice text field of EditInvoiceNameActivity. bind creates an
 * InnerUnbinder whose constructor looks up R.id.et_invoice_name in the source and stores it on the
 * activity, and unbind later sets that field back to null.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

@SuppressWarnings("AnnotatorImplementation")
public class EditInvoiceNameActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.EditInvoiceNameActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("RestrictedApi")
  public Unbinder bind(Finder finder, T target, Object source) {
    return new com.norbevan.vcytravel.activity.EditInvoiceNameActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.EditInvoiceNameActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.etInvoiceName = finder.findRequiredViewAsType(source, R.id.et_invoice_name, "field 'etInvoiceName'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and fails here, so each binder may be
      // cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.etInvoiceName = null;

      this.target = null;
    }
  }
}
