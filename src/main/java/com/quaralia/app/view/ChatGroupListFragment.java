/*
 * Displays one tab's list of chat groups, either created or joined depending on groupPosition,
 * inside ChatGroupActivity. The page does not own its data. It borrows the activity's presenter,
 * starts it, and redraws whenever the bus delivers event 8888, reading its list from
 * presenter.getMemberList() at index groupPosition. Event 8889 ends a pull-to-refresh, which is
 * itself started by calling presenter.updateData.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupListAdapter;
import com.quaralia.app.databinding.WplContactGroupListBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息-我创建的群 已参与的群fragment
 */
public class ChatGroupListFragment extends FrmBaseFragment implements RvItemClick.OnRvItemClickListener {

    //viewBinding
    protected WplContactGroupListBinding binding;

    //引用
    protected ChatGroupListAdapter groupAdapter;
    /**
     * Switches between the list and an empty-state image with text, using the flStatus and rl
     * views.
     */
    protected NonFullStatusControl statusControl;
    /**
     * Shared with the host activity and the other page. It is null when the host is not
     * ChatGroupActivity, and in that case events are ignored.
     */
    protected IChatGroup.IPresenter presenter;

    public ChatGroupListAdapter getGroupAdapter() {
        return groupAdapter;
    }

    //入参 0-我创建的群 1-已参与的群
    protected int groupPosition;

    public int getGroupPosition() {
        return groupPosition;
    }
    public NonFullStatusControl getStatusControl() {
        return statusControl;
    }

    /**
     * Created through PageRouter rather than a constructor. The index travels as the
     * "groupPosition" argument, and initView reads it back.
     */
    public static ChatGroupListFragment newInstance(int groupPosition) {
        return (ChatGroupListFragment) PageRouter.getsInstance().build("/fragment/chatgrouplist")
                .withInt("groupPosition", groupPosition).navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is inflated here rather than in onCreateView and handed to the base class
        // through setLayout.
        binding = WplContactGroupListBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // Registration happens here and is undone in onDestroyView, so a recreated view registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        statusControl = new NonFullStatusControl(pageControl, binding.flStatus, binding.rl);
        pageControl.setStatusPage(statusControl);
        initView();
        // Both pages call start on the same presenter, so it runs once per page.
        presenter = getPresenter();
        if (presenter != null)
            presenter.start();
    }

    public IChatGroup.IPresenter getPresenter() {
        if (getActivity() instanceof ChatGroupActivity) {
            return ((ChatGroupActivity) getActivity()).getPresenter();
        }
        return null;
    }

    public void initView() {
        // The hosting activity already shows a title bar, so this embedded page hides its own.
        pageControl.getNbBar().hide();

        //获取入参
        if (getArguments() != null) {
            // With no arguments, groupPosition stays 0, the created-groups list.
            groupPosition = getArguments().getInt("groupPosition");
        }
        // The refresh spinner is not stopped here. It stops when the presenter triggers
        // stopRefreshing, whose 8889 event is handled below.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.updateData();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        if (presenter == null)
            return;
        //获取群接口完成需要 更新界面数据
        if (8888 == event.type) {
            // A null or empty list shows the empty state. For example, groupPosition 1 with no
            // joined groups shows the org_im_nogroups_join text.
            if (presenter.getMemberList().get(groupPosition) == null
                    || presenter.getMemberList().get(groupPosition).size() == 0) {
                if (groupPosition == 0) {
                    statusControl.showStatus(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_manage));
                } else if (groupPosition == 1) {
                    statusControl.showStatus(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_join));
                }
            } else {
                statusControl.hideStatus();
            }
            // The adapter is built on the first 8888 event with the list object current at that
            // moment. Later events only call notifyDataSetChanged, so changes appear only if they
            // are made in that same list.
            if (groupAdapter == null) {
                groupAdapter = (ChatGroupListAdapter) F.adapter.newInstance("ChatGroupListAdapter", getContext(), groupPosition, presenter.getMemberList().get(groupPosition));
                binding.rl.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.rl.setAdapter(groupAdapter);
                groupAdapter.setItemclickListener(this);
            } else {
                groupAdapter.notifyDataSetChanged();
            }
        }
        //停止刷新
        if (8889 == event.type) {
            // finishRefresh is skipped when the refresh layout binding is null.
            if (binding.customRefreshLayout == null)
                return;
            binding.customRefreshLayout.finishRefresh();
        }
    }


    /**
     * Passes both the tab index and the row position, so the presenter can find the group in the
     * right list.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        //点击某一项
        presenter.clickItem(groupPosition, position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter makes the next 8888 event build a new one for the recreated
        // RecyclerView.
        groupAdapter = null;
    }
}
