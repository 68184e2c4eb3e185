/*
 * Shows groups in one expandable list with two tabs, the user's own groups (tab 0) and public
 * groups (tab 1), as the view half of a presenter created by name through the F factory. The
 * presenter is started once the layout exists and calls back into showMyGroup, showPublicGroup,
 * changeTabAnim and stopRefreshing. Each tab keeps its own adapter, and the two adapters are
 * swapped onto the same list. Taps, refresh, long presses and successful activity results are
 * forwarded to the presenter. While the swipe spinner runs, clicks and item presses are ignored,
 * so the spinner also works as a busy lock.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.app.R;
import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.databinding.WplGroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IGroup;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;
import java.util.Map;

public class GroupFragment extends FrmBaseFragment implements IGroup.IView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    protected WplGroupFragmentBinding binding;
    /**
     * Created by the first showMyGroup call and reused afterwards.
     */
    protected GroupExpandableAdapter myAdapter;
    /**
     * Stays null until public data is first shown; onClick uses that to decide whether switching
     * to tab 1 needs a load.
     */
    protected GroupExpandableAdapter publicAdapter;
    /**
     * Distance the tab indicator moves per tab step, computed in initView.
     */
    protected int slideX;
    protected IGroup.IPresenter presenter;

    public IGroup.IPresenter getPresenter() {
        return presenter;
    }

    public GroupExpandableAdapter getMyAdapter() {
        return myAdapter;
    }

    public GroupExpandableAdapter getPublicAdapter() {
        return publicAdapter;
    }

    public int getSlideX() {
        return slideX;
    }

    public static GroupFragment newInstance() {
        return (GroupFragment) PageRouter.getsInstance().build("/fragment/group")
                .withInt("pageStyle", -1)
                .navigation();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding, views and presenter are all created in this callback, so nothing may use them
        // before it runs.
        binding = WplGroupFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
        // The spinner is turned on before the presenter starts, so clicks stay ignored until
        // stopRefreshing is called.
        binding.swipeRefreshLayout.setRefreshing(true);
        presenter = initPresenter();
        presenter.start();
    }

    public IGroup.IPresenter initPresenter() {
        // The presenter is looked up by name through the factory and given the page control and
        // this view.
        return (IGroup.IPresenter) F.presenter.newInstance("GroupPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        // Example: a 1080 px wide screen gives slideX = 540.
        slideX = DeviceUtil.getPhoneWidth(getContext()) / 2;
        // Tags 0 and 1 are the tab indexes onClick reads; any clicked view with an Integer tag is
        // treated as a tab.
        binding.tvMy.setTag(0);
        binding.tvPublic.setTag(1);
        binding.tvCreate.setClickAnimation(true);
        binding.elv.setOnChildClickListener(this);
        binding.elv.setOnScrollListener(this);
        binding.tvMy.setOnClickListener(this);
        binding.tvPublic.setOnClickListener(this);
        binding.tvCreate.setOnClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);
        NonFullStatusControl statusControl = new NonFullStatusControl(pageControl, fl_status, binding.elv);
        pageControl.setStatusPage(statusControl);
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while a refresh is running.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (v == binding.tvCreate) {
            presenter.createGroup();
        } else if (v.getTag() instanceof Integer) {
            int index = (int) v.getTag();
            boolean isUpdateData = false;
            //切换到公共频道时，若数据尚未加载才进行刷新显示加载
            if (index == 1 && publicAdapter == null) {
                isUpdateData = true;
            }
            if (isUpdateData) {
                binding.swipeRefreshLayout.setRefreshing(true);
            }
            // The create-group bar is visible only on tab 0.
            binding.llCreate.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            presenter.changeTab(index, isUpdateData);
        }
    }

    @Override
    public void onRefresh() {
        presenter.updateData();
    }

    @Override
    public void showMyGroup(List<Map<String, String>> myGroups, List<List<Map<String, String>>> myGroupChild) {
        // Long press is wired only for own groups; showPublicGroup removes it again.
        binding.elv.setOnItemLongClickListener(this);
        // Later calls ignore the lists passed in and only refresh the existing adapter, so new
        // data appears only if it was put into the lists given on the first call. The adapter is
        // reattached when the other tab's adapter is on the list.
        if (myAdapter == null) {
            myAdapter = (GroupExpandableAdapter) F.adapter.newInstance("GroupExpandableAdapter", getContext(), myGroups, myGroupChild, false);
            binding.elv.setAdapter(myAdapter);
        } else {
            if (binding.elv.getAdapter() != myAdapter) {
                binding.elv.setAdapter(myAdapter);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPublicGroup(List<Map<String, String>> publicGroups, List<List<Map<String, String>>> publicGroupChild) {
        binding.elv.setOnItemLongClickListener(null);
        if (publicAdapter == null) {
            // Unlike the own-groups adapter, this one is built directly rather than through the
            // factory, with the flag true.
            publicAdapter = new GroupExpandableAdapter(getContext(), publicGroups, publicGroupChild, true);
            binding.elv.setAdapter(publicAdapter);
        } else {
            if (binding.elv.getAdapter() != publicAdapter) {
                binding.elv.setAdapter(publicAdapter);
            }
            publicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeTabAnim(int oldIndex, int newIndex) {
        if (oldIndex == newIndex) {
            return;
        }
        // Moves the indicator by slideX per tab step over 100 ms; from tab 1 to 0 it moves by
        // -slideX. Both tabs are disabled while it runs and re-enabled on end or cancel, so a
        // cancelled animation cannot leave them locked.
        ViewPropertyAnimator.animate(binding.viewSlide).setDuration(100).translationXBy(slideX * (newIndex - oldIndex))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        binding.tvMy.setEnabled(false);
                        binding.tvPublic.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        binding.tvMy.setEnabled(true);
                        binding.tvPublic.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        binding.tvMy.setEnabled(true);
                        binding.tvPublic.setEnabled(true);
                    }
                });

        int grey = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int blue = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        // Both tabs are reset to grey and then only the new one turns blue; an index other than 0
        // or 1 leaves both grey.
        binding.tvMy.setTextColor(grey);
        binding.tvPublic.setTextColor(grey);
        switch (newIndex) {
            case 0:
                // Pull-to-refresh is re-enabled on a tab change, since onScroll may have switched
                // it off.
                binding.swipeRefreshLayout.setEnabled(true);
                binding.tvMy.setTextColor(blue);
                break;
            case 1:
                binding.swipeRefreshLayout.setEnabled(true);
                binding.tvPublic.setTextColor(blue);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int parent, int child, long id) {
        if (!binding.swipeRefreshLayout.isRefreshing()) {
            presenter.clickItem(parent, child);
        }
        // Returning false lets the list's default child-click handling continue.
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!binding.swipeRefreshLayout.isRefreshing()) {
            // Group and child positions come from tags stored on the pressed row, not from
            // position.
            int groupPos = (int) view.getTag(R.id.tag1);
            int childPos = (int) view.getTag(R.id.tag2);
            presenter.longClickItem(groupPos, childPos);
        }
        // Returns true even while refreshing, so the press is always consumed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the presenter; cancelled ones are dropped.
        if (resultCode == Activity.RESULT_OK) {
            presenter.intentResult(requestCode, data);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is allowed only when the list sits at the very top, with the first item
        // visible and its top at 0. getChildAt takes a visible-child index, which equals the item
        // position only when firstVisibleItem is 0, the one case that can pass.
        View subChild = view.getChildAt(firstVisibleItem);
        binding.swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && (subChild == null || subChild.getTop() == 0));
    }
}
