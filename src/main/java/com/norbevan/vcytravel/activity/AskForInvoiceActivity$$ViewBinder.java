/*
 * View binding for AskForInvoiceActivity. bind creates an InnerUnbinder, and its constructor looks
 * up ten views in source and writes them into the activity's package-visible fields. unbind later
 * sets those same fields to null. The binder keeps the target between the two calls, so unbind can
 * run only once, and a second call throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AskForInvoiceActivity$$ViewBinder<T extends AskForInvoiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs at once in the constructor, so the fields are set before bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AskForInvoiceActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so binding fails here if a view is missing from the layout or has
      // another type. It does not wait until the activity first uses the field.
      target.tvInvoiceName = finder.findRequiredViewAsType(source, R.id.tv_invoice_name, "field 'tvInvoiceName'", TextView.class);
      target.rlInvoiceName = finder.findRequiredViewAsType(source, R.id.rl_invoice_name, "field 'rlInvoiceName'", LinearLayout.class);
      target.tvInvoiceTitle = finder.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'tvInvoiceTitle'", TextView.class);
      target.llInvoiceTitle = finder.findRequiredViewAsType(source, R.id.ll_invoice_title, "field 'llInvoiceTitle'", LinearLayout.class);
      target.tvInvoiceAddress = finder.findRequiredViewAsType(source, R.id.tv_invoice_address, "field 'tvInvoiceAddress'", TextView.class);
      target.llInvoiceAddress = finder.findRequiredViewAsType(source, R.id.ll_invoice_address, "field 'llInvoiceAddress'", LinearLayout.class);
      target.tvInvoicePhone = finder.findRequiredViewAsType(source, R.id.tv_invoice_phone, "field 'tvInvoicePhone'", TextView.class);
      target.llInvoicePhone = finder.findRequiredViewAsType(source, R.id.ll_invoice_phone, "field 'llInvoicePhone'", LinearLayout.class);
      target.switchInvoice = finder.findRequiredViewAsType(source, R.id.switch_invoice, "field 'switchInvoice'", Switch.class);
      target.btnInvoice = finder.findRequiredViewAsType(source, R.id.btn_invoice, "field 'btnInvoice'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran. Throwing makes a second unbind visible instead of
      // letting it do nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvInvoiceName = null;
      target.rlInvoiceName = null;
      target.tvInvoiceTitle = null;
      target.llInvoiceTitle = null;
      target.tvInvoiceAddress = null;
      target.llInvoiceAddress = null;
      target.tvInvoicePhone = null;
      target.llInvoicePhone = null;
      target.switchInvoice = null;
      target.btnInvoice = null;

      // Clearing the reference releases the activity and arms the null check above for any later
      // call.
      this.target = null;
    }
  }
}
