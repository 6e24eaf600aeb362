/*
 * Looks up the five views the contract screen needs through a Finder and writes them straight into
 * the activity's package-private fields, then clears them again on unbind. bind hands all the work
 * to a new InnerUnbinder, whose constructor does every lookup, so the views must already be in the
 * activity's layout when bind runs.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.norbevan.vcytravel.R;

public class LookContractActivity$$ViewBinder<T extends LookContractActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LookContractActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
      // The toolbar field is filled from the rl_toolbar id, so here the field name and the id name
      // differ.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'toolbar'", RelativeLayout.class);
      target.pdfView = finder.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind nulls target at its end, so the first call is the only one that clears the fields
      // and any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ll_image_back = null;
      target.tv_title = null;
      target.tv_right = null;
      target.toolbar = null;
      target.pdfView = null;

      this.target = null;
    }
  }
}
