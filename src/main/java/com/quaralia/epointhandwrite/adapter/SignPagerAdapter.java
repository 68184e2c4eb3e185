/*
 * Feeds a fixed list of EpointSignFragment pages to a ViewPager, returning the given instance for
 * each position.
 */
package com.quaralia.epointhandwrite.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaralia.epointhandwrite.EpointSignFragment;

import java.util.List;

/**
 * 签名页的分页适配器
 */
public class SignPagerAdapter extends FragmentPagerAdapter {
    private List<EpointSignFragment> list;

    public SignPagerAdapter(FragmentManager fm, List<EpointSignFragment> list) {
        // Only the page on screen is moved to the resumed state; neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
