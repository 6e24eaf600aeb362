/*
 * Binds and releases the one panorama view of WatchFullPicActivity. bind builds an InnerUnbinder
 * whose constructor looks up the view and stores it in the activity, and unbind clears that field
 * and the held activity.
 */
package com.norbevan.vcytravel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zph.glpanorama.GLPanorama;
import com.norbevan.vcytravel.R;

public class WatchFullPicActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.WatchFullPicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.WatchFullPicActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails at bind time if the bound view tree has no view with this id, or if that view is not
      // a GLPanorama.
      target.mGLPanorama = finder.findRequiredViewAsType(source, R.id.mGLPanorama, "field 'mGLPanorama'", GLPanorama.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGLPanorama = null;

      this.target = null;
    }
  }
}
