/*
 * Shows the user's chat groups as an expandable list whose headers stay expanded, and lets the
 * user search or start a new group from two title-bar buttons. A presenter built by a factory
 * loads the data and calls back into showGroupAndRoom to fill the list and into stopRefreshing to
 * end pull-to-refresh. Group changes arriving on the EventBus are mapped to presenter calls.
 * Pull-to-refresh is switched on only while the list is scrolled to its very top. The presenter is
 * created after the views and the status page exist, and it is torn down before the bus
 * registration is dropped.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplOfflineChatgroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.NbImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的群聊/我管理的群
 */
public class ContactMyChatGroupActivity extends FrmBaseActivity implements IChatGroup.IView,
        ExpandableListView.OnChildClickListener,
        AbsListView.OnScrollListener,
        OnRefreshListener {

    protected WplOfflineChatgroupFragmentBinding binding;
    private IChatGroup.IPresenter presenter;
    /**
     * Created on the first showGroupAndRoom call and then reused; later calls do not pass it the
     * new lists, so only changes made to the lists given on the first call appear.
     */
    private NewChatGroupExpandableAdapter groupAdapter;

    public NewChatGroupExpandableAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplOfflineChatgroupFragmentBinding.inflate(LayoutInflater.from(this));

        setLayout(binding.getRoot());

        // initView installs the status page on pageControl, which is set up before the presenter
        // is created with that pageControl and started.
        initView();
        // Guarded so that a second registration of the same subscriber is not attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = initPresenter();
        presenter.start();
    }


    public IChatGroup.IPresenter initPresenter() {
        // The factory looks the presenter up by this name; the cast throws ClassCastException if
        // it returns another type.
        return (IChatGroup.IPresenter) F.presenter.newInstance("ChatGroupPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.contact_my_group));
        WaterMarkUtil.showWaterMark(pageControl);

        // 搜索
        addRightBtn(1, R.mipmap.nav_btn_search).setOnClickListener(v -> {
            PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).withInt("TAG", -1).navigation(getContext());
        });
        // 创建群聊
        addRightBtn(0, R.mipmap.create_my_group).setOnClickListener(v -> {
            String currentImPlugin = IMAuthUtil.getInstance().getImPluginName();
            Map<String, String> param = new HashMap<>(2);// 插件需要的参数
            // Three plugin names (the last one compared ignoring case) take the plain create-group
            // method; every other plugin gets the group-or-room method with chattype "2".
            if ("qim".equals(currentImPlugin) || "ccim"
                    .equals(currentImPlugin) || "rongy"
                    .equalsIgnoreCase(currentImPlugin)) {
                param.put("method", "goCreateGroup");
            } else {
                param.put("method", "goCreateGroupOrRoom");
                param.put("chattype", "2");
            }
            PluginRouter.getInstance().route(pageControl.getContext(), currentImPlugin, "provider", "openNewPage", param, null);
        });

        binding.elv.setOnChildClickListener(this);
        binding.elv.setOnScrollListener(this);
        // Returning true consumes header taps, so a group cannot be collapsed by tapping and stays
        // expanded by showGroupAndRoom.
        binding.elv.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        // Starts disabled; onScroll turns refresh on and off as the list moves.
        binding.customRefreshLayout.setEnabled(false);
        binding.customRefreshLayout.setOnRefreshListener(this);
        //设置内容页的状态页面
        NonFullStatusControl nonFullStatusControl = new NonFullStatusControl(pageControl, binding.flStatus, binding.elv);
        pageControl.setStatusPage(nonFullStatusControl);
    }

    @Override
    public void showGroupAndRoom(List<Map<String, String>> group, List<List<Map<String, String>>> room) {
        if (groupAdapter == null) {
            groupAdapter = (NewChatGroupExpandableAdapter) F.adapter.newInstance("NewChatGroupExpandableAdapter", getContext(), group, room);
            if (binding.elv != null) {
                binding.elv.setAdapter(groupAdapter);
            }
        } else {
            // Reattaches the adapter if the list currently holds a different one, then refreshes
            // it.
            if (binding.elv.getExpandableListAdapter() != groupAdapter) {
                binding.elv.setAdapter(groupAdapter);
            }
            groupAdapter.notifyDataSetChanged();
        }
        // Expands every header, one per entry in group.
        for (int i = 0; i < group.size(); i++) {
            binding.elv.expandGroup(i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Two event types delete an entry, two report a created one, one updates it, one finishes
        // a full group load, and two reload everything.
        if (8194 == event.type || 8195 == event.type) {
            // A missing id or type is passed on as an empty string, not null.
            String id = event.data.get("id") == null ? "" : event.data.get("id").toString();
            String type = event.data.get("type") == null ? "" : event.data.get("type").toString();
            presenter.onDelete(id, type);
        } else if (8197 == event.type || 8198 == event.type) {
            if (event.data.get("info") instanceof Map && event.data.get("info") instanceof Map) {
                Map<String, String> info = (Map<String, String>) event.data.get("info");
                presenter.onCreateSuccess(info);
            }
        } else if (8196 == event.type) {
            if (event.data.get("info") instanceof Map) {
                presenter.onUpdate((Map<String, String>) event.data.get("info"));
            }
        } else if (8448 == event.type) {
            Object action = event.data.get("action");
            // The action is compared as text, and a null action becomes "" so the comparison is
            // simply false.
            if ("com.qim.im.getAllGroupsDone".equals(action != null ? action.toString() : "")) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == event.type) {
            presenter.updateData();
        } else if (8449 == event.type) {
            presenter.updateData();
        }

    }

    @Override
    public void stopRefreshing() {
        // Called by the presenter when a reload started by onRefresh has finished.
        binding.customRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        // The presenter is destroyed and cleared before the bus registration is removed below.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unconsumed after the presenter has handled the
        // selection.
        presenter.clickItem(groupPosition, childPosition);
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstVisibleItemView = view.getChildAt(firstVisibleItem);
        // Refresh is allowed only when position 0 is first on screen and its top edge sits at 0
        // (or no view is there); with firstVisibleItem 3 it is disabled whatever the view offset.
        binding.customRefreshLayout.setEnabled(firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView
                .getTop() == 0));
    }

    private NbImageView addRightBtn(int index, int resId) {
        // Index picks one of the title bar's right-hand image views; this class uses 0 and 1.
        NbImageView btn = getNbViewHolder().nbRightIvs[index];
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(resId);
        return btn;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull gesture reloads through the presenter, which later calls stopRefreshing.
        presenter.updateData();
    }
}
