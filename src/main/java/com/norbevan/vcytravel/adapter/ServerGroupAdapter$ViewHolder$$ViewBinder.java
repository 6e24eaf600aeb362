/*
 * Connects the four view fields of a ServerGroupAdapter.ViewHolder to views found by id in a
 * source, and clears them again on unbind. bind creates an InnerUnbinder whose constructor
 * performs all the lookups, so the fields are set as soon as bind returns.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ServerGroupAdapter$ViewHolder$$ViewBinder<T extends ServerGroupAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServerGroupAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws with the field's name in its message if the id is absent or
      // the view is not of the given type.
      target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
      target.llCopy = finder.findRequiredViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
      target.tvGroup = finder.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because target is set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivPic = null;
      target.llCopy = null;
      target.tvGroup = null;
      target.tvNum = null;

      this.target = null;
    }
  }
}
