/*
 * Shows the wish ranking as three swipeable pages: last week, last month and overall, each backed
 * by its own fragment. initView sets the layout, binds the views and sets the toolbar title.
 * initData builds the fragment list, gives it to a ViewPagerAdapter along with the titles, and
 * links the tabs to the pager. It needs the pager bound by initView, so it must run after it.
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
import com.norbevan.vcytravel.fragment.LastWeekRankFragment;
import com.norbevan.vcytravel.fragment.MonthRankFragment;
import com.norbevan.vcytravel.fragment.TotalRankFragment;

import java.util.ArrayList;
import java.util.List;

//许愿中心-排行榜
public class WishRankActivity extends BaseActivity {


    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.order_viewpager)
    ViewPager order_viewpager;

    /**
     * Tab titles in the same order as the fragments added in initData; index i of one array
     * matches index i of the other.
     */
    private String[] mTitles = {"上周排行", "上月排行", "总排行"};
    private List<Fragment> fragmentList;

    @Override
    protected void initView() {
        setContentView(R.layout.common_view_pager_layout);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.wish_rank_title));
    }

    @Override
    protected void initData() {

        fragmentList = new ArrayList<>();

        fragmentList.add(new LastWeekRankFragment());//上周排行
        fragmentList.add(new MonthRankFragment());//上月排行
        fragmentList.add(new TotalRankFragment());//总排行

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        order_viewpager.setAdapter(adapter);

        order_viewpager.setCurrentItem(0);
        sliding_tabs.setupWithViewPager(order_viewpager);

    }

}
