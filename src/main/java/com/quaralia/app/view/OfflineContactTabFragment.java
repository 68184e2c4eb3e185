/*
 * Builds a five-tab pager whose pages are made on demand by position, and keeps the tab highlight
 * and the slide bar in step with both tab taps and swipes. Pages 0 to 2 are contact lists
 * configured through arguments. Only the recent-contacts page uses the plain ContactFragment and
 * loads on its own, while pages 1 and 2 use OfflineContactFragment, whose initData swaps in
 * OfflineContactPresenter.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.databinding.WplOfflineContactFragmentBinding;
import com.quaralia.app.presenter.OfflineContactPresenter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

/**
 * Offline address book (/fragment/offlinecontacttab): recent contacts, the organisation, my
 * department, the chat groups and my computer on five pages. The organisation pages read the
 * synchronised copy (OfflineContactPresenter) and show "empty" until a first sync.
 */
public class OfflineContactTabFragment extends FrmBaseFragment {
    protected WplOfflineContactFragmentBinding binding;
    protected TextView[] tabs;

    /**
     * A page of the organisation tree read from the synchronised copy.
     */
    public static class OfflineContactFragment extends ContactFragment {
        @Override
        public void initData() {
            // Sets the inherited presenter field to the offline presenter and starts it at once.
            presenter = new OfflineContactPresenter(pageControl, this);
            presenter.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplOfflineContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hide();
        tabs = new TextView[]{binding.tvRecent, binding.tvOrg, binding.tvMyou, binding.tvGroup, binding.tvDevice};
        binding.contactVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The group and device pages take no arguments; only positions 0 to 2 get the
                // Bundle built below.
                if (position == 3) {
                    return new OfflineChatGroupFragment();
                } else if (position == 4) {
                    return new ChatDeviceFragment();
                }
                // ContactPresenter's types: 2 recent contacts, 0 the whole organisation, 1 my department
                Fragment page = position == 0 ? new ContactFragment() : new OfflineContactFragment();
                Bundle args = new Bundle();
                args.putInt("pageStyle", -1);
                args.putInt("type", position == 0 ? 2 : position == 1 ? 0 : 1);
                // positiveGetData is true only for the recent-contacts page; for example, position
                // 1 gets type 0 and false.
                args.putBoolean("positiveGetData", position == 0);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            // index is a per-iteration copy of i, because the lambda can capture only an
            // effectively final value.
            tabs[i].setOnClickListener(v -> binding.contactVp.setCurrentItem(index));
        }
        binding.contactVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    protected void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        // With llSlide 1000 px wide and 5 tabs, position 2 moves the bar to 2 × 1000 / 5 = 400 px.
        // The float divisor keeps fractions: a width of 1001 px gives 400.4.
        binding.viewSlide.setTranslationX(position * binding.llSlide.getWidth() / (float) tabs.length);
    }
}
