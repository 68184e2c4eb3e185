/*
 * Shows the page of frequently used contacts: a paged, refreshable list of starred users, plus an
 * entry to the user's groups. First creation, pull to refresh and a MessageEvent of type 3131 all
 * call requestData. requestData goes back to page 0, clears the shared list and starts the
 * presenter. Load more advances currentPageIndex and starts the presenter again. The presenter
 * answers through updateData, which appends the page or shows the empty status and sets the load
 * more state, and then through finishRefresh, which stops both indicators. mList is the same list
 * the adapter displays.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplCommonContactFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：常用通讯录页面
 */

public class CommonContactFragment extends FrmBaseFragment {


    protected WplCommonContactFragmentBinding binding;// view绑定
    private CommonContactAdapter mAdapter;
    private CommonContactPresenter presenter;
    /**
     * Sent as the page size and compared in updateData, where a page shorter than this marks no
     * more data.
     */
    public final int pageSize = 10;
    public final List<UsualFixBean> mList = new ArrayList<>();
    /**
     * Zero-based page counter. requestData resets it, load more raises it, and updateData lowers
     * it again when a later page fails.
     */
    private int currentPageIndex = 0;


    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public CommonContactAdapter getmAdapter() {
        return mAdapter;
    }

    public CommonContactPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = WplCommonContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        // The order matters. initView builds the adapter and status page that updateData uses, and
        // the presenter must exist before requestData starts it.
        setLayout(binding.getRoot());
        initView();
        presenter = initPresenter();
        requestData();
    }

    public CommonContactPresenter initPresenter() {
        return (CommonContactPresenter) F.presenter.newInstance("CommonContactPresenter", this, pageControl);
    }

    public void requestData() {
        currentPageIndex = 0;
        // mList is emptied before the response arrives, and updateData then appends the first page
        // to it.
        mList.clear();
        // The presenter takes the index and size as strings, and the model drops any value that is
        // not numeric.
        presenter.setCurrentPageAndSize(currentPageIndex + "", pageSize + "");
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Delivered on the main thread, so requestData can touch the list and the views directly.
        if(3131 == event.type){
            requestData();
        }
    }

    public void initView() {
        pageControl.getNbBar().hide();
        WaterMarkUtil.showWaterMark(pageControl);
        // updateData shows the empty status through this control and hides it once rows arrive.
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, binding.flStatus, binding.rvCommon));
        mAdapter = (CommonContactAdapter) F.adapter.newInstance("CommonContactAdapter", pageControl.getContext(), mList);
        binding.rvCommon.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        binding.rvCommon.setAdapter(mAdapter);
        //下拉刷新加载更多
        binding.customRefreshLayout.setEnableRefresh(true);
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestData();
        });
        // Load more stays off until updateData receives a non-empty page.
        binding.customRefreshLayout.setEnableLoadMore(false);
        binding.customRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index advances before the request. updateData steps it back if the request fails.
            currentPageIndex++;
            presenter.setCurrentPageAndSize(currentPageIndex + "", pageSize + "");
            presenter.start();
        });
        //我的群组
        binding.clContactMyGroup.setOnClickListener(view -> {
            PageRouter.getsInstance().build("/activity/contactMyGroupActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation();
        });
        // item点击事件
        mAdapter.setPersonClickListener((adapter, view, position) -> {
            // Positions past the end are ignored. This can happen when mList has been cleared
            // while an old row is still on screen.
            if (mList.size() - 1 >= position) {
                UsualFixBean userBean = mList.get(position);
                if (userBean != null) {
                    PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", userBean.getUserguid()).withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation();
                }
            }
        });

        // 电话点击事件
        mAdapter.setCallClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mList.size()) {
                return;
            }
            String mobile = mList.get(position).getMobile();
            // A masked number shows a notice instead of being dialled.
            if(mobile.contains("*")){
                toast(getString(R.string.personal_phone));
                return;
            }
            DelegatorUtil.INSTANCE.getDeviceFun().callPhone(pageControl.getContext(), mobile);

        });

        // 聊天点击事件
        mAdapter.setChatClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mList.size()) {
                return;
            }
            String pluginName = IMAuthUtil.getInstance().getImPluginName();
            UsualFixBean item = mList.get(position);
            if (item != null) {
                Map<String, String> map = new HashMap<>(4);
                map.put("method", "goChatting");
                map.put("sequenceid", item.getSequenceid());
                map.put("name", item.getDisplayname());
                // usertype "1" is sent for a contact chat, and the plugin name is read from
                // IMAuthUtil at click time.
                map.put("usertype", "1");
                PluginRouter.getInstance().route(getContext(), pluginName, "provider", "openNewPage", map, new SimpleCallBack<JsonObject>() {

                    @Override
                    public void onFailure(int errorCode, String errorInfo, JsonObject data) {
                        toast(errorInfo);
                    }

                    @Override
                    public void onResponse(JsonObject object) {
                    }
                });
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so later events do not call requestData on a layout
        // that is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pageControl) {
            pageControl = null;
        }
        if (null != presenter) {
            // Dropping the reference does not stop a request already sent. updateData then returns
            // early because pageControl is null.
            presenter = null;
        }
    }

    /**
     * 功能：刷新界面数据
     */

    public void updateData(List<UsualFixBean> list) {
        // Ignores responses that arrive after onDestroy has cleared the page control.
        if (pageControl == null) {
            return;
        }
        // null means a failed request. A failed later page keeps the rows and steps the index back.
        if (list == null && currentPageIndex > 0) {
            currentPageIndex--;
            return;
        }
        // A failed or empty first page shows the empty status and turns load more off.
        if (list == null || (currentPageIndex == 0 && list.isEmpty())) {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, pageControl.getContext().getString(R.string.contact_empty));
            binding.customRefreshLayout.setEnableLoadMore(false);
            return;
        }
        // A later page that comes back empty stops paging with a notice, and the rows already
        // loaded stay.
        if (currentPageIndex > 0 && list.size() == 0) {
            toast(getString(R.string.contact_no_more_data));
            binding.customRefreshLayout.setEnableLoadMore(false);
            return;
        }
        binding.customRefreshLayout.setEnableLoadMore(true);
        // For example, with a page size of 10, a page of 7 rows marks no more data, while a page
        // of 10 leaves load more available.
        binding.customRefreshLayout.setNoMoreData(list.size() < pageSize);
        pageControl.getStatusPage().hideStatus();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 功能：结束刷新
     */
    public void finishRefresh() {
        // Both indicators are finished because the same presenter callback serves both refresh and
        // load more.
        if (null != binding.customRefreshLayout) {
            binding.customRefreshLayout.finishRefresh();
            binding.customRefreshLayout.finishLoadMore();
        }
    }
}
