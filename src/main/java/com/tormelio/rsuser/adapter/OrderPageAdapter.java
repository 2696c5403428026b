/*
 * Supplies a ViewPager with Fragments taken by position from a list that the caller owns, and
 * reports the page count from that list's current size.
 */
package com.tormelio.rsuser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器; 直接读调用方的列表, 列表增加后 notifyDataSetChanged 即可
 */
public class OrderPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public OrderPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls getItem on it.
        return fragments == null ? 0 : fragments.size();
    }
}
