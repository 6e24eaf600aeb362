/*
 * Shows the price breakdown for one car, taken from the "carBean" parcelable and the "rentType"
 * string in the intent extras. initData loads the car image, then decides which rows to show in
 * three passes. The template type picks the hourly tiers or the per-minute block, and the optional
 * rows (price note, insurance, service charge) appear only when their values are set. The rent
 * type then writes the summary and mileage texts. Tapping the image opens LookPictureActivity on
 * the collected picture URLs.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.UseCar;

import java.util.ArrayList;

/**
 * 费用详细
 */

public class FeeDetailActivity extends BaseActivity {


    @BindView(R.id.order_logo_details)
    ImageView imgCar;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_fee_summarize)
    TextView mTvFeeSummarize;
    @BindView(R.id.tv_fee_1)
    TextView mTvFee1;
    @BindView(R.id.tv_fee_2)
    TextView mTvFee2;
    @BindView(R.id.tv_fee_3)
    TextView mTvFee3;
    @BindView(R.id.tv_fee_4)
    TextView mTvFee4;
    @BindView(R.id.tv_fee_5)
    TextView mTvFee5;
    @BindView(R.id.tv_fee_6)
    TextView mTvFee6;
    @BindView(R.id.tv_fee_7)
    TextView mTvFee7;
    @BindView(R.id.ll_time_list)
    LinearLayout mLlTimeList;
    @BindView(R.id.tv_milefee)
    TextView tv_milefee;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_premium)
    TextView tv_premium;
    @BindView(R.id.ll_permium)
    LinearLayout ll_permium;
    @BindView(R.id.ll_milage)
    LinearLayout ll_milage;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.ll_shichang)
    LinearLayout ll_shichang;
    @BindView(R.id.tv_fee_day)
    TextView tv_fee_day;
    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;
    @BindView(R.id.ll_time_minute)
    LinearLayout ll_time_minute;

    /**
     * Picture URLs handed to LookPictureActivity; setImg appends to this list on each call.
     */
    ArrayList<String> urlList = new ArrayList<>();

    private String rentType;
    private UseCar.DataBean carBean;
    private double insuranceMoney;
    private double serviceCharge;
    private String picUrl;

    private int templateType;
    private RequestManager glideRequest;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fee_detail);
        ButterKnife.bind(this);
        initToolBar("费用详细");
    }

    @Override
    protected void initData() {
        // Both extras are required: a null carBean fails at getTemplateType, and a null rentType
        // fails the String switch below.
        Bundle bundle =getIntent().getExtras();
        rentType=bundle.getString("rentType");
        carBean=bundle.getParcelable("carBean");
        templateType = carBean.getTemplateType();
        insuranceMoney=carBean.getInsuranceMoney();
        serviceCharge=carBean.getHourRentServiceCharge();
        picUrl=carBean.getPicUrl();
        setImg(picUrl);
        // Template 0 shows seven hourly price tiers and template 1 shows the per-minute block; any
        // other value keeps the layout's own visibility.
        switch (templateType){
            case 0:
                ll_time_minute.setVisibility(View.GONE);
                mLlTimeList.setVisibility(View.VISIBLE);
                mTvBrand.setText(carBean.getVehTypeName());
                mTvFee1.setText(carBean.getHalfHourRent()+ "元/0.5小时");
                mTvFee2.setText(carBean.getHourRent() + "元/1小时");
                mTvFee3.setText(carBean.getTwoHourRent() + "元/2小时");
                mTvFee4.setText(carBean.getThreeHourRent() + "元/3小时");
                mTvFee5.setText(carBean.getFourHourRent() + "元/4小时");
                mTvFee6.setText(carBean.getFiveHourRent() + "元/5小时");
                mTvFee7.setText(carBean.getSixHourRent() + "元/6小时");
                // For rent type "0" this summary is overwritten later by the per-minute rate,
                // because the rent-type switch runs last.
                mTvFeeSummarize.setText("时间费用 + " + carBean.getHourMileageMoney() + "元/公里");
                break;
            case 1:
                ll_time_minute.setVisibility(View.VISIBLE);
                mLlTimeList.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Set for every template, so the brand shows even when neither template case matches.
        mTvBrand.setText(carBean.getVehTypeName());

        if(carBean.getPriceTishi()!=null){

            tv_desc.setText(carBean.getPriceTishi());
            ll_desc.setVisibility(View.VISIBLE);
        }else {
            ll_desc.setVisibility(View.GONE);
        }

        // A zero insurance amount hides the whole row; any other value, for example 20.0, shows as
        // "20.0元".
        if(insuranceMoney==0){
            ll_permium.setVisibility(View.GONE);
        }else {
            ll_permium.setVisibility(View.VISIBLE);
            tv_premium.setText(insuranceMoney+"元");
        }

        // The service charge row follows the same rule and is shown with the per-order suffix when
        // non-zero.
        if(serviceCharge==0){
            ll_service.setVisibility(View.GONE);
        }else {
            tv_service.setText(serviceCharge+"元/单");
            ll_service.setVisibility(View.VISIBLE);
        }

        // Rent types other than "0", "1" and "2" change nothing here.
        switch (rentType){

            case "0":
                tv_milefee.setText(carBean.getHourMileageMoney()+"元/公里");
                mTvFeeSummarize.setText(carBean.getMinuteMoney()+"元/分钟");
                // A day rent of -1 skips the daily cap text; otherwise a value such as 150 gives
                // "每日最高150元封顶".
                if(carBean.getDayRent()!=-1){
                    tv_fee_day.setText("每日最高"+carBean.getDayRent()+"元封顶");
                }

                break;
            case "1":
                tv_milefee.setText(carBean.getDayMileageMoney()+"元/公里");
                mTvFeeSummarize.setText(carBean.getDayRent()+"元/天");
                tv_fee_day.setVisibility(View.GONE);
                if(carBean.getDayRent()!=-1){
                    tv_fee_day.setText("每日最高"+carBean.getDayRent()+"元封顶");
                }


                break;
                case "2":
                    ll_milage.setVisibility(View.GONE);
                    // Monthly rent hides the mileage row entirely and shows only the monthly
                    // price.
                    mTvFeeSummarize.setText(carBean.getMonthRent()+"元/月");
                    tv_fee_day.setVisibility(View.GONE);


                    break;

        }
    }

    private void setImg(String url){
        // Glide loads the given url, while the list receives carBean's picture URL, which is the
        // same value initData passes as url.
        Glide.with(FeeDetailActivity.this).load(url).into(imgCar);
        urlList.add(carBean.getPicUrl());
        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The viewer opens at index 0, the first URL in urlList.
                bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                startActivity(LookPictureActivity.class, bundle);
            }
        });
    }

}
