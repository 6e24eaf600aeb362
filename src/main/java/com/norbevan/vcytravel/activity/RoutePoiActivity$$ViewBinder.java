/*
 * Binds the four views of RoutePoiActivity's layout into the activity's fields and later clears
 * them. bind only builds an InnerUnbinder, whose constructor does every lookup against source;
 * unbind nulls the same fields and then drops its own target reference.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.norbevan.vcytravel.R;

@SuppressWarnings("ALL")
public class RoutePoiActivity$$ViewBinder<T extends RoutePoiActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends RoutePoiActivity> implements Unbinder {
		protected T target;

		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// findRequiredViewAsType casts each found view to the given class, and the quoted
			// field name is passed along for its error message.
			target.mGuideMap = finder.findRequiredViewAsType(source, R.id.guide_map, "field 'mGuideMap'", MapView.class);
			target.mTvCar = finder.findRequiredViewAsType(source, R.id.tv_car, "field 'mTvCar'", TextView.class);
			target.mTvWalk = finder.findRequiredViewAsType(source, R.id.tv_walk, "field 'mTvWalk'", TextView.class);
			target.mBtnToGuide = finder.findRequiredViewAsType(source, R.id.btn_to_guide, "field 'mBtnToGuide'", Button.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind throws, because the first one nulls target at its end.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mGuideMap = null;
			target.mTvCar = null;
			target.mTvWalk = null;
			target.mBtnToGuide = null;

			this.target = null;
		}
	}
}
