/*
 * Connects the eleven TextView fields of ChargeStationDetailActivity to views in its layout and
 * later releases them. bind returns an InnerUnbinder that does every lookup in its constructor.
 * Each lookup goes through Finder.findRequiredViewAsType with the field's resource id and TextView
 * as the expected type. unbind sets each of those fields back to null and drops its target, so the
 * unbinder can only be used once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeStationDetailActivity$$ViewBinder<T extends ChargeStationDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeStationDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id makes this lookup fail at bind time instead of leaving a null field, and the
      // activity's later setText and setOnClickListener calls rely on these fields being set.
      target.mTvStakeStatus = finder.findRequiredViewAsType(source, R.id.tv_stake_status, "field 'mTvStakeStatus'", TextView.class);
      target.mTvNumQuick = finder.findRequiredViewAsType(source, R.id.tv_num_quick, "field 'mTvNumQuick'", TextView.class);
      target.mTvNumSlow = finder.findRequiredViewAsType(source, R.id.tv_num_slow, "field 'mTvNumSlow'", TextView.class);
      target.mTvPayInfo = finder.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'mTvPayInfo'", TextView.class);
      target.mTvPriceElectricity = finder.findRequiredViewAsType(source, R.id.tv_price_electricity, "field 'mTvPriceElectricity'", TextView.class);
      target.mTvMoneyPark = finder.findRequiredViewAsType(source, R.id.tv_money_park, "field 'mTvMoneyPark'", TextView.class);
      target.mTvMoneyService = finder.findRequiredViewAsType(source, R.id.tv_money_service, "field 'mTvMoneyService'", TextView.class);
      target.mTvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
      target.mTvStakeLocation = finder.findRequiredViewAsType(source, R.id.tv_stake_location, "field 'mTvStakeLocation'", TextView.class);
      target.mTvChargeStationName = finder.findRequiredViewAsType(source, R.id.tv_charge_station_name, "field 'mTvChargeStationName'", TextView.class);
      target.mTvOpenTime = finder.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag. It is set in the constructor and cleared at the end of
      // unbind, so a repeated unbind reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvStakeStatus = null;
      target.mTvNumQuick = null;
      target.mTvNumSlow = null;
      target.mTvPayInfo = null;
      target.mTvPriceElectricity = null;
      target.mTvMoneyPark = null;
      target.mTvMoneyService = null;
      target.mTvPhone = null;
      target.mTvStakeLocation = null;
      target.mTvChargeStationName = null;
      target.mTvOpenTime = null;

      this.target = null;
    }
  }
}
