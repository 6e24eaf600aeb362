/*
 * Binds the image pager and the root layout of the picture screen into the activity's fields and
 * clears both on unbind. bind passes the lookups to InnerUnbinder's constructor; unbind nulls its
 * target, so a second call throws IllegalStateException.
 */
package com.norbevan.vcytravel.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garsanex.dependencieslib.lookpicture.ImageViewPager;
import com.norbevan.vcytravel.R;

public class LookPictureActivity$$ViewBinder<T extends LookPictureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LookPictureActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imageViewPager = finder.findRequiredViewAsType(source, R.id.imageViewPager, "field 'imageViewPager'", ImageViewPager.class);
      // The field activityImageViewPager comes from the activity_image_view_pager id.
      target.activityImageViewPager = finder.findRequiredViewAsType(source, R.id.activity_image_view_pager, "field 'activityImageViewPager'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageViewPager = null;
      target.activityImageViewPager = null;

      this.target = null;
    }
  }
}
