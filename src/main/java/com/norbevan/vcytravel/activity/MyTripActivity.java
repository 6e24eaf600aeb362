/*
 * Shows three fragments as swipeable tabs whose titles come from mTitles. initView reads the
 * starting tab index and a text for the second fragment from the intent. It then builds the
 * fragments in the same order as the titles and links the tab strip to the pager.
 */
package com.norbevan.vcytravel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.fragment.DiscountHistoryFragment;
import com.norbevan.vcytravel.fragment.DiscountVehicleFragment;
import com.norbevan.vcytravel.fragment.MyTripFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTripActivity extends BaseActivity {
    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.order_viewpager)
    ViewPager order_viewpager;

    /**
     * The titles are matched by index to the fragments added in initView, so both must keep the
     * same order.
     */
    private String[] mTitles = {"我的行程", "优惠用车", "优惠历史"};
    private List<Fragment> fragmentList;

    private int mPosition = 0;
    private String mDiscountStr = "";

    @Override
    protected void initView() {
        setContentView(R.layout.act_my_trip);
        ButterKnife.bind(this);
        initToolBar("行程");

        // With no extras bundle, getExtras() returns null. The catch then keeps the defaults 0 and
        // the empty string.
        try {
            mPosition = getIntent().getExtras().getInt("position", 0);
            mDiscountStr = getIntent().getExtras().getString("cancelRemind", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragmentList = new ArrayList<>();
        fragmentList.add(new MyTripFragment());
        fragmentList.add(new DiscountVehicleFragment(mDiscountStr));
        fragmentList.add(new DiscountHistoryFragment());

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        order_viewpager.setAdapter(adapter);
        order_viewpager.setCurrentItem(mPosition);
        // A limit of 2 keeps both other pages alive whichever of the three is shown, so switching
        // tabs does not rebuild a fragment.
        order_viewpager.setOffscreenPageLimit(2);
        sliding_tabs.setupWithViewPager(order_viewpager);
    }

    @Override
    protected void initData() {

    }
}
