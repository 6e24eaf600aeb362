/*
 * Shows the car selection screen as a ViewPager of fragments under tabs. initView reads the
 * intent's type, city, branch, send-car flag and address and passes them to each fragment. Type 2
 * gets SelectCarFragment followed by SelectCarTypeFragment, while any other type gets only
 * SelectCarTypeFragment and the tab strip is hidden. initData then attaches the pager, so initView
 * must run first.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.fragment.SelectCarFragment;
import com.norbevan.vcytravel.fragment.SelectCarTypeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车页面
 */
public class SelectCarActivity extends BaseActivity {

    /**
     * The adapter receives both titles even when only one fragment is added.
     */
    private String[] mTitles = new String[]{"网点选车", "车型选车"};

    private List<Fragment> fragmentList;

    private int mSelectType = 1;

    private String mBranchId;//网点ID
    private String mCityId;//城市ID
    private int mIsSendCar;//是否送车

    private String mSendCarAddress;//送车地址

    TabLayout sliding_tabs;
    ViewPager order_viewpager;

    @Override
    protected void initView() {
        setContentView(R.layout.act_select_car);
        ButterKnife.bind(this);

        initBundle();

        initToolBar("选车");
    }

    private void initBundle(){
        // getExtras() must not be null. Missing keys default to type 1, an empty city and branch,
        // no send-car and an empty address.
        Bundle bundle = getIntent().getExtras();
        mSelectType = bundle.getInt("type",1);
        mCityId = bundle.getString("cityId","");
        mBranchId = bundle.getString("branchId","");
        mIsSendCar = bundle.getInt("isSendCar",0);
        mSendCarAddress = bundle.getString("sendCarAddress","");

        fragmentList = new ArrayList<>();
        if(mSelectType == 2)
            fragmentList.add(new SelectCarFragment(mSelectType,mBranchId,mIsSendCar,mSendCarAddress,mCityId));

        fragmentList.add(new SelectCarTypeFragment(mSelectType,mBranchId,mIsSendCar,mSendCarAddress,mCityId));

    }

    @Override
    protected void initData() {

        order_viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));// 给ViewPager设置适配器
        order_viewpager.setCurrentItem(0);
        sliding_tabs.setupWithViewPager(order_viewpager);

        // With a single page, the tab strip is hidden.
        if(mSelectType != 2)
            sliding_tabs.setVisibility(View.GONE);

    }

}
