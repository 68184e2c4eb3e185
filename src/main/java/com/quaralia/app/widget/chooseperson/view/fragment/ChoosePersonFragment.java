/*
 * Runs a picker that lets the user choose people or departments from an organisation tree. It
 * shows two lists: a horizontal breadcrumb of the department path and a vertical list of the
 * current department's sub-departments and users. A presenter, created in onActivityCreated, loads
 * the data and calls back into updateList or onRequestDataFailed. The breadcrumb is the
 * presenter's parent-OU list, which grows when the user drills into a department and shrinks on
 * back or a breadcrumb click. Each selection change updates the item's selected flag and the
 * chosen sets from the base class, then syncs those sets back into the current bean and refreshes
 * the bottom bar count.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChoosePersonFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.chooseperson.widget.ChooseBottomActionBar;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 多选界面fragment.
 */
public class ChoosePersonFragment extends ChooseBaseFragment implements IChoosePersonModule.IView {
    /**
     * Argument key that onActivityCreated reads to give the presenter its type; newInstance writes
     * it, and a missing key falls back to 1.
     */
    public static final String CHOOSE_PERSON_FRAGMENT_TYPE = "ChoosePersonFragmentType";
    /**
     * Created in onActivityCreated rather than onCreateView, so every method that touches views
     * assumes onActivityCreated has already run.
     */
    protected WplChoosePersonFragmentBinding binding;
    private IChoosePersonModule.IPresenter presenter;
    /**
     * Created on the first updateParentOuList call and bound for its lifetime to the list instance
     * passed in that call.
     */
    private ParentOuAdapter parentOUAdapter;
    /**
     * Created on the first updateUserAndOuData call and null until then, which is why
     * onFragmentVisible and onClickSelectAll check it.
     */
    private ChoosePersonAdapter ouAndUserAdapter;
    // 允许选择的部门节点,可以是任意节点
    private OUBean rangeChooseRootBean;

    /**
     * 最低层组织架构决定部门、人员显示与选择范围.
     */
    public OUBean getRangeChooseRootBean() {
        // Null unless setRangeChooseRootBean was called; the fragment itself never assigns it.
        return rangeChooseRootBean;
    }

    public ParentOuAdapter getParentOUAdapter() {
        return parentOUAdapter;
    }

    public ChoosePersonAdapter getOuAndUserAdapter() {
        return ouAndUserAdapter;
    }

    public IChoosePersonModule.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Must be called before onActivityCreated, because the value is read only there and only when
     * the type is 3.
     */
    public void setRangeChooseRootBean(OUBean rangeChooseRootBean) {
        this.rangeChooseRootBean = rangeChooseRootBean;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views exist only once the host activity is created; setLayout hands the inflated root to
        // the base class.
        binding = WplChoosePersonFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // The default of 1 applies both when there are no arguments and when the arguments lack
        // the key.
        int type = 1;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getInt(CHOOSE_PERSON_FRAGMENT_TYPE, 1);
        }
        // initView runs first so the status page is installed on pageControl before the presenter,
        // which receives pageControl, starts loading.
        initView();

        // The presenter is looked up by name from the factory, and the cast fails at runtime if
        // the factory returns another type.
        presenter = (IChoosePersonModule.IPresenter) F.presenter.newInstance("ChoosePersonModulePresenter", this, pageControl);
        presenter.setType(type);
        // 范围选择时使用指定的根节点
        if (type == 3 && rangeChooseRootBean != null) {
            // Otherwise the presenter keeps the root it chooses itself.
            presenter.setRootBean(rangeChooseRootBean);
        }
        // Shown before start; updateList or onRequestDataFailed hides it 400 ms after the
        // presenter answers.
        showLoading();
        presenter.start();
    }

    @Override
    public void initView() {
        super.initView();
        // Title and bottom bar text are set only when the fragment is hosted by the choose
        // activity; the title switches between department and person wording depending on
        // isOuOnly.
        if (choosePersonActivity != null) {
            IChoosePerson.IBuilder builder = getBuilder();
            ChooseBottomActionBar chooseBottomActionBar = getChooseBottomActionBar();
            if (builder != null && builder.isOuOnly()) {
                choosePersonActivity.setTitle(getString(R.string.choose_ou_title));
                if (chooseBottomActionBar != null) {
                    chooseBottomActionBar.tvSelect.setText(R.string.choose_ou_edit_selected);
                }
            } else {
                choosePersonActivity.setTitle(getString(R.string.choose_person_title));
                if (chooseBottomActionBar != null) {
                    chooseBottomActionBar.tvSelect.setText(R.string.choose_person_edit_selected);
                }
            }
        }
        binding.choosePersonAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so the new checked state is passed on as
                // the select or deselect request.
                onClickSelectAll(binding.choosePersonAllCb.isChecked());
            }
        });
        // Empty and error states are drawn in flStatus over rvList through this status page.
        NonFullStatusControl statusControl = new NonFullStatusControl(pageControl, binding.flStatus, binding.rvList);
        pageControl.setStatusPage(statusControl);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        presenter.updateDimensionData();
        boolean cloudSearch = false;
        IChoosePerson.IBuilder builder = getBuilder();
        if (builder != null) {
            cloudSearch = builder.isAlwaysUseNetData();
        }
        // builder不使用内存数据情况下，或者第一层列表没有获取到，则重新请求数据
        boolean needUpdate = ouAndUserAdapter == null || ouAndUserAdapter.getDatas().size() == 0 || (cloudSearch && ouAndUserAdapter != null);
        if (needUpdate) {
            showLoading();
            // ouAndUserAdapter为null的时候 currentBean是根布局
            OUBean currentBean = ouAndUserAdapter != null ? ouAndUserAdapter.getCurrentBean() : presenter.getRootBean();
            //当相应缓存数据不存在时 用网络数据
            if (currentBean.isNeedGetDataFromInterent) {
                presenter.requestOUBeanData(currentBean);
            } else {
                presenter.updateDimensionData();
            }
        } else {
            // No reload: the chosen sets are re-applied to the visible department before the list
            // and the select-all box are redrawn.
            updateBottomActionBarCount();
            if (ouAndUserAdapter != null) {
                DataSyncUtil.syncChooseDataToOuBean(getChoosedOuBean(), getChoosedUser(), getUnableUserGuids(), ouAndUserAdapter.getCurrentBean(), isMsgOnly());
                ouAndUserAdapter.notifyDataSetChanged();
                updateAllCheckboxStatus(ouAndUserAdapter.isAllChecked());
            }
        }
    }

    /**
     * 更新通讯录列表.
     */
    @Override
    public void updateList(final OUBean ouBean, final List<OUBean> parentOuList) {
        // Presenter callback after data arrives: the breadcrumb is refreshed first, then the
        // department's contents.
        updateParentOuList(parentOuList);
        updateUserAndOuData(ouBean);
        // Loading is hidden 400 ms later; if handler is null, the indicator stays up.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    @Override
    public void onRequestDataFailed() {
        // Only the error status is shown; the list adapter is left untouched, so the previously
        // shown department stays underneath.
        pageControl.getStatusPage().showStatus(R.mipmap.img_server_wrong_bg, getString(R.string.status_server_error));
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    @Override
    public void showLoading() {
        // Uses the activity's indicator when hosted there, otherwise the base class indicator.
        if (choosePersonActivity != null) {
            choosePersonActivity.showLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Hides the base indicator unconditionally and then the activity one, which covers either
        // place showLoading may have used.
        super.hideLoading();
        if (choosePersonActivity != null) {
            choosePersonActivity.hideLoading();
        }
    }

    /**
     * parentbean is always the last index bean when it's inited or updated.
     */
    public void updateParentOuList(final List<OUBean> parentOUList) {
        if (parentOUAdapter == null) {
            // First call: the adapter and the click listener both keep a reference to this exact
            // list.
            parentOUAdapter = (ParentOuAdapter) F.adapter.newInstance("ParentOuAdapter", getContext(), parentOUList);
            parentOUAdapter.setItemclickListener(new RvItemClick.OnRvItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                    // Keeps entries up to the clicked one. Example: 4 entries, position 1 gives
                    // differ = 4 - 1 - 1 = 2, and removing two tail entries leaves the clicked
                    // entry last.
                    int differ = parentOUList.size() - position - 1;
                    for (int i = 0; i < differ; i++) {
                        parentOUList.remove(parentOUList.size() - 1);
                    }
                    // The list is trimmed in place, so the shared path shrinks before changeDept
                    // shows its new last entry.
                    changeDept(parentOUList.get(parentOUList.size() - 1));
                }
            });
            if (binding.rvParentou != null) {
                binding.rvParentou.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                binding.rvParentou.addOnScrollListener(new PauseRvScrollListListener());
                binding.rvParentou.setAdapter(parentOUAdapter);
            }
        } else {
            // Later calls only refresh, so changes appear only if they are made to the list
            // instance passed on the first call.
            parentOUAdapter.notifyDataSetChanged();
        }
    }

    public void updateUserAndOuData(OUBean currentBean) {
        IChoosePerson.IBuilder builder = getBuilder();
        final boolean ouOnly = builder != null && builder.isOuOnly();
        // In department-only mode the users are cleared from the bean itself, so a reused bean
        // also shows no users afterwards.
        if (ouOnly) {
            currentBean.userlist.clear();
        }
        if (ouAndUserAdapter == null) {
            // One-time setup; single mode, department-only mode and hideCheckBox are read only
            // here, when the adapter is created.
            ouAndUserAdapter = (ChoosePersonAdapter) F.adapter.newInstance("ChoosePersonAdapter", getContext());
            ouAndUserAdapter.setContentModel("{title}");
            ouAndUserAdapter.setHideCheckBox(hideCheckBox());
            if (builder != null) {
                ouAndUserAdapter.setSingle(builder.isSingle());
                ouAndUserAdapter.setOuOnly(builder.isOuOnly());
            }
            ouAndUserAdapter.setCurrentBean(currentBean);
            ouAndUserAdapter.setChangeListener(createCheckChangeListener());
            ouAndUserAdapter.setItemClickListener(new RvItemClick.OnRvItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                    // 部门类型的条目
                    if ((ouAndUserAdapter.getItemViewType(position)) % 10 == 0) {
                        // 获取是否是全量云端搜索
                        boolean cloudSearch = false;
                        if (builder != null) {
                            cloudSearch = builder.isAlwaysUseNetData();
                        }
                        OUBean ouBean = (OUBean) ouAndUserAdapter.getItem(position);
                        // 是否有子部门
                        boolean haschildTable = TextUtils.equals("1", ouBean.haschildou) || TextUtils.equals("1", ouBean.haschilduser);
                        // 是否有用户和部门的数据
                        boolean dataTable = ouBean.userlist.size() + ouBean.oulist.size() > 0;
                        // Fetches from the network when cloud search is on, or when the flags
                        // promise children but none are loaded. Example: empty userlist and oulist
                        // with haschildou "1" takes the request path. Otherwise the bean is shown
                        // from memory.
                        if (cloudSearch || (!dataTable && haschildTable)) {
                            showLoading();
                            ouBean.isNeedGetDataFromInterent = true;
                            presenter.requestOUBeanData(ouBean);
                        } else {
                            // Pushing onto the presenter's list extends the breadcrumb; changeDept
                            // then redraws both lists.
                            presenter.getParentOUList().add(ouBean);
                            changeDept(ouBean);
                        }
                    }
                }
            });
            if (binding.rvList != null) {
                binding.rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                binding.rvList.setAdapter(ouAndUserAdapter);
                binding.rvList.addOnScrollListener(new PauseRvScrollListListener());
            }
        }
        if (currentBean.oulist.isEmpty() && currentBean.userlist.isEmpty()) {
            // For an empty department only the status is shown, and the adapter keeps its previous
            // bean; it is replaced only in the non-empty branch, apart from the assignment made at
            // creation.
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_user_empty));
        } else {
            pageControl.getStatusPage().hideStatus();
            DataSyncUtil.syncChooseDataToOuBean(getChoosedOuBean(), getChoosedUser(), getUnableUserGuids(), currentBean, isMsgOnly());
            ouAndUserAdapter.setCurrentBean(currentBean);
            ouAndUserAdapter.notifyDataSetChanged();
            updateAllCheckboxStatus(ouAndUserAdapter.isAllChecked());
        }
        // The count is refreshed whether or not the department is empty.
        updateBottomActionBarCount();
    }

    /**
     * 生成选择监听器.
     *
     * @return CheckBoxChangeListener
     */
    public ChooseBaseAdapter.CheckBoxChangeListener createCheckChangeListener() {
        // In multi mode, type 0 is a department and type 1 a user. In single mode, any type other
        // than 1 is handled as a department.
        return new ChooseBaseAdapter.CheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(int position, int type, boolean isChecked) {
                LinkedHashSet<UserBean> choosedUser = getChoosedUser();
                LinkedHashSet<OUBean> choosedOuBean = getChoosedOuBean();
                if (isSingle()) {
                    if (type == 1) {
                        UserBean userBean = (UserBean) ouAndUserAdapter.getItem(position);
                        if (!userBean.canSelect) {
                            // Unselectable users are ignored, and this early return also skips the
                            // sync and count update at the end.
                            return;
                        }
                        // Without checkboxes a single choice is final: chat groups are cleared,
                        // this user becomes the only chosen user, and the activity completes at
                        // once.
                        if (hideCheckBox() && choosePersonActivity != null) {
                            LinkedHashSet<ChatGroupBean> choosedChatGroup = getChoosedChatGroup();
                            if (choosedChatGroup != null) {
                                choosedChatGroup.clear();
                            }
                            if (choosedUser != null) {
                                choosedUser.clear();
                                choosedUser.add(userBean);
                            }
                            choosePersonActivity.onChooseComplete();
                            return;
                        }
                        userBean.selected = isChecked;
                        if (choosedUser != null) {
                            // Clears the set and every visible flag, including the clicked one, so
                            // at most one user stays in the chosen set; only users are cleared
                            // here and chosen departments are untouched.
                            DataSyncUtil.clearChoosed(choosedUser);
                            for (Selectable selectData : ouAndUserAdapter.getDatas()) {
                                selectData.selected = false;
                            }
                            if (isChecked) {
                                choosedUser.add(userBean);
                            }
                            ouAndUserAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Single-mode department branch; it clears only the department set and
                        // leaves chosen users as they are.
                        OUBean ouBean = (OUBean) ouAndUserAdapter.getItem(position);
                        ouBean.selected = isChecked;
                        if (choosedOuBean != null) {
                            DataSyncUtil.clearChoosed(choosedOuBean);
                            for (Selectable selectData : ouAndUserAdapter.getDatas()) {
                                selectData.selected = false;
                            }
                            if (isChecked) {
                                choosedOuBean.add(ouBean);
                            }
                            ouAndUserAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Multi mode adds or removes exactly one item; types other than 0 and 1 change
                    // nothing here.
                    if (type == 0) {
                        OUBean ouBean = (OUBean) ouAndUserAdapter.getItem(position);
                        ouBean.selected = isChecked;
                        if (choosedOuBean != null) {
                            if (isChecked) {
                                choosedOuBean.add(ouBean);
                            } else {
                                choosedOuBean.remove(ouBean);
                            }
                        }
                    } else if (type == 1) {
                        UserBean userBean = (UserBean) ouAndUserAdapter.getItem(position);
                        if (!userBean.canSelect) {
                            return;
                        }
                        userBean.selected = isChecked;
                        if (choosedUser != null) {
                            if (isChecked) {
                                choosedUser.add(userBean);
                            } else {
                                choosedUser.remove(userBean);
                            }
                        }
                    }
                    // 如果通过用户操作可以改变全选checkbox的状态
                    updateAllCheckboxStatus(ouAndUserAdapter.isAllChecked());
                }
                // 更新数据
                DataSyncUtil.syncChooseDataToOuBean(ChoosePersonFragment.this.getChoosedOuBean(), ChoosePersonFragment.this.getChoosedUser(), getUnableUserGuids(),
                        ouAndUserAdapter.getCurrentBean(), isMsgOnly());
                // Every path except the early returns ends with the list redrawn and the bottom
                // count refreshed after the sync.
                ouAndUserAdapter.notifyDataSetChanged();
                updateBottomActionBarCount();
            }
        };
    }

    @Override
    public boolean showCheckAll() {
        // The select-all control is always offered for this fragment.
        return true;
    }

    /**
     * 全选或取消全选当前部门下的人员和部门.
     */
    @Override
    public void onClickSelectAll(boolean isSelect) {
        // The base class handles its part first; a list that was never loaded is left untouched.
        super.onClickSelectAll(isSelect);
        if (ouAndUserAdapter == null) {
            return;
        }
        OUBean ouBean = ouAndUserAdapter.getCurrentBean();
        // 判断可以选择的类型，是选择人员或部门
        IChoosePerson.IBuilder builder = getBuilder();
        // A null builder is treated as allowing people to be chosen.
        if (builder == null ? true : !builder.isOuOnly()) {
            for (UserBean userBean : ouBean.userlist) {
                // Only selectable items whose flag differs are touched, so repeating the same
                // select-all changes nothing.
                if (userBean.canSelect && userBean.selected != isSelect) {
                    userBean.selected = isSelect;
                    LinkedHashSet<UserBean> choosedUser = getChoosedUser();
                    if (choosedUser != null) {
                        if (isSelect) {
                            choosedUser.add(userBean);
                        } else {
                            choosedUser.remove(userBean);
                        }
                    }
                }
            }
        }
        // Departments are toggled whether or not department-only mode is on.
        for (OUBean bean : ouBean.oulist) {
            if (bean.canSelect && bean.selected != isSelect) {
                bean.selected = isSelect;
                LinkedHashSet<OUBean> choosedOuBean = getChoosedOuBean();
                if (choosedOuBean != null) {
                    if (isSelect) {
                        choosedOuBean.add(bean);
                    } else {
                        choosedOuBean.remove(bean);
                    }
                }
            }
        }
        // Unlike a single checkbox change, this path does not call the sync step and does not
        // update the select-all box.
        ouAndUserAdapter.notifyDataSetChanged();
        updateBottomActionBarCount();
    }

    public void changeDept(final OUBean parent) {
        // Needs both adapters and the binding to exist; the scroll target uses the breadcrumb
        // count before the refresh on the next line.
        binding.rvParentou.smoothScrollToPosition(parentOUAdapter.getItemCount() - 1);
        // Reads the presenter's list, which is the same path that back and breadcrumb clicks trim.
        updateParentOuList(presenter.getParentOUList());
        updateUserAndOuData(parent);
        updateBottomActionBarCount();
    }

    @Override
    public boolean onBackPressed() {
        List<OUBean> parentOUList = presenter.getParentOUList();
        // Example: the path root, A, B becomes root, A, and A is shown; with only the root left,
        // back is not consumed.
        if (parentOUList.size() > 1) {
            parentOUList.remove(parentOUList.size() - 1);
            changeDept(parentOUList.get(parentOUList.size() - 1));
            // True tells the host that the back press was handled inside the fragment.
            return true;
        }
        return false;
    }

    /**
     * 返回第一级.
     */
    @Override
    public boolean onActivityNbBack() {
        super.onActivityNbBack();
        List<OUBean> parentOUList = presenter.getParentOUList();
        // Example: root, A, B becomes just root, and the root department is shown.
        if (parentOUList != null && parentOUList.size() > 0) {
            OUBean rootBean = parentOUList.get(0);
            parentOUList.clear();
            parentOUList.add(rootBean);
            changeDept(rootBean);
        }
        // Always false, even after resetting to the first level.
        return false;
    }

    public static ChoosePersonFragment newInstance(int type) {
        // Built through the router path with the type argument; the cast assumes that path
        // resolves to this fragment class.
        return (ChoosePersonFragment) PageRouter.getsInstance()
                .build("/fragment/chooseperson")
                .withInt(ChoosePersonFragment.CHOOSE_PERSON_FRAGMENT_TYPE, type).navigation();
    }

    /**
     * 更新全选checkbox的状态.
     */
    public void updateAllCheckboxStatus(boolean isAllChecked) {
        FragmentActivity activity = getActivity();
        // The checkbox row's visibility follows the activity's flag only when hosted by the choose
        // activity.
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
            if (choosePersonActivity.isShowAllCheckbox) {
                binding.rlCheckbox.setVisibility(View.VISIBLE);
            } else {
                binding.rlCheckbox.setVisibility(View.GONE);
            }
        }
        // This only ever clears the box; a true argument leaves the current checked state as it
        // is.
        if (!isAllChecked) {
            binding.choosePersonAllCb.setChecked(isAllChecked);
        }
    }
}
