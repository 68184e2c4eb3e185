/*
 * Drives the first page of the person chooser: a row of entry links that open other chooser pages
 * through the activity, and a recent-contacts list that the presenter fills through
 * refreshRecentList. The adapter is created on the first non-empty list and later only given a new
 * bean. Row clicks and select-all write into the chosen-user set from the base fragment. Before
 * each redraw the list's flags are resynced from the chosen sets. The isV8 flag, read once in
 * initView, picks which entry rows show and where the organization row leads.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.databinding.WplChooseMainFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ChooseMainFragment extends ChooseBaseFragment implements IChooseMainModule.IView, View.OnClickListener, ChooseBaseAdapter.CheckBoxChangeListener {

    //view sets
    protected WplChooseMainFragmentBinding binding;

    //presenter
    private IChooseMainModule.IPresenter presenter;
    /**
     * True when VersionUtil.getMbFrameVersionContact() returns 8; set in initView and read by the
     * organization click and changeChooseVersion.
     */
    private boolean isV8 = false;


    /**
     * Stays null until refreshRecentList first gets a non-empty user list, so every use checks for
     * null.
     */
    private ChoosePersonAdapter adapter;

    public IChooseMainModule.IPresenter getPresenter() {
        return presenter;
    }

    public ChoosePersonAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplChooseMainFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // initView shows loading and wires the views before the presenter starts, since
        // refreshRecentList uses binding and is what hides that loading again.
        initView();
        presenter = (IChooseMainModule.IPresenter) F.presenter.newInstance("ChooseMainModulePresenter", pageControl, this);
        presenter.start();
    }


    @Override
    public void initView() {
        super.initView();
        if (choosePersonActivity != null) {
            // Hidden again at the end of refreshRecentList, whichever branch it takes.
            choosePersonActivity.showLoading();
        }

        // Every entry row routes to onClick, which tells them apart by view identity.
        binding.choosePersonRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.choosePersonRv.addOnScrollListener(new PauseRvScrollListListener());
        binding.choosePersonRv.setItemAnimator(new DefaultItemAnimator());
        binding.llChoosePersonZzjg.setOnClickListener(this);
        binding.llChoosePersonWdbm.setOnClickListener(this);
        binding.llChoosePersonZdyfz.setOnClickListener(this);
        binding.llChoosePersonXbyh.setOnClickListener(this);
        binding.llChoosePersonCyfz.setOnClickListener(this);
        binding.llChoosePersonGgfz.setOnClickListener(this);
        binding.llChoosePersonWxxq.setOnClickListener(this);


        // The version is read once here; a change later is not picked up by this fragment
        // instance.
        isV8 = VersionUtil.getMbFrameVersionContact() == 8;
        changeChooseVersion(isV8);
        IChoosePerson.IBuilder builder = getBuilder();
        // With no builder the chat group row keeps its layout visibility.
        if (builder != null) {
            if (builder.isGroupEnable()) {
                binding.llChoosePersonWxxq.setVisibility(View.VISIBLE);
            } else {
                binding.llChoosePersonWxxq.setVisibility(View.GONE);
            }
        }

        //默认隐藏，最近联系人不隐藏全选
        binding.rlCheckbox.setVisibility(View.GONE);
        // Reads the box's state after the click has toggled it and applies it to the whole recent
        // list.
        binding.choosePersonAllCb.setOnClickListener((view) -> onClickSelectAll(binding.choosePersonAllCb.isChecked()));
    }


    @Override
    public void refreshRecentList(OUBean ouBean) {
        updateBottomActionBarCount();

        // When there are recent users, the adapter is created once and afterwards only given the
        // new bean. When there are none, the header and checkbox are hidden, and an existing
        // adapter is given the empty bean.
        if(ouBean.userlist!=null && !ouBean.userlist.isEmpty()){
            binding.choosePersonCylxrLl.setVisibility(View.VISIBLE);
            binding.choosePersonCylxrTv.setVisibility(View.VISIBLE);
            if (adapter == null) {

                adapter = (ChoosePersonAdapter) F.adapter.newInstance("ChoosePersonAdapter", getContext(), ouBean);
                //是否隐藏选择框
                adapter.setHideCheckBox(hideCheckBox());
                IChoosePerson.IBuilder builder = getBuilder();
                if (builder != null) {
                    adapter.setSingle(builder.isSingle());
                }
                adapter.setChangeListener(this);
                binding.choosePersonRv.setAdapter(adapter);
            } else {
                adapter.setCurrentBean(ouBean);
            }
        }else{
            binding.choosePersonCylxrLl.setVisibility(View.INVISIBLE);
            binding.choosePersonCylxrTv.setVisibility(View.INVISIBLE);
            binding.rlCheckbox.setVisibility(View.GONE);
            if (adapter != null) {
                // A null list is replaced by an empty one so the isEmpty check below and later
                // loops over userlist do not meet null.
                if (ouBean.userlist == null) {
                    ouBean.userlist = new ArrayList<>();
                }
                adapter.setCurrentBean(ouBean);
            }
        }

        // Runs whenever an adapter exists, even after an empty refresh. The current bean is then
        // resynced, and the checkbox is shown only in multi mode with a non-empty list.
        if (adapter != null) {
            DataSyncUtil.syncChooseDataToOuBean(getChoosedOuBean(), getChoosedUser(), getUnableUserGuids(), adapter.getCurrentBean(), isMsgOnly());

            adapter.notifyDataSetChanged();

            if (getBuilder().isSingle() || adapter.getCurrentBean().userlist.isEmpty()) {
                binding.rlCheckbox.setVisibility(View.GONE);
            }else{
                binding.rlCheckbox.setVisibility(View.VISIBLE);
            }
        }

        // Runs on both paths, so the loading shown in initView always ends after the first
        // refresh.
        if(choosePersonActivity!=null){
            choosePersonActivity.hideLoading();
        }
    }

    @Override
    public void onClickSelectAll(boolean checked) {
        super.onClickSelectAll(checked);
        if (adapter == null) return;

        // Only the recent list is affected. Example: four users, one not selectable and two
        // already selected, with checked true, add just the fourth to the chosen set.
        List<UserBean> userBeans = adapter.getCurrentBean().userlist;
        for (UserBean userBean : userBeans) {

            if (userBean.canSelect && userBean.selected != checked) {
                userBean.selected = checked;

                LinkedHashSet<UserBean> checkedUsers = getChoosedUser();//已选中的用户集合
                if (checkedUsers != null) {
                    if (checked) {
                        // Recent rows are already UserBean, so the row bean itself is stored, not
                        // a converted copy.
                        checkedUsers.add(userBean);
                    } else {
                        checkedUsers.remove(userBean);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBottomActionBarCount();
    }

    @Override
    public void onDestroy() {

        // Page control and presenter are each destroyed once and set to null before the base class
        // tears down.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (choosePersonActivity != null) {
            if (view == binding.llChoosePersonZzjg) {//还是实例带着自己的类型进去，这样就和 fragment标签不相关了。
                // The organization row opens Dimension when isV8 is true and Organization
                // otherwise; the other rows each open a fixed page key.
                if (isV8) {
                    choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.Dimension);
                } else {
                    choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.Organization);
                }
            } else if (view == binding.llChoosePersonWdbm) {
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.MyDept);

            } else if (view == binding.llChoosePersonGgfz) {
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.PublicGroup);

            } else if (view == binding.llChoosePersonZdyfz) {
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.MyGroup);
            } else if (view == binding.llChoosePersonWxxq) {
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.ChatGroup);
            } else if (view == binding.llChoosePersonCyfz) {
                // This row and the Zdyfz row both open MyGroup.
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.MyGroup);
            } else if (view == binding.llChoosePersonXbyh) {
                choosePersonActivity.showFragment(IChoosePerson.FragmentKeys.UserStar);
            }
        }
    }

    @Override
    public void onCheckedChanged(int index, int onClickOrCreate, boolean checked) {
        // Only value 1 is handled as a tap; other values leave the selection untouched.
        if (onClickOrCreate == 1) {
            //点击事件
            UserBean userBean = (UserBean) adapter.getItem(index);

            LinkedHashSet<UserBean> checkedUsers = getChoosedUser();//已选中的用户集合

            // Rows marked not selectable are ignored, even in the hidden-checkbox path.
            if (!userBean.canSelect) {
                return;
            }
            // With checkboxes hidden, a tap completes at once.
            if (hideCheckBox() && choosePersonActivity != null) {
                //移动组织用。如果隐藏了check，就表示点击后直接完成选择，进入回调，直接返回选中的数据
                LinkedHashSet<ChatGroupBean> groups = getChoosedChatGroup();
                if (groups != null) {
                    groups.clear();
                }
                //选中后单选；
                if (checkedUsers != null) {
                    checkedUsers.clear();
                    checkedUsers.add(userBean);
                }

                choosePersonActivity.onChooseComplete();
                return;
            }

            // Single mode with no chosen set does nothing, not even the row flag change.
            if (isSingle()) {
                if(checkedUsers!=null){
                    DataSyncUtil.clearChoosed(checkedUsers);

                    // Every row flag is cleared before the tapped one is set, so at most one row
                    // shows checked; for example, tapping B while A was chosen leaves only B in
                    // the set and on screen.
                    for (Selectable selectable : adapter.getDatas()) {
                        selectable.selected = false;
                    }
                    userBean.selected = checked;

                    //如果是单选，状态只有true的情况下，才往checkedUsers中加。
                    if (checked) {
                        checkedUsers.add(userBean);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                //多选；
                if (checkedUsers != null) {
                    // Multi mode sets only this row's flag and its set entry; no full redraw is
                    // made here.
                    userBean.selected = checked;

                    //状态是添加，并且没有和已有数据重复，才加入到已选中list中；
                    if (checked) {
                        checkedUsers.add(userBean);
                    }

                    //状态是去除选中，才从selected中去除；
                    else {
                        checkedUsers.remove(userBean);
                    }
                }
            }
            // The select-all box mirrors whether every row is now checked, in both modes.
            binding.choosePersonAllCb.setChecked(adapter.isAllChecked());
            updateBottomActionBarCount();

        }

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if(adapter!=null){
            // Resyncs the recent list from the chosen sets as they stand now, so flags and the
            // select-all box match when this page shows again.
            DataSyncUtil.syncChooseDataToOuBean(
                    getChoosedOuBean(),
                    getChoosedUser(),
                    getUnableUserGuids(),
                    adapter.getCurrentBean(),
                    isMsgOnly());
            adapter.notifyDataSetChanged();
            binding.choosePersonAllCb.setChecked(adapter.isAllChecked());
        }
        updateBottomActionBarCount();

    }

    /**
     * @param isV8 新旧版本组织结构切换
     */
    protected void changeChooseVersion(boolean isV8) {
        // The Xbyh row and the Ggfz row are exclusive: isV8 shows the first and hides the second,
        // and the reverse otherwise.
        if (isV8) {
            binding.llChoosePersonXbyh.setVisibility(View.VISIBLE);
            binding.llChoosePersonGgfz.setVisibility(View.GONE);
        } else {
            binding.llChoosePersonXbyh.setVisibility(View.GONE);
            binding.llChoosePersonGgfz.setVisibility(View.VISIBLE);
        }
    }

}
