/*
 * Connects WebViewActivity to its ProgressWebView. bind creates an InnerUnbinder that finds the
 * webview id in the source view and assigns it to the activity's webview field, and unbind later
 * sets that field to null and drops the activity reference.
 */
package com.norbevan.vcytravel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ProgressWebView;

public class WebViewActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.WebViewActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webview = null;

      this.target = null;
    }
  }
}
