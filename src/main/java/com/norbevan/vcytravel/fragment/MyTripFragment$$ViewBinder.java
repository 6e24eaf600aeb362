/*
 * Binds the six views that MyTripFragment uses and releases them again. bind returns an
 * InnerUnbinder whose constructor fetches each view from source by id with findRequiredViewAsType.
 * It stores each view straight into the fragment's package-visible fields, so this binder must
 * stay in the fragment's package. unbind clears those fields and then its own target reference, so
 * a second call throws.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

@SuppressWarnings({ "unchecked", "AnonymousInnerClassMayBeStatic" })
public class MyTripFragment$$ViewBinder<T extends MyTripFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyTripFragment> implements
      Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextUserPhone = finder.findRequiredViewAsType(source, R.id.text_user_phone, "field 'mTextUserPhone'", TextView.class);
      target.mTextUserName = finder.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ScrollListView.class);
      target.mLayoutBtnAddTrip = finder.findRequiredViewAsType(source, R.id.layout_btn_add_trip, "field 'mLayoutBtnAddTrip'", LinearLayout.class);
      // Because these views use findRequiredViewAsType, an id missing from the layout fails here
      // at bind time and not later when the view is used.
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextUserPhone = null;
      target.mTextUserName = null;
      target.mListView = null;
      target.mLayoutBtnAddTrip = null;
      target.mRefreshLayout = null;
      target.mScrollView = null;

      // target is cleared last, so the null check at the top of unbind can detect a repeated call.
      target = null;
    }
  }
}
