/*
 * Shows discussion groups as an expandable list, with rooms as the children of each group, and
 * supports pull-to-refresh. On creation the fragment inflates its binding, registers with
 * EventBus, wires the list and refresh listeners, then creates and starts the presenter. The
 * presenter pushes data through showGroupAndRoom and ends the refresh spinner through
 * stopRefreshing. Incoming MessageEvents are matched on their numeric type and passed to the
 * presenter as delete, create, update, load-complete or reload calls. Taps and refresh gestures
 * also go to the presenter.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.databinding.WplOfflineChatgroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineChatGroupFragment extends FrmBaseFragment implements IChatGroup.IView, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {
    protected WplOfflineChatgroupFragmentBinding binding;
    private IChatGroup.IPresenter presenter;
    private ChatGroupExpandableAdapter groupAdapter;

    public ChatGroupExpandableAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Built through the page router with pageStyle -1 rather than with a constructor.
     */
    public static OfflineChatGroupFragment newInstance() {
        return (OfflineChatGroupFragment) PageRouter.getsInstance().build("/fragment/offlinechatgroup").withInt("pageStyle", -1).navigation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplOfflineChatgroupFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        presenter = (IChatGroup.IPresenter) F.presenter.newInstance("ChatGroupPresenter", pageControl, this);
        presenter.start();
    }


    //初始化一系列空间
    @Override
    public void initView() {
        WaterMarkUtil.showWaterMark(pageControl);
        binding.elv.setOnChildClickListener(this);
        binding.elv.setOnScrollListener(this);
        binding.customRefreshLayout.setOnRefreshListener(this);
        NonFullStatusControl statusControl = new NonFullStatusControl(pageControl, binding.flStatus, binding.elv);
        pageControl.setStatusPage(statusControl);
    }

    //显示会议信息
    @Override
    public void showGroupAndRoom(List<Map<String, String>> groupList, List<List<Map<String, String>>> roomList) {
        // The first call builds the adapter from the lists it receives. Later calls do not pass
        // the new lists and only notify the existing adapter.
        if (groupAdapter == null) {
            groupAdapter = (ChatGroupExpandableAdapter) F.adapter.newInstance("ChatGroupExpandableAdapter", getContext(), groupList, roomList);
            if (binding.elv != null) {
                binding.elv.setAdapter(groupAdapter);
            }
        } else {
            // If the list no longer holds this adapter, it is attached again before the refresh.
            if (binding.elv.getExpandableListAdapter() != groupAdapter) {
                binding.elv.setAdapter(groupAdapter);
            }
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the presenter calls below can update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // For types 8194 and 8195, "id" must be in the data. "type" is optional and defaults to an
        // empty string.
        if (8194 == msg.type || 8195 == msg.type) {
            String discussId = msg.data.get("id").toString();
            String discussType = "";
            if (msg.data.containsKey("type")) {
                discussType = msg.data.get("type").toString();
            }
            //移除该讨论组
            presenter.onDelete(discussId, discussType);
        } else if (8197 == msg.type || 8198 == msg.type) {
            //讨论组创建成功
            if (msg.data.get("info") instanceof Map) {
                // The event is ignored unless "info" is a Map.
                presenter.onCreateSuccess((Map<String, String>) msg.data.get("info"));
            }
        } else if (8196 == msg.type) {
            if (msg.data.get("info") instanceof Map) {
                presenter.onUpdate((Map<String, String>) msg.data.get("info"));
            }
        } else if (8448 == msg.type) {
            // A missing action becomes an empty string, so only an exact match on the action
            // string triggers the call.
            String action = "";
            if (msg.data.get("action") != null) {
                action = msg.data.get("action").toString();
            }
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                // 获取所有讨论组完成
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == msg.type) {
            //讨论组刷新
            presenter.updateData();
        }
    }

    @Override
    public void stopRefreshing() {
        binding.customRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onActivityCreated, so events stop arriving once the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageControl is cleared before the presenter is told to clean up.
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click marked as not consumed.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 列表向上滑时，刷新设置enable
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View topView = view.getChildAt(firstVisibleItem);
        // Refresh is allowed only at the top of the list. For example, firstVisibleItem 3 disables
        // it, while firstVisibleItem 0 with a missing child or a top offset of 0 enables it.
        boolean enable = (firstVisibleItem == 0) && (topView == null || topView.getTop() == 0);
        binding.customRefreshLayout.setEnabled(enable);
    }

    //刷新页面
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner keeps running until the presenter calls stopRefreshing.
        presenter.updateData();
    }
}
