/*
 * Supplies a fixed list of fragments as pages to a FragmentPagerAdapter, one page per list entry
 * and in list order.
 */
package com.quaralia.ui.component.filechoose.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面滑动
 */
public class FileChoose2PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> filechooseList = null;

    public FileChoose2PagerAdapter(FragmentManager fm, List<Fragment> filechooseList) {
        super(fm);
        // The list is kept by reference, so page count and order follow whatever the caller holds
        // in it.
        this.filechooseList = filechooseList;
    }

    @Override
    public Fragment getItem(int position) {
        return filechooseList.get(position);
    }

    @Override
    public int getCount() {
        return filechooseList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }
}
