/*
 * Butter Knife binder that looks up three required views by id in the given source and stores them
 * in the activity's package-visible fields. The unbinder it returns nulls those fields again and
 * can be used only once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.norbevan.vcytravel.R;

public class SendCarBranchActivity$$ViewBinder<T extends SendCarBranchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SendCarBranchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail instead of leaving a field null when an id is missing, so all three
      // fields are set once the constructor returns.
      target.mLayoutBtnSearch = finder.findRequiredViewAsType(source, R.id.layout_btn_search, "field 'mLayoutBtnSearch'", LinearLayout.class);
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
      target.mListViewAddress = finder.findRequiredViewAsType(source, R.id.list_view_address, "field 'mListViewAddress'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind clears target, so a second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutBtnSearch = null;
      target.mMapView = null;
      target.mListViewAddress = null;

      this.target = null;
    }
  }
}
