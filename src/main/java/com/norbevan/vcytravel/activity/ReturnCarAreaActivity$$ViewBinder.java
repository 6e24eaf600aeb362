/*
 * Binds the return-car activity's map view and main layout by resource id through ButterKnife's
 * Finder, and clears both fields on unbind.
 */
package com.norbevan.vcytravel.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.norbevan.vcytravel.R;

public class ReturnCarAreaActivity$$ViewBinder<T extends ReturnCarAreaActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ReturnCarAreaActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ReturnCarAreaActivity> implements Unbinder {

        protected T target;

        /**
         * Both lookups are required, so a layout missing R.id.map or R.id.layout_main fails here
         * rather than leaving a null field; each type argument casts the found view.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field \'mMapView\'",
                            TextureMapView.class);
            target.mLayoutMain = finder.findRequiredViewAsType(source, R.id.layout_main, "field \'mLayoutMain\'",
                    LinearLayout.class);


        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each binder can be unbound
            // only once.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mMapView = null;
                target.mLayoutMain = null;

                this.target = null;
            }
        }
    }
}
