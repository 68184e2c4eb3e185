/*
 * Serves pager pages from a fragment list passed in by the caller. getItem and getCount index that
 * same list object, which is stored without copying. getMainTabList and getPageList both return
 * it, so any change made to it is seen by the adapter.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager对应的Adapter
 */
public class MainContactPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mainTabList;

    public List<Fragment> getMainTabList() {
        return mainTabList;
    }

    public MainContactPagerAdapter(FragmentManager fm, List<Fragment> mainTabList) {
        super(fm);
        this.mainTabList = mainTabList;
    }

    @Override
    public Fragment getItem(int position) {
        return mainTabList.get(position);
    }

    @Override
    public int getCount() {
        return mainTabList.size();
    }

    public List<Fragment> getPageList() {
        return mainTabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, whatever the position.
        return "";
    }

}
