/*
 * Connects the views in UseCarActivity's layout to the activity's view fields, and later
 * disconnects them. bind builds an InnerUnbinder, whose constructor looks up every id through the
 * given Finder and source and stores each view in the matching target field at once. unbind sets
 * those same fields back to null and drops its reference to the activity, so each binder can be
 * cleared only once; a second call throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.AdaptViewPager;

/**
 * The bound T allows UseCarActivity or a subclass, since the only fields written are those
 * declared on UseCarActivity.
 */
public class UseCarActivity$$ViewBinder<T extends UseCarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // No lookup is deferred: every view is found and assigned while the returned unbinder is
        // being built, so the target's fields are usable as soon as bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UseCarActivity> implements Unbinder {
        /**
         * Holds the activity between bind and unbind. It is null after unbind, which is how a
         * repeated unbind is detected.
         */
        protected T target;

        /**
         * Each lookup is required. If the id is absent from source, or the view is not of the
         * given class, the lookup fails and the quoted field name shows which binding broke.
         * Several ids differ from their field names: for example sdv_left is stored in mLeft and
         * tv_stop in mTextParkNum, so renaming either side needs both changed.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mMapView = finder.findRequiredViewAsType(source, R.id.map_usecar, "field 'mMapView'", TextureMapView.class);
            target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
            target.tv_take_car = finder.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tv_take_car'", TextView.class);
            target.tv_return_car = finder.findRequiredViewAsType(source, R.id.tv_return_car, "field 'tv_return_car'", TextView.class);
            target.bt_by_car = finder.findRequiredViewAsType(source, R.id.bt_by_car, "field 'bt_by_car'", Button.class);
            target.vpUserCar = finder.findRequiredViewAsType(source, R.id.vp_usercar, "field 'vpUserCar'", AdaptViewPager.class);
            target.mLeft = finder.findRequiredViewAsType(source, R.id.sdv_left, "field 'mLeft'", ImageView.class);
            target.mRight = finder.findRequiredViewAsType(source, R.id.sdv_right, "field 'mRight'", ImageView.class);
            target.ll_no_car = finder.findRequiredViewAsType(source, R.id.ll_no_car, "field 'll_no_car'", LinearLayout.class);
            target.mTextHintText = finder.findRequiredViewAsType(source, R.id.act_use_car_text_hint_text, "field 'mTextHintText'", TextView.class);
            target.rl_get_car_list = finder.findRequiredViewAsType(source, R.id.rl_get_car_list, "field 'rl_get_car_list'", RelativeLayout.class);
            target.mLayoutHourHasCarHint = finder.findRequiredViewAsType(source, R.id.layout_hour_has_car_hint, "field 'mLayoutHourHasCarHint'", LinearLayout.class);
            target.mTextBtnHasCarHint = finder.findRequiredViewAsType(source, R.id.text_btn_has_car_hint, "field 'mTextBtnHasCarHint'", TextView.class);
            target.mTextShortAddress = finder.findRequiredViewAsType(source, R.id.tv_smalladdress, "field 'mTextShortAddress'", TextView.class);
            target.mTextLongAddress = finder.findRequiredViewAsType(source, R.id.tv_car_address, "field 'mTextLongAddress'", TextView.class);
            target.mTextDistance = finder.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTextDistance'", TextView.class);
            target.mTextParkNum = finder.findRequiredViewAsType(source, R.id.tv_stop, "field 'mTextParkNum'", TextView.class);
            target.mTextChargeNum = finder.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTextChargeNum'", TextView.class);
            target.mLayoutBtnPointInfo = finder.findRequiredViewAsType(source, R.id.layout_internet_point, "field 'mLayoutBtnPointInfo'", LinearLayout.class);
            target.checkAgree = finder.findRequiredViewAsType(source, R.id.check_agree, "field 'checkAgree'", CheckBox.class);
            target.tvReminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
            target.rentDeal = finder.findRequiredViewAsType(source, R.id.rent_deal, "field 'rentDeal'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run for this binder.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field assigned in the constructor is cleared here, so the views are no longer
            // reachable from the activity. A field added to one list must be added to the other.
            target.mMapView = null;
            target.ll_image_back = null;
            target.tv_take_car = null;
            target.tv_return_car = null;
            target.bt_by_car = null;
            target.vpUserCar = null;
            target.mLeft = null;
            target.mRight = null;
            target.ll_no_car = null;
            target.mTextHintText = null;
            target.rl_get_car_list = null;
            target.mLayoutHourHasCarHint = null;
            target.mTextBtnHasCarHint = null;
            target.mTextShortAddress = null;
            target.mTextLongAddress = null;
            target.mTextDistance = null;
            target.mTextParkNum = null;
            target.mTextChargeNum = null;
            target.mLayoutBtnPointInfo = null;
            target.checkAgree = null;
            target.tvReminder = null;
            target.rentDeal = null;

            // Dropping the target last is what makes this binder usable only once.
            this.target = null;
        }
    }
}
