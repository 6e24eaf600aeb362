/*
 * Fills one ImageView and four TextViews of a WishesAdapter.ViewHolder from its row view, and
 * nulls them on unbind. The returned InnerUnbinder does the lookups when constructed and keeps the
 * holder until unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class WishesAdapter$ViewHolder$$ViewBinder<T extends WishesAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WishesAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * A missing id, or a view of another class, stops the bind with an error that quotes the field
     * name passed with each id.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivWishesType = finder.findRequiredViewAsType(source, R.id.iv_wishes_type, "field 'ivWishesType'", ImageView.class);
      target.tvTitleWishes = finder.findRequiredViewAsType(source, R.id.tv_title_wishes, "field 'tvTitleWishes'", TextView.class);
      target.tvDescWishes = finder.findRequiredViewAsType(source, R.id.tv_desc_wishes, "field 'tvDescWishes'", TextView.class);
      target.tvTimeWishes = finder.findRequiredViewAsType(source, R.id.tv_time_wishes, "field 'tvTimeWishes'", TextView.class);
      target.tvCountWishes = finder.findRequiredViewAsType(source, R.id.tv_count_wishes, "field 'tvCountWishes'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Once unbind has run, target is null and a further call throws rather than clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivWishesType = null;
      target.tvTitleWishes = null;
      target.tvDescWishes = null;
      target.tvTimeWishes = null;
      target.tvCountWishes = null;

      // Dropping the holder reference is what arms the guard above.
      this.target = null;
    }
  }
}
