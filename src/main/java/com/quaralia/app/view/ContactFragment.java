/*
 * Shows organisations, people and recent contacts in one RecyclerView, with a horizontal
 * breadcrumb of parent organisations above it. An IContact presenter from the factory decides what
 * to show and calls showOrganization, showRecentContact and refreshParentOUAdapter. The fragment
 * keeps one adapter per kind of list and swaps them into the same RecyclerView. Item taps and back
 * presses become presenter navigation, while pull-to-refresh and some EventBus events ask it to
 * reload. The layout and presenter are only set up in onActivityCreated.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.databinding.WplContactFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面描述：组织列表
 */
public class ContactFragment extends FrmBaseFragment implements IContact.IView, RvItemClick.OnRvItemClickListener, OnRefreshListener {

    public OuAndUserAdapter ouAndUserAdapter;
    public ParentOuAdapter parentOUAdapter;
    public OuAndUserAdapter recentUserAdapter;
    public IContact.IPresenter presenter;
    protected CustomRefreshLayout customRefreshLayout;
    protected WplContactFragmentBinding binding;

    public CustomRefreshLayout getCustomRefreshLayout() {
        return customRefreshLayout;
    }

    /**
     * True until the first 4102 or 4098 event; that first event triggers a full updateData, later
     * ones only refreshMyOu.
     */
    private boolean isFirst = true;

    public boolean getIsFirst() {
        return isFirst;
    }

    public static ContactFragment newInstance(int type) {
        return newInstance(type, null, null);
    }

    public static ContactFragment newInstance(int type, String ouguid, String ouname) {
        return newInstance(type, ouguid, ouname, false);
    }

    /**
     * Arguments travel in a Bundle and the instance is built by the page router from
     * /fragment/contact; pageStyle is always -1, and ouguid and ouname are stored only when ouguid
     * is non-empty, so a null or empty guid leaves both keys absent.
     */
    public static ContactFragment newInstance(int type, String ouguid, String ouname, boolean positiveGetData) {
        Bundle data = new Bundle();

        data.putInt("pageStyle", -1);

        data.putInt("type", type);
        data.putBoolean("positiveGetData", positiveGetData);

        if (!TextUtils.isEmpty(ouguid)) {
            data.putString("ouguid", ouguid);
            data.putString("ouname", ouname);
        }

        return (ContactFragment) PageRouter.getsInstance().build("/fragment/contact").withBundle(data).navigation();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // binding is assigned only here, so any use of it before onActivityCreated would find
        // null.
        binding = WplContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    @Override
    public void initView() {
        customRefreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        // The watermark and status page attach to pageControl; the breadcrumb and its separator
        // start hidden until the presenter supplies parent organisations.
        WaterMarkUtil.showWaterMark(pageControl);
        customRefreshLayout.setOnRefreshListener(this);

        binding.rvList.addOnScrollListener(new PauseRvScrollListListener());
        FrameLayout flStatus = (FrameLayout) findViewById(R.id.fl_status);
        NonFullStatusControl statusControl = new NonFullStatusControl(pageControl, flStatus, binding.rvList);
        pageControl.setStatusPage(statusControl);
        binding.seqLine.setVisibility(View.GONE);
        binding.rvParentou.setVisibility(View.GONE);

        initData();
    }

    public void initData() {
        // The presenter is created last, after every view it can be shown through is set up.
        presenter = (IContact.IPresenter) F.presenter.newInstance("ContactPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void showOrganization(List<Map<String, String>> parentOUList, List<Map<String, String>> ouMapList) {
        refreshParentOUAdapter(parentOUList);

        // The first call builds the adapter on ouMapList. Later calls never hand the new list to
        // the adapter: they reattach it if another adapter (such as the recent one) holds rvList,
        // notify it and scroll back to the top.
        if (ouAndUserAdapter == null) {
            ouAndUserAdapter = refreshVerticalAdapter(ouMapList);
        } else {
            if (binding.rvList.getAdapter() != ouAndUserAdapter)
                binding.rvList.setAdapter(ouAndUserAdapter);
            ouAndUserAdapter.notifyDataSetChanged();
            binding.rvList.scrollToPosition(0);
        }
    }

    @Override
    public void showRecentContact(List<Map<String, String>> dataList) {
        // The recent list has no breadcrumb, so it is hidden whatever was shown before.
        binding.rvParentou.setVisibility(View.GONE);

        if (recentUserAdapter == null) {
            recentUserAdapter = refreshVerticalAdapter(dataList);
            // Long presses pass the position to the presenter, except while the host activity is
            // finishing.
            recentUserAdapter.setItemLongClickListener(new RvItemClick.OnRvItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
                    if (getActivity().isFinishing()) return;
                    presenter.longClickRecentContact(position);
                }
            });
        } else {
            if (binding.rvList.getAdapter() != recentUserAdapter)
                binding.rvList.setAdapter(recentUserAdapter);
            recentUserAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Breadcrumb taps jump to that organisation; a null item is ignored.
        if (adapter == parentOUAdapter) {
            Map<String, String> item = parentOUAdapter.getItem(position);
            if (item == null) return;
            presenter.locate2OU(item);
        } else {//组织检索列表
            OuAndUserAdapter tempAdapter = (OuAndUserAdapter) adapter;
            Map<String, String> item = tempAdapter.getItem(position);
            // In the main list, view type 1 marks a person, opened in ContactDetailActivity by its
            // userguid; any other type is treated as an organisation and opened in place.
            if (adapter.getItemViewType(position) == 1) {//点击Item为人员
                ContactDetailActivity.go(getContext(), item.get("userguid"));
            } else {//点击Item为组织
                if (item == null) return;
                presenter.locate2OU(item);
            }
        }
    }

    @Override
    public void stopRefreshing() {
        if (customRefreshLayout != null)
            customRefreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Types 4102 and 4098 share one path: the first such event loads everything and later ones
        // call refreshMyOu. RecentUpdate reloads recent contacts, and 4113 also calls refreshMyOu.
        if (4102 == event.type || 4098 == event.type) {
            if (isFirst) {
                presenter.updateData();
                isFirst = false;
            } else {
                presenter.refreshMyOu();
            }
        } else if (ContactDetailPresenter.RecentUpdate == event.type) {
            presenter.updateRecent();
        } else if (4113 == event.type) {
            presenter.refreshMyOu();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (ouAndUserAdapter != null) {
            ouAndUserAdapter = null;
        }
        if (parentOUAdapter != null) {
            parentOUAdapter = null;
        }
        if (recentUserAdapter != null) {
            recentUserAdapter = null;
        }

        if (customRefreshLayout != null) {
            customRefreshLayout = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void refreshParentOUAdapter(List<Map<String, String>> ouMapList) {
        // A null or empty list hides both breadcrumb and separator; otherwise the breadcrumb is
        // shown unless the presenter type is 2.
        if (ouMapList != null && !ouMapList.isEmpty()) {
            if (presenter.getType() == 2) {
                binding.rvParentou.setVisibility(View.GONE);
            } else {
                binding.rvParentou.setVisibility(View.VISIBLE);
            }
            // Created once, on the first non-empty list, and laid out horizontally. Later calls
            // notify the same adapter and smooth-scroll to its last item, e.g. with 3 parents to
            // position 2, so the deepest level stays in view.
            if (parentOUAdapter == null) {
                parentOUAdapter = (ParentOuAdapter) F.adapter.newInstance("ParentOuAdapterOld", getContext().getApplicationContext(), ouMapList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                parentOUAdapter.setItemclickListener(this);
                binding.rvParentou.setLayoutManager(layoutManager);
                binding.rvParentou.setAdapter(parentOUAdapter);
            } else {
                parentOUAdapter.notifyDataSetChanged();
                binding.rvParentou.smoothScrollToPosition(parentOUAdapter.getItemCount() - 1);
            }
        } else {
            binding.rvParentou.setVisibility(View.GONE);
            binding.seqLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the presenter's answer; ContactActivity treats true as consumed and false as leaving
     * the page.
     */
    public boolean onBackPressed() {
        return presenter.locate2ParentOU();
    }

    /**
     * 刷新组织人员列表
     */
    public OuAndUserAdapter refreshVerticalAdapter(List<Map<String, String>> ouAndUserList) {
        // Each call makes a new adapter and a new vertical LinearLayoutManager and installs both
        // in rvList; callers keep the result so later updates reuse it instead of rebuilding.
        OuAndUserAdapter adapter = (OuAndUserAdapter) F.adapter.newInstance("OuAndUserAdapter", getContext().getApplicationContext(), ouAndUserList);
        adapter.setItemClickListener(this);
        binding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvList.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads everything; stopRefreshing is the view callback that ends the
        // animation.
        presenter.updateData();
    }
}
