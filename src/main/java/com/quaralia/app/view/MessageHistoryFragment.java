/*
 * Shows a paged message history list with pull-to-refresh and load-more, and hands every user
 * action to a presenter that later pushes results back through refreshListData. On creation the
 * layout is set, initView finds the views and installs a status page over the list, and initData
 * wires the refresh listeners, creates the presenter, shows loading and starts it. The first
 * refreshListData call builds the adapter from the list it receives. Later calls only notify the
 * existing adapter and switch the status page between the list and an empty message.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

/**
 * 消息历史记录界面
 */
public class MessageHistoryFragment extends FrmBaseFragment implements IMessageHistory.IView, RvItemClick.OnRvItemClickListener, RvItemClick.OnRvItemLongClickListener {
    RecyclerView rv;
    public CustomRefreshLayout customRefreshLayout;
    /**
     * Assigned in initData after the refresh listener is attached; the listener reads this field
     * only when a gesture fires.
     */
    protected IMessageHistory.IPresenter presenter;
    private MessageHistoryAdapter adapter;

    public RecyclerView getRv() {
        return rv;
    }

    public MessageHistoryAdapter getAdapter() {
        return adapter;
    }

    public IMessageHistory.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_messagehistory_activity);
        // initView must run before initData, because initData configures customRefreshLayout,
        // which initView assigns.
        initView();
        initData();
    }

    //加载数据
    public void initData() {
        customRefreshLayout.setEnableRefresh(true);
        customRefreshLayout.setEnableLoadMore(true);
        customRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.getMoreMsgList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A false result means no refresh was started, so the header is closed right away
                // instead of spinning with nothing to end it.
                boolean canRefresh = presenter.swipeRefresh();
                if (!canRefresh) {
                    finishRefresh();
                }
            }
        });
        presenter = createPresenter();
        showLoading();
        presenter.start();
    }

    /**
     * Protected so a subclass can return a different presenter; initData uses whatever this
     * returns.
     */
    protected IMessageHistory.IPresenter createPresenter() {
        return (IMessageHistory.IPresenter) F.presenter.newInstance("MessageHistoryPresenter", pageControl, this);
    }

    //初始化视图
    @Override
    public void initView() {
        // Index 0 of the right-hand nav icons is the same position that onNbRight handles as case
        // 0.
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setImageResource(R.mipmap.img_setting_nav_btn);
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        customRefreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);
        NonFullStatusControl statusControl = new NonFullStatusControl(pageControl, fl_status, rv);
        pageControl.setStatusPage(statusControl);
    }

    @Override
    public void onNbRight(View v, int position) {
        switch (position) {
            case 0://设置按钮
                presenter.onClickNbRight();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshListData(boolean hasChange, boolean canLoadMore, List<Map<String, Object>> msgList, int msgType) {
        // Presenter callbacks may arrive after the host activity has gone, so nothing is touched
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Loading and both refresh indicators are stopped before the rv check, so they end even
        // when the list view is missing.
        hideLoading();
        finishRefresh();
        if (rv == null) {
            return;
        }
        // Only the first call passes msgList to the adapter; later calls do not hand over the new
        // list and only call notifyDataSetChanged.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(linearLayoutManager);
            adapter = (MessageHistoryAdapter) F.adapter.newInstance("MessageHistoryAdapter", getContext(), msgList, msgType);
            adapter.setItemclickListener(this);
            adapter.setItemLongclickListener(this);
            rv.setAdapter(adapter);
        }
        this.adapter.notifyDataSetChanged();
        // When canLoadMore is false, the footer is set to its no-more-data state. A later call
        // with true turns it back on.
        customRefreshLayout.setNoMoreData(!canLoadMore);
        if (msgList.isEmpty()) {
            // msgType 1 selects the no-unread-history text; any other value uses the general
            // no-history text.
            if (msgType == 1) {
                pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_unread_history));
            } else {
                pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));

            }
        } else {
            pageControl.getStatusPage().hideStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 1 result with RESULT_OK clears the presenter's data and shows the empty
        // status directly, with no reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.clearData();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));
        }
    }

    //列表点击事件
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        presenter.onMsgItemClick(position);
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        presenter.onMsgItemLongClick(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Closes both header and footer, so a single call ends either a refresh or a load-more.
     */
    public void finishRefresh() {
        if (customRefreshLayout != null) {
            customRefreshLayout.finishRefresh();
            customRefreshLayout.finishLoadMore();
        }
    }
}
