/*
 * Binds the views of a MainActivity layout to that activity's package-visible fields, and clears
 * them again later. bind hands the work to an InnerUnbinder. Its constructor looks up each view by
 * id through the Finder and casts it to the field's type. Its unbind sets the same fields back to
 * null and drops its own target, so the object can be unbound once only.
 */
package com.norbevan.vcytravel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.NoScrollViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
		protected T target;

		/**
		 * Every lookup is required: findRequiredViewAsType throws when source has no view with
		 * that id or the view is not of the requested class. A layout change and a field change
		 * must therefore be made together.
		 */
		protected InnerUnbinder(T target, Finder finder, Object source) {

			this.target = target;

			target.mIvMenu = finder.findRequiredViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
			target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right_list, "field 'mTvRight'", TextView.class);
			target.mTvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
			target.mFragmentMenu = finder.findRequiredViewAsType(source, R.id.fragment_menu, "field 'mFragmentMenu'", LinearLayout.class);
			target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
			target.mSlidingTabs = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabs'", TabLayout.class);
			target.mVpNoScroll = finder.findRequiredViewAsType(source, R.id.vp_noScroll, "field 'mVpNoScroll'", NoScrollViewPager.class);
			target.mLayoutBtnMessage = finder.findRequiredViewAsType(source, R.id.act_main_layout_btn_message, "field 'mLayoutBtnMessage'", RelativeLayout.class);
			target.mImageRedPoint = finder.findRequiredViewAsType(source, R.id.act_main_image_red_point, "field 'mImageRedPoint'", ImageView.class);
			target.mBtnAngle = finder.findRequiredViewAsType(source, R.id.btn_angle, "field 'mBtnAngle'", Button.class);
			target.mBtnUser = finder.findRequiredViewAsType(source, R.id.btn_user, "field 'mBtnUser'", Button.class);
			target.mLayoutBtnGoToAuth = finder.findRequiredViewAsType(source, R.id.act_main_layout_btn_go_to_auth, "field 'mLayoutBtnGoToAuth'", RelativeLayout.class);
			target.text_go_to_auth = finder.findRequiredViewAsType(source, R.id.text_go_to_auth, "field 'text_go_to_auth'", TextView.class);
			target.rl_guide = finder.findRequiredViewAsType(source, R.id.rl_guide, "field 'rl_guide'", RelativeLayout.class);
			target.mLayoutMainTitle = finder.findRequiredViewAsType(source, R.id.layout_main_title, "field 'mLayoutMainTitle'", RelativeLayout.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// Because the last step of unbind nulls this.target, a second call on the same
			// unbinder always ends here with an IllegalStateException.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");


			// This list mirrors the bindings in the constructor field for field. A field added
			// there needs its reset added here, or the activity keeps holding a view after
			// unbinding.
			target.mIvMenu = null;
			target.mTvRight = null;
			target.mTvLocation = null;
			target.mFragmentMenu = null;
			target.mDrawerLayout = null;
			target.mSlidingTabs = null;
			target.mVpNoScroll = null;
			target.mLayoutBtnMessage = null;
			target.mImageRedPoint = null;
			target.mBtnAngle = null;
			target.mBtnUser = null;
			target.mLayoutBtnGoToAuth = null;
			target.text_go_to_auth = null;
			target.rl_guide = null;
			target.mLayoutMainTitle = null;

			this.target = null;
		}
	}
}
