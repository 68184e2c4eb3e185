/*
 * Runs one tab of the person chooser that lists groups and then the members of a tapped group,
 * using a single adapter whose element type is 0 for group rows and 1 for member rows. A
 * presenter, built from the group type argument, loads groups and members and returns them through
 * showGroups and showMembers. Member check changes and select-all write into the chosen-user set
 * from the base fragment. Each redraw first syncs member flags from the chosen and unable sets.
 * Back press at member level returns to the presenter's group list, and a select-all box is shown
 * only at member level in multi mode.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChooseGroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.LinkedHashSet;
import java.util.List;

public class ChooseGroupFragment extends ChooseBaseFragment implements IChooseGroupModule.IView {

    /**
     * Argument key for the group type. newInstance writes it, and onActivityCreated reads it with
     * a default of 1 and hands it to presenter.setGroupType.
     */
    public static final String CHOOSE_GROUP_FRAGMENT_TYPE = "choose_group_fragment_type";

    //view sets
    protected WplChooseGroupFragmentBinding binding;
    /**
     * One adapter serves both levels; setDatas(list, 0) puts it in group mode and setDatas(list,
     * 1) in member mode, and most methods here branch on getElementType().
     */
    private ChooseGroupAdapter chooseGroupAdapter;

    //presenter
    private IChooseGroupModule.IPresenter presenter;

    public IChooseGroupModule.IPresenter getPresenter() {
        return presenter;
    }

    public ChooseGroupAdapter getChooseGroupAdapter() {
        return chooseGroupAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is inflated here, not in onCreateView, so binding stays null until this
        // callback runs and nothing that touches it may be called earlier.
        binding = WplChooseGroupFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());

        Bundle bundle = getArguments();
        int groupType = 1;
        if (bundle != null) {
            groupType = bundle.getInt(CHOOSE_GROUP_FRAGMENT_TYPE, 1);
        }
        // initView must run before presenter.start, since showGroups and showMembers use the
        // adapter and the status page that initView sets up.
        initView();
        presenter = (IChooseGroupModule.IPresenter) F.presenter.newInstance("ChooseGroupModulePresenter", this, pageControl);
        presenter.setGroupType(groupType);
        presenter.start();
    }

    @Override
    public void initView() {
        super.initView();

        binding.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.rv.addOnScrollListener(new PauseRvScrollListListener());

        // Built by name through the factory; the cast only holds if that name yields a
        // ChooseGroupAdapter.
        chooseGroupAdapter = (ChooseGroupAdapter) F.adapter.newInstance("ChooseGroupAdapter", getContext());
        //是否隐藏选择框
        chooseGroupAdapter.setHideCheckBox(hideCheckBox());
        IChoosePerson.IBuilder builder = getBuilder();
        if (builder != null) {
            chooseGroupAdapter.setSingle(builder.isSingle());
        }

        chooseGroupAdapter.setItemClickListener(new RvItemClick.OnRvItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Only taps on group rows open anything; taps on member rows reach the check
                // listener instead.
                if (chooseGroupAdapter.getElementType() == 0) {
                    //目前是分组内容，点进去应该是群成员；
                    chooseGroupAdapter.setElementType(1);

                    // The element type is already 1 here, before any members arrive, so
                    // onBackPressed and showCheckAll treat the page as a member list even while a
                    // request is pending.
                    GroupBean groupBean = (GroupBean) chooseGroupAdapter.getDatas().get(position);
                    // Example: with no builder, isUseMem is true, yet a group whose groupUsers is
                    // still empty is requested from the presenter anyway; with isAlwaysUseNetData
                    // true it is always requested.
                    boolean isUseMem = builder != null ? !builder.isAlwaysUseNetData() : true;//表示优先使用内存/本地数据
                    //如果用内存数据，则用内存的组成员数据；如果组员内存没有查询过，再重新查询
                    //如果用网络数据，则重新立即去查询；
                    if (isUseMem && groupBean.groupUsers.size() != 0) {
                        //使用本地数据；
                        showMembers(groupBean);
                    } else {
                        //使用网络数据；
                        presenter.requestGroupMemberList(groupBean);
                    }

                }
            }
        });
        chooseGroupAdapter.setChangeListener(createCheckChangeListener());
        binding.rv.setAdapter(chooseGroupAdapter);

        binding.choosePersonAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelectAll(binding.choosePersonAllCb.isChecked());
            }
        });

        // The status control switches between flStatus and the list; pageControl keeps it so the
        // empty states in showGroups and showMembers can show it.
        NonFullStatusControl control = new NonFullStatusControl(pageControl, binding.flStatus, binding.rv);
        pageControl.setStatusPage(control);

    }

    @Override
    public void showGroups(List<GroupBean> groupBeans) {
        //都是从头开始加载，都应该清空旧数据；
        chooseGroupAdapter.setDatas(groupBeans, 0);
        chooseGroupAdapter.notifyDataSetChanged();
        if (groupBeans.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_group_empty));
        } else {
            pageControl.getStatusPage().hideStatus();
        }

        // The group level never offers select-all, so the box is hidden while its checked state is
        // kept.
        updateAllCheckboxVisibility(false);

        // Loading is hidden 400 ms later through the handler, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);

    }

    @Override
    public void showMembers(GroupBean groupBean) {
        // Passing 1 keeps the adapter in member mode whether the members came from memory or from
        // the presenter.
        chooseGroupAdapter.setDatas(groupBean.groupUsers, 1);


        if (groupBean.groupUsers.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_member_empty));
        } else {

            // Copies the current chosen and unable users onto these member beans so their flags
            // match the sets before the rows and select-all state are worked out.
            DataSyncUtil.syncChooseDataToGroupUserBeans(getChoosedUser(), getUnableUserGuids(), groupBean.groupUsers, isMsgOnly());

            //cb的状态应该受所有引起改变的地方都显式的余缺状态。
            updateAllCheckboxStatus(chooseGroupAdapter.isAllChecked());

            IChoosePerson.IBuilder builder = getBuilder();

            // With no builder the select-all visibility is left as it was.
            if (builder != null) {
                if (builder.isSingle()) {
                    //单选时不显示全选
                    updateAllCheckboxVisibility(false);
                } else {
                    updateAllCheckboxVisibility(true);
                }
            }
        }

        // Runs for an empty group too, so the bottom count always reflects the chosen set.
        updateBottomActionBarCount();
        chooseGroupAdapter.notifyDataSetChanged();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    @Override
    public boolean showCheckAll() {
        // True only while members are shown; false before the adapter exists or at group level.
        return chooseGroupAdapter != null && chooseGroupAdapter.getElementType() == 1;
    }

    public ChooseBaseAdapter.CheckBoxChangeListener createCheckChangeListener() {
        return new ChooseBaseAdapter.CheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(int index, int onClickOrCreate, boolean checked) {
                LinkedHashSet<UserBean> checkedUsers = getChoosedUser();//已选中的用户集合
                // Only value 1 is acted on; any other value, or a missing chosen set, returns with
                // no change.
                if (onClickOrCreate == 1 && checkedUsers != null) {
                    GroupUserBean userBean = (GroupUserBean) chooseGroupAdapter.getDatas().get(index);

                    // With checkboxes hidden, a tap replaces every chosen user and chosen chat
                    // group with this member and ends the choice at once.
                    if (hideCheckBox() && choosePersonActivity != null) {
                        //移动组织用。如果隐藏了check，就表示点击后直接完成选择，进入回调，直接返回选中的数据
                        //选中后单选；
                        LinkedHashSet<ChatGroupBean> groups = getChoosedChatGroup();
                        if (groups != null) {
                            groups.clear();
                        }
                        checkedUsers.clear();
                        checkedUsers.add(userBean.convert2UserBean());
                        choosePersonActivity.onChooseComplete();

                        return;
                    }

                    userBean.selected = checked;

                    if (isSingle()) {

                        //由于布尔值已经在 item 的bean中修改了，不用管状态，
                        DataSyncUtil.clearChoosed(checkedUsers);

                        //如果是单选，状态只有true的情况下，才往checkedUsers中加。
                        if (checked) {
                            checkedUsers.add(userBean.convert2UserBean());
                        }
                    } else {
                        //多选；
                        //状态是添加，并且没有和已有数据重复，才加入到已选中list中；
                        if (checked) {
                            checkedUsers.add(userBean.convert2UserBean());
                        }
                        //状态是去除选中，才从selected中去除；
                        else {
                            checkedUsers.remove(userBean.convert2UserBean());
                        }
                    }
                    // After a single-mode change the chosen set no longer matches other rows'
                    // flags, so all member beans are resynced from the sets before redraw.
                    DataSyncUtil.syncChooseDataToGroupUserBeans(getChoosedUser(), getUnableUserGuids(), chooseGroupAdapter.getDatas(), isMsgOnly());
                    chooseGroupAdapter.notifyDataSetChanged();

                    updateAllCheckboxStatus(chooseGroupAdapter.isAllChecked());

                    updateBottomActionBarCount();
                }
            }
        };
    }

    @Override
    public void onClickSelectAll(boolean checked) {
        super.onClickSelectAll(checked);
        if (chooseGroupAdapter == null) return;

        if (chooseGroupAdapter.getElementType() == 1) {
            //群成员
            for (Object o : chooseGroupAdapter.getDatas()) {
                if (o instanceof GroupUserBean) {
                    GroupUserBean userBean = (GroupUserBean) o;
                    // Example: three members, one not selectable and one already selected, with
                    // checked true, add just the third to the chosen set.
                    if (userBean.canSelect && userBean.selected != checked) {
                        userBean.selected = checked;

                        UserBean user = userBean.convert2UserBean();
                        LinkedHashSet<UserBean> checkedUsers = getChoosedUser();//已选中的用户集合
                        if (checkedUsers != null) {
                            if (checked) {
                                checkedUsers.add(user);
                            } else {
                                checkedUsers.remove(user);
                            }
                        }
                    }
                }

            }

        }
        // Runs at either level; at group level it only redraws and recounts.
        chooseGroupAdapter.notifyDataSetChanged();
        updateBottomActionBarCount();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        IChoosePerson.IBuilder builder = getBuilder();
        boolean isUseNet = builder != null ? builder.isAlwaysUseNetData() : false;
        // Reload is needed when there is no adapter, when it holds no rows, or when network data
        // is forced. For example, forced network while members are shown makes it true, but the
        // block below then falls through to a resync without a fresh member fetch.
        boolean isNeedReload = (chooseGroupAdapter == null || chooseGroupAdapter.getDatas().size() == 0) || (isUseNet && chooseGroupAdapter != null);

        updateBottomActionBarCount();
        if (isNeedReload) {
            //当前显示的是分组列表时，重新请求分组
            if (chooseGroupAdapter == null || chooseGroupAdapter.getElementType() == 0) {
                presenter.requestGroupList();
                return;
            }
        }


        if (chooseGroupAdapter != null && chooseGroupAdapter.getElementType() == 1) {
            //显示 成员，刷新一次
            DataSyncUtil.syncChooseDataToGroupUserBeans(getChoosedUser(), getUnableUserGuids(), chooseGroupAdapter.getDatas(), isMsgOnly());

            chooseGroupAdapter.notifyDataSetChanged();

            updateAllCheckboxStatus(chooseGroupAdapter.isAllChecked());
        }
    }


    @Override
    public boolean onBackPressed() {
        // Consumes back at member level by showing the presenter's group list again, which also
        // puts the adapter back in group mode; at group level returns false so the caller handles
        // it.
        if (chooseGroupAdapter.getElementType() == 1) {
            //显示 组成员，返回键应该改为显示群组列表
            showGroups(presenter.getGroupList());
            return true;
        }
        return false;
    }

    @Override
    public boolean onActivityNbBack() {
        // The activity's own back button follows the same rule as the hardware back key.
        return onBackPressed();
    }

    /**
     * Built through the page router at "/fragment/choosegroup", carrying the group type that
     * onActivityCreated reads.
     */
    public static ChooseGroupFragment newInstance(int type) {
        ChooseGroupFragment fragment = (ChooseGroupFragment)
                PageRouter.getsInstance().build("/fragment/choosegroup")
                        .withInt(CHOOSE_GROUP_FRAGMENT_TYPE, type)
                        .navigation();
        return fragment;
    }

    /**
     * 更新全选框状态
     * @param isChecked 是否选中
     */
    public void updateAllCheckboxStatus(boolean isChecked) {
        // Only an unchecked state is pushed, reusing the visibility saved on the activity; a true
        // value leaves the box as it is.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
            if (!isChecked) {
                updateCheck(choosePersonActivity.isShowAllCheckbox, isChecked);
            }
        }
    }
    /**
     * 更新 全选是否显示
     * @param isShow 是否显示
     */
    public void updateAllCheckboxVisibility(boolean isShow) {
        // Changes only visibility; the current checked state is passed back unchanged.
        updateCheck(isShow, binding.choosePersonAllCb.isChecked());
    }
    /**
     * 更新全选框的显示和选中状态
     * @param isShowAllCheckbox 是否显示全选
     * @param isChecked 是否选中
     */
    public void updateCheck(boolean isShowAllCheckbox, boolean isChecked) {
        // Stores the visibility on the activity so later calls to updateAllCheckboxStatus can keep
        // it, then applies both visibility and checked state to the views.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
            choosePersonActivity.isShowAllCheckbox = isShowAllCheckbox;//保存是否显示checkbox，因为点击全选还是返回全选
        }
        if (isShowAllCheckbox) {
            binding.rlCheckbox.setVisibility(View.VISIBLE);
        } else {
            binding.rlCheckbox.setVisibility(View.GONE);
        }
        binding.choosePersonAllCb.setChecked(isChecked);
    }
}
