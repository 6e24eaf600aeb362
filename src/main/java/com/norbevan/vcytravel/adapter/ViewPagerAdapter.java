/*
 * Feeds a ViewPager with pages from a list of fragments and with tab titles from a parallel array.
 */
package com.norbevan.vcytravel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 Fragment 适配器：第 i 页是 fragments 的第 i 个，标题是 titles 的第 i 个。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its fragment is not already in the
        // manager, and it keeps that instance afterwards.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or a position past its end, gives a null title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
