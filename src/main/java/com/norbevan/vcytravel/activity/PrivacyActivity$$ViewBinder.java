/*
 * Connects PrivacyActivity's web view and its agree and refuse buttons to the activity's fields,
 * and later disconnects them. The InnerUnbinder constructor finds each view by id in source and
 * casts it. unbind sets the three fields and the stored target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ProgressWebView;

public class PrivacyActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.PrivacyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.PrivacyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view with this id is cast to ProgressWebView, so the layout must hold that class here.
      target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
      target.agreebtn = finder.findRequiredViewAsType(source, R.id.btn_agree, "field 'agreebtn'", Button.class);
      target.refusebtn = finder.findRequiredViewAsType(source, R.id.btn_refused, "field 'refusebtn'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webview = null;
      target.agreebtn = null;
      target.refusebtn = null;

      this.target = null;
    }
  }
}
