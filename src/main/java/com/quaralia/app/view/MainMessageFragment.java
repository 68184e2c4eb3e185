/*
 * Drives the message tab as the view of IMainMessage. MainMessagePresenter is created in
 * onActivityCreated, started at once, and pushes notice rows through refreshTopItems and
 * conversation rows through refreshItems. Each push replaces one of two source lists, and
 * showItems rebuilds the single adapter list from both, sorts it and toggles the empty-status
 * page. IM login progress, PC presence and badge counts also arrive as callbacks. Taps, long
 * presses, pulls and every EventBus MessageEvent go back to the presenter.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.databinding.WplMessageFragmentBinding;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Message tab (/fragment/mainmessage): the message centre's notices and the IM conversations in
 * one list, pinned ones first, then the newest; the IM sign-in and PC state above it. A tap opens
 * the conversation or the notice history, a long press the item's menu.
 */
public class MainMessageFragment extends FrmBaseFragment implements IMainMessage.IView,
        RvItemClick.OnRvItemClickListener, RvItemClick.OnRvItemLongClickListener {
    protected WplMessageFragmentBinding binding;
    protected IMainMessage.IPresenter presenter;
    protected MainMessageAdapter adapter;
    /**
     * Notice rows and IM rows are held apart so each refresh replaces only its own source. items
     * is just their merged, sorted copy, rebuilt by showItems.
     */
    protected final List<Map<String, Object>> tipItems = new ArrayList<>();
    protected final List<Map<String, Object>> imItems = new ArrayList<>();
    protected final List<Map<String, Object>> items = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplMessageFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // initView runs before the presenter exists. Its listeners read the presenter field only
        // when they fire, so they see the presenter created below.
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new MainMessagePresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hide();
        binding.wplMessageTypeDialog.getRoot().setVisibility(View.GONE);
        binding.wplMessageList.rvTop.setVisibility(View.GONE);
        binding.wplMessageList.tvTopTip.setVisibility(View.GONE);
        binding.wplMessageStatus.llIMState.setVisibility(View.GONE);
        binding.wplMessageStatus.llPcState.setVisibility(View.GONE);
        binding.wplMessageStatus.llIMState.setOnClickListener(v -> presenter.loginIM());
        // The adapter is given the items list itself, which showItems refills in place.
        adapter = new MainMessageAdapter(items);
        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(this);
        binding.wplMessageList.rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.wplMessageList.rvModule.setAdapter(adapter);
        binding.customRefreshLayout.setEnableLoadMore(false);
        binding.customRefreshLayout.setOnRefreshListener(layout -> {
            presenter.updateTipMsg();
            presenter.updateIMMsg();
        });
    }

    protected void showItems() {
        items.clear();
        items.addAll(tipItems);
        items.addAll(imItems);
        // Pinned rows come before unpinned ones. Within each group the time strings are compared
        // as text in reverse, so the larger string comes first: "10:05" sorts before "09:30".
        // Newest-first therefore holds only where the strings sort as text in time order.
        items.sort((a, b) -> {
            boolean topA = MessageDataUtil.getItemIsTop(a);
            boolean topB = MessageDataUtil.getItemIsTop(b);
            if (topA != topB) {
                return topA ? -1 : 1;
            }
            return MessageDataUtil.getTimeStr(b, false).compareTo(MessageDataUtil.getTimeStr(a, false));
        });
        adapter.setDataList(items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwsj, getString(R.string.msg_no_history));
        } else {
            pageControl.getStatusPage().hideStatus();
        }
    }

    @Override
    public void refreshTopItems(List<Map<String, Object>> tipMsgList) {
        tipItems.clear();
        // A null list counts as empty and drops all notice rows.
        if (tipMsgList != null) {
            tipItems.addAll(tipMsgList);
        }
        showItems();
    }

    @Override
    public void refreshItems(List<Map<String, Object>> result) {
        imItems.clear();
        if (result != null) {
            imItems.addAll(result);
        }
        showItems();
    }

    @Override
    public void refreshTip(int tips) {
        // The badge count reaches the host activity only if it implements IMain.IView. Inside any
        // other host it is dropped.
        if (getActivity() instanceof IMain.IView) {
            ((IMain.IView) getActivity()).setTips(this, tips);
        }
    }

    @Override
    public void stopSwipeRefresh() {
        binding.customRefreshLayout.finishRefresh();
    }

    /**
     * The item argument is not read. The change must already be in a map held by tipItems or
     * imItems, and the full rebuild re-sorts it, for example moving it into the pinned group after
     * a pin.
     */
    @Override
    public void refreshListItem(Map<String, Object> item) {
        showItems();
    }

    @Override
    public void refreshTopItem(Map<String, Object> item, boolean isTop) {
        showItems();
    }

    @Override
    public void removeListItem(Map<String, Object> item) {
        // List.remove matches by equals, so a map with equal content is removed too, and only its
        // first occurrence in each list.
        tipItems.remove(item);
        imItems.remove(item);
        showItems();
    }

    @Override
    public void updateIMHeadPhoto() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIMLoginState() {
        binding.wplMessageStatus.llIMState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.tvIMState.setText(R.string.wpl_msg_im_logining);
    }

    @Override
    public void showIMErrorState() {
        binding.wplMessageStatus.llIMState.setVisibility(View.VISIBLE);
        binding.wplMessageStatus.tvIMState.setText(R.string.wpl_msg_im_error);
    }

    @Override
    public void loginError() {
        showIMErrorState();
    }

    @Override
    public void loginSuccess() {
        // After IM sign-in, the conversation list and the PC state are fetched again.
        binding.wplMessageStatus.llIMState.setVisibility(View.GONE);
        presenter.updateIMMsg();
        presenter.getPCStatus();
    }

    @Override
    public void dealPCStatus(JsonObject result) {
        // The PC bar shows only when the result has a state of "1". A null result, a missing key
        // or any other value hides it.
        boolean online = result != null && result.has("state") && TextUtils.equals("1", result.get("state").getAsString());
        binding.wplMessageStatus.llPcState.setVisibility(online ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // this.adapter is the field, because the parameter of the same name shadows it. The
        // presenter gets the row's map, not its position.
        presenter.onClickMessageItem(this.adapter.getItemData(position));
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        presenter.onLongClickMessageItem(this.adapter.getItemData(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Events are not filtered here; each one goes to the presenter on the main thread.
        presenter.dealReceivedMessage(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is only set in onActivityCreated, hence the null check.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
