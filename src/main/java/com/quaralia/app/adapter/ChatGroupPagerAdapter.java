/*
 * Serves a fixed list of fragments to a ViewPager by index through FragmentStatePagerAdapter.
 * getMainTabList and getPageList return the same list, and every page title is an empty string.
 */
package com.quaralia.app.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ChatGroupPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mainTabList;

    public List<Fragment> getMainTabList() {
        return mainTabList;
    }

    public ChatGroupPagerAdapter(FragmentManager fm, List<Fragment> pageList) {
        super(fm);
        this.mainTabList = pageList;
    }

    /**
     * Returns the stored fragment instance rather than creating one, so the list must hold a
     * fragment for every index up to getCount.
     */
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
