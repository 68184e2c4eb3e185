/*
 * Shows the user's chat groups as two swipeable pages, one for groups the user created and one for
 * groups the user joined, under a search bar and a tabbed header. onCreate builds the view first
 * and then creates the presenter, so the pages can only fetch the presenter later, in their own
 * onActivityCreated. The activity listens on EventBus for group events and passes each one to the
 * presenter. The presenter calls back through showGroupAndRoom and stopRefreshing, which post
 * events of their own. Each ChatGroupListFragment page picks up those events and redraws itself,
 * so the data reaches the pages through the bus rather than through direct calls.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupPagerAdapter;
import com.quaralia.app.databinding.WplChatgroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.UIWidgetExtKt;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends FrmBaseActivity implements IChatGroup.IView {

    //view引用
    protected FrmSearchBar searchBar;
    /**
     * Holds one page per tab, created in initTabAndPager. A page's index here equals both its tab
     * index and the groupPosition it was built with.
     */
    public List<Fragment> subFragments = new ArrayList<>();

    /**
     * Built by the adapter factory from the name "ChatGroupPagerAdapter", so the concrete class is
     * chosen at runtime and cast here.
     */
    protected ChatGroupPagerAdapter pagerAdapter;

    //viewbinding
    protected WplChatgroupFragmentBinding binding;

    public FrmSearchBar getSearchBar() {
        return searchBar;
    }

    public ChatGroupPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    //定义参数
    protected String[] tabstring;

    //presenter参数
    protected IChatGroup.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration, which EventBus rejects. The matching unregister
        // runs in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = WplChatgroupFragmentBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(R.string.contact_my_group);
        initView();
        // This must run after initView. The pages are created there but read the presenter only
        // once they reach onActivityCreated, which is after this assignment.
        initPresenter();
    }

    private void initPresenter() {
        // The presenter comes from the factory by name, built with the page control and this
        // activity as its IView. The cast fails if the factory returns a class that does not
        // implement IChatGroup.IPresenter.
        presenter = (IChatGroup.IPresenter) F.presenter.newInstance("ChatGroupPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        WaterMarkUtil.showWaterMark(pageControl);
        pageControl.getNbBar().hideLine();
        // The group-creation icon is added before the search bar, because it sits on the nav bar
        // whose divider line was just hidden.
        addRightIv();

        searchBar = new FrmSearchBar(pageControl);
        // The inner search row gets a 20dp margin on both its start and end sides.
        LinearLayout searchLL =searchBar.rlSearch.findViewById(R.id.llSearch);
        ViewUtilKt.setViewDpMargin(searchLL,20,Gravity.START);
        ViewUtilKt.setViewDpMargin(searchLL,20,Gravity.END);
        UIWidgetExtKt.setAppSearchBarStyle(searchBar);
        UIWidgetExtKt.setColor(searchBar, ContextCompat.getColor(EpointUtil.getApplication(),
                R.color.main_fragment_grey_background), -1);
        searchBar.etKeyWord.setHint(getString(R.string.search_group_hint));
        // Tapping the bar opens a search page. It does not filter this screen; it routes to the IM
        // plugin's provider with the method "goSearch", and the route result is ignored because
        // the callback is null.
        searchBar.setOnClick(v -> {
            //跳转到搜索页面
            Map<String, String> params = new HashMap<>();
            params.put("method", "goSearch");
            params.put("type", "1");
            PluginRouter.getInstance().route(getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage",
                    params, null);

        });

        initTabAndPager();
    }

    public void addRightIv() {
        // The icon is shown only when the IM side allows groups; otherwise the first right-hand
        // nav slot keeps its default state.
        if (IMAuthUtil.getInstance().enableGroup()) {
            NbImageView iv_addgroup = pageControl.getNbBar().getViewHolder().nbRightIvs[0];
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageCenterCrop(this, R.mipmap.contacts_nav_btn_newgroup, iv_addgroup);
            // Clears any tint from the nav bar so the new-group image shows its own colours.
            iv_addgroup.clearColorFilter();
            iv_addgroup.setOnClickListener(v -> PageRouter.getsInstance()
                    .build("/func/createGroup").withTarget(this).navigation());
            iv_addgroup.setVisibility(View.VISIBLE);
        }
    }

    public void initTabAndPager() {
        // The order of the titles sets the tab indices: 0 is groups created and 1 is groups
        // joined. These match the groupPosition values that ChatGroupListFragment uses to pick its
        // list and its empty-state text.
        tabstring = new String[]{getString(R.string.org_group_my), getString(R.string.org_group_joined)};

        QMUITabSegment.Tab wdqzTab = new QMUITabSegment.Tab(ContextCompat.getDrawable(getContext(), R.mipmap.segment_bg_line_grey),
                ContextCompat.getDrawable(getContext(), R.mipmap.contacts_segment_bg_line), tabstring[0], false);

        QMUITabSegment.Tab xghzTab = new QMUITabSegment.Tab(ContextCompat.getDrawable(getContext(), R.mipmap.segment_bg_line_grey),
                ContextCompat.getDrawable(getContext(), R.mipmap.contacts_segment_bg_line), tabstring[1],
                false);

        //图标位于文字下方
        wdqzTab.setIconPosition(3);
        xghzTab.setIconPosition(3);
        int padding = DensityUtil.dp2px(20);
        binding.tabSegment.addTab(wdqzTab);
        binding.tabSegment.setPadding(padding, 0, padding, 0);
        binding.tabSegment.addTab(xghzTab);

        // Creates one fragment per title, two in all, each told its own index through newInstance.
        for (int i = 0; i < tabstring.length; i++) {
            subFragments.add(ChatGroupListFragment.newInstance(i));
        }
        //两页预加载
        binding.vpGroup.setOffscreenPageLimit(tabstring.length - 1);
        // The adapter gets the same subFragments list, so the page order matches the tab order.
        pagerAdapter = (ChatGroupPagerAdapter) F.adapter.newInstance("ChatGroupPagerAdapter", getSupportFragmentManager(),
                subFragments);
        binding.vpGroup.setAdapter(pagerAdapter);
        binding.vpGroup.setCurrentItem(0);
        binding.tabSegment.setHasIndicator(false);
        binding.tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.message_tag_type_grey_text));
        binding.tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.login_black_2E3033));
        binding.tabSegment.setMode(0);
        binding.tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.contacts_segment_bg_line));
        // On select and on reselect the tab's badge count is hidden. On select the tab's normal
        // and selected text colours are also set again, using the same two colours given as the
        // segment defaults above.
        binding.tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                //切换到此页时清除红点数字
                binding.tabSegment.hideSignCountView(index);
                binding.tabSegment.getTab(index).setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_type_grey_text),
                        ContextCompat.getColor(getContext(), R.color.login_black_2E3033));
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
                binding.tabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
        // Passing false keeps the two tabs added above instead of building tabs from the adapter's
        // titles. The segment and the pager then follow each other's position.
        binding.tabSegment.setupWithViewPager(binding.vpGroup,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // group events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the presenter calls below may touch views. Each branch reads
     * only its own keys from event.data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        //删除群
        if (8194 == event.type || 8195 == event.type) {
            // "id" must be present. "type" is optional, and an empty string is passed when it is
            // missing.
            String id = event.data.get("id").toString();
            String type = event.data.containsKey("type") ? event.data.get("type").toString() : "";
            presenter.onDelete(id, type);
        } else if (8197 == event.type || 8198 == event.type) {
            //创建群
            if (event.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map<String, String>) event.data.get("info"));
            }

        } else if (8196 == event.type) {
            //更新群信息
            if (event.data.get("info") instanceof Map) {
                presenter.onUpdate((Map<String, String>) event.data.get("info"));
            }
        } else if (8448 == event.type) {
            //获取数据之后，更新群列表
            String action = event.data.get("action") != null ? event.data.get("action").toString() : "";
            // Event 8448 is only acted on when its action matches this string exactly; a missing
            // action becomes "" and is ignored.
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == event.type) {
            presenter.updateData();
        } else if (8449 == event.type) {
            presenter.updateData();
        }
    }


    @Override
    public void showGroupAndRoom(List<Map<String, String>> groupList, List<List<Map<String, String>>> memberList) {
        // The lists passed in are not forwarded. The event carries an empty map, and each page
        // reads presenter.getMemberList() itself when it sees type 8888.
        HashMap<String, Object> data = new HashMap<>();
        MessageEvent messageEvent = new MessageEvent(8888, data);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void stopRefreshing() {
        //发送stopRefreshing事件
        HashMap<String, Object> data = new HashMap<>();
        // Every page listening for 8889 ends its pull-to-refresh spinner, not just the page that
        // started the refresh.
        MessageEvent messageEvent = new MessageEvent(8889, data);
        EventBus.getDefault().post(messageEvent);
    }
}
