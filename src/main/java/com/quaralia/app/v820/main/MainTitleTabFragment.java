/*
 * Hosts a title bar and a tab strip above a ViewPager whose pages come from the list a subclass
 * returns in onInitTabs. Once the view exists, the built-in navigation bar is hidden. initTab then
 * turns that list into a TabStyle, binds it to the strip and builds the pager adapter, and the
 * title bar is grown by the status bar height. Tab clicks and page swipes are wired to each other
 * so that both controls stay on the same index. initTab fills tabPageList and tabStyle, so the
 * getters and getSubFragments only return data after onViewCreated has run.
 */
package com.quaralia.app.v820.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.MainTabFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.widget.tablist.Indicator;
import com.quaralia.app.v820.widget.tablist.OnTabSelectListener;
import com.quaralia.app.v820.widget.tablist.TabStyle;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.OsUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * mainactivity tab容器，自带导航标题栏及相关处理逻辑
 */
public abstract class MainTitleTabFragment extends FrmBaseFragment {
    protected MainTabFragmentBinding binding;

    /**
     * 设置Tab对应的子Fragment到Adapter
     */
    protected MainPagerAdapter pagerAdapter;

    /**
     * Set true by the pager's scroll-state callback on every state change; nothing in this class
     * sets it back to false.
     */
    protected boolean canScroll;
    /**
     * 导航tab样式
     */
    TabStyle tabStyle;

    /**
     * 子页面
     */
    protected List<TabsBean> tabPageList;

    /**
     * tab宽度样式，0为较窄宽度
     */
    protected int style = 0;

    public MainTabFragmentBinding getBinding() {
        return binding;
    }

    public MainPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    public TabStyle getTabStyle() {
        return tabStyle;
    }

    public int getStyle() {
        return style;
    }

    public List<TabsBean> getTabPageList() {
        return tabPageList;
    }

    /**
     * Only initTabStyle reads this value, so a change takes effect only if it is made before
     * initTab runs.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here and handed to the base class through setLayout, while the
        // returned view is the one the base class built; binding must exist before onViewCreated
        // uses it.
        binding = MainTabFragmentBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageControl.getNbBar().hide();
        // Order matters: initTab reads binding and calls the subclass's onInitTabs. Subclasses
        // that override onViewCreated run their own setup only after this whole sequence.
        initTab();
        changeImmerTitleHeight();
    }

    /**
     * 沉浸式状态栏下，将状态栏高度加到标题栏高度和上内边距中
     */
    public void changeImmerTitleHeight() {
        // The height is reset from the dimension each time, but the status bar height is added to
        // the current top padding, so a second call would add it again. Example: a 56px base and a
        // 24px status bar give an 80px bar whose content starts 24px lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || OsUtil.isMIUI() || OsUtil.isFlyme()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(EpointUtil.getApplication());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llTitle.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.frm_nb_bg_height) + statusBarHeight;
            binding.llTitle.setLayoutParams(layoutParams);
            binding.llTitle.setPadding(binding.llTitle.getPaddingLeft(), binding.llTitle.getPaddingTop() + statusBarHeight, binding.llTitle.getPaddingRight(), binding.llTitle.getPaddingBottom());
        }
    }

    /**
     * 初始化Tab
     */
    public void initTab() {
        // tabPageList has to be set first because initTabStyle maps it into tab titles, and
        // tabStyle has to be set before initTabData, which reads its title count and selected tab.
        tabPageList = onInitTabs();
        tabStyle = initTabStyle();
        binding.tabCustom.setTabData(tabStyle);
        binding.tabCustom.setCurrentTab(tabStyle.getSelectTab());
        initTabData();
    }

    /**
     * 设置Tab样式
     */
    public TabStyle initTabStyle() {
        TabStyle tabStyle = new TabStyle();
        tabStyle.setTitleList(CollectionsKt.map(tabPageList, new Function1<TabsBean, String>() {
            @Override
            public String invoke(TabsBean tabsBean) {
                return tabsBean.name;
            }
        }));

        Indicator indicator = new Indicator();
        indicator.setWidth(30);
        tabStyle.setIndicatorBean(indicator);

        tabStyle.setTitleStyle(0);
        tabStyle.setTitleSize(16);
        tabStyle.setSelecttitleSize(20);
        // Tab width is 90 for the default narrow style 0 and 100 for any other value.
        if (style == 0) {
            tabStyle.setTabWidth(90);
        } else {
            tabStyle.setTabWidth(100);
        }
        tabStyle.setSlide(true);
        tabStyle.setSelectTab(0);
        tabStyle.setSelectTitleColor(Color.parseColor("#2e3033"));
        tabStyle.setUnSelectTitleColor(Color.parseColor("#8a8f99"));
        return tabStyle;
    }

    /**
     * 初始化TabData
     */
    public void initTabData() {
        //缓存除当前页外的所有Fragment
        binding.vpFragment.setOffscreenPageLimit(tabStyle.getTitleList().size() - 1);
        //初始化fragments
        initPagerAdapter(tabPageList, tabStyle.getSelectTab());
        //点击
        binding.tabCustom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps to the page without the smooth-scroll animation; the
                // resulting onPageSelected finds the strip already on this position and does not
                // set it again.
                binding.vpFragment.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //滑动
        binding.vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This guard keeps a click-driven page change from writing the same index back to
                // the strip, so only swipes reach setCurrentTab.
                if (position != binding.tabCustom.getCurrentTab()) {
                    binding.tabCustom.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                canScroll = true;
            }
        });
    }

    /**
     * 设置tab的Adapter
     */
    protected void initPagerAdapter(List<TabsBean> tabPageList, int position) {
        // Out-of-range start positions fall back to the first page, e.g. with 2 tabs a position of
        // 2 or -1 becomes 0; with an empty list size-1 is -1, so every position becomes 0.
        if (position < 0 || position > tabPageList.size() - 1) {
            position = 0;
        }
        // The adapter is created by name through the factory and receives the child fragment
        // manager, so the page fragments belong to this fragment; the cast requires the factory to
        // return a MainPagerAdapter.
        pagerAdapter = (MainPagerAdapter) F.adapter.newInstance("MainPagerAdapter", getChildFragmentManager(), tabPageList);
        binding.vpFragment.setAdapter(pagerAdapter);
        binding.vpFragment.setCurrentItem(position, false);
    }

    /**
     * 设置各tab的数字小红点，超过99显示为99+
     *
     * @param noticeCount 每个tab对应的数字 String[] noticeCount数组与tablist一一对应 如果没有则填写”“
     */
    public void setNoticeRedCricle(String[] noticeCount) {
        // Output stays index-aligned with the input: each entry is parsed to an int and anything
        // above 99 shows as 99+, e.g. {"5", "150"} becomes {"5", "99+"}.
        String[] newRedCricle = new String[noticeCount.length];

        for (int i = 0; i < noticeCount.length; i++) {
            int count = StringUtil.parse2int(noticeCount[i]);
            if (count > 99) {
                newRedCricle[i] = "99+";
            } else {
                newRedCricle[i] = count + "";
            }
        }

        binding.tabCustom.setIsShowRedCricle(newRedCricle);
    }

    public List<Fragment> getSubFragments() {
        // Valid only after initPagerAdapter has run; before that, pagerAdapter is null.
        return pagerAdapter.getFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is dropped only after super.onDestroy returns, so this fragment no longer
        // holds the page control.
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 初始化Fragments 和 Tab数据相同
     */
    public abstract List<TabsBean> onInitTabs();

}
