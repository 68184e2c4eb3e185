/*
 * Builds a two-tab pager for one message type. Each tab is a Page created from the host's
 * arguments plus a "type" of -1 or 1. Tapping a tab or swiping keeps the pager, the tab highlight
 * and the slide bar in step through selectTab. Every Page subscribes to EventBus when its
 * presenter is made and reloads through that presenter, so a change made on one page also
 * refreshes the other.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.databinding.WplMessagehistory2ActivityBinding;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.app.presenter.MessageHistory2Presenter;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * History of one message type (/fragment/messagehistory2, arguments "typeid" and "typename") on two
 * pages: all messages and the unread ones. A delete or "mark read" on either page (event 16640)
 * reloads both.
 */
public class MessageHistory2Fragment extends FrmBaseFragment {
    protected WplMessagehistory2ActivityBinding binding;
    protected TextView[] tabs;

    /**
     * One page: the history list of MessageHistoryFragment with the presenter whose changes are
     * announced as event 16640.
     */
    public static class Page extends MessageHistoryFragment {
        @Override
        protected IMessageHistory.IPresenter createPresenter() {
            // The page subscribes here, when its presenter is created. The check avoids EventBus's
            // error on a second register, and onDestroy unregisters before the parent's teardown.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return new MessageHistory2Presenter(pageControl, this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveMsg(MessageEvent event) {
            // presenter is the parent class's field. The null check skips an event that arrives
            // before the field is set.
            if (event.type == 16640 && presenter != null) {
                presenter.initData();
            }
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplMessagehistory2ActivityBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hide();
        tabs = new TextView[]{binding.tvAllMessage, binding.tvUnreadMsg};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the page
        // beside it is kept but not resumed.
        binding.msgVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Copies the host's arguments into a fresh Bundle for each page, so setting "type"
                // on one page never changes the other page's arguments or the host's.
                Bundle args = new Bundle(getArguments() == null ? new Bundle() : getArguments());
                // -1 lists every message, 1 only the unread ones (MessageHistoryModel)
                args.putInt("type", position == 0 ? -1 : 1);
                Page page = new Page();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy of i, because the lambda can capture only an effectively final
            // value.
            int index = i;
            tabs[i].setOnClickListener(v -> binding.msgVp.setCurrentItem(index));
        }
        binding.msgVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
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
        // The slide bar moves one tab width per position: with llSlide 720 px wide and 2 tabs,
        // position 1 gives 720 / 2 = 360 px. Before layout getWidth() returns 0, so the first call
        // leaves the bar at 0.
        binding.viewSlide.setTranslationX(position * binding.llSlide.getWidth() / (float) tabs.length);
    }
}
