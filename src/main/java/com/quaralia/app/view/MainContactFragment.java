/*
 * Builds the contacts tab from four fixed entries and a list of recent contacts. Two entries open
 * ContactActivity with 0 or 1, one opens the group list route and one asks the presenter for the
 * device chat. MainContactPresenter fetches the recent contacts and reports back through
 * showRecentContact or getRecentFailed, and both end a pull-to-refresh. Taps and long presses pass
 * only the row position back to the presenter. The list is fetched once on creation, again on each
 * pull, and whenever a MessageEvent of type ContactDetailPresenter.RecentUpdate arrives over
 * EventBus.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.databinding.WplMainContactFragmentBinding;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * Contacts tab (/fragment/maincontact): entries for the organisation, my department, my groups
 * and my computer, then the recent contacts (pull to refresh; tap for the detail, long press to
 * delete).
 */
public class MainContactFragment extends FrmBaseFragment implements RvItemClick.OnRvItemClickListener,
        RvItemClick.OnRvItemLongClickListener {
    protected WplMainContactFragmentBinding binding;
    protected MainContactPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplMainContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        presenter = new MainContactPresenter(pageControl, this);
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onActivityCreated from failing. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        presenter.requestRecentContact();
    }

    public void initView() {
        pageControl.getNbBar().hide();
        binding.contactRecentUser.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.clContactOrg.setOnClickListener(v -> ContactActivity.go(getContext(), 0));
        binding.clContactMyDept.setOnClickListener(v -> ContactActivity.go(getContext(), 1));
        binding.clContactMyGroup.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/chatgroup").navigation(getContext()));
        binding.clContactDevice.setOnClickListener(v -> presenter.goChatMyDevice());
        // Only pull-down refresh is used, because the recent list is always loaded whole, never
        // page by page.
        binding.customRefreshLayout.setEnableLoadMore(false);
        binding.customRefreshLayout.setOnRefreshListener((@NonNull RefreshLayout layout) -> presenter.requestRecentContact());
    }

    public void showRecentContact(List<Map<String, String>> users) {
        binding.customRefreshLayout.finishRefresh();
        // The heading shows only when there is at least one contact. A new adapter replaces the
        // old one on every load, so the rows always match the latest list.
        binding.tvContactRecentTip.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        ContactRecentUserAdapter adapter = new ContactRecentUserAdapter(getContext(), users, this);
        adapter.setItemLongClickListener(this);
        binding.contactRecentUser.setAdapter(adapter);
    }

    public void getRecentFailed(String message) {
        binding.customRefreshLayout.finishRefresh();
        toast(message);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        presenter.clickRecentContact(position);
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        presenter.longClickRecentContact(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        if (event.type == ContactDetailPresenter.RecentUpdate) {
            presenter.requestRecentContact();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }
}
