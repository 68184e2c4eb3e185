/*
 * Runs the chat-group tab of the chooser. onActivityCreated inflates the layout, registers with
 * EventBus, and creates and starts a presenter built by the factory, which then calls
 * showGroupAndRoom with group rows and their child lists. The adapter is built on that first call
 * and reused afterwards. Checkbox changes edit the host's shared chat-group set. Bus events are
 * turned into presenter delete, create, update or reload calls, and registration ends in
 * onDestroyView.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChooseChatgroupFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组fragment
 *
 */
public class ChooseChatGroupFragment extends ChooseBaseFragment implements IChatGroup.IView {
    protected WplChooseChatgroupFragmentBinding binding;
    private IChatGroup.IPresenter presenter;
    private ChooseChatGroupAdapter groupAdapter;

    public ChooseChatGroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is inflated here, not in onCreateView, and handed to the base page through
        // setLayout.
        binding = WplChooseChatgroupFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // The check avoids a second registration, which EventBus would reject, if this runs again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs before the presenter is created, so the status page is already replaced by
        // the time the presenter starts with pageControl.
        initView();
        presenter = (IChatGroup.IPresenter) F.presenter.newInstance("ChatGroupPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        super.initView();
        // Status pages now show inside flStatus next to the elv list instead of covering the whole
        // page.
        NonFullStatusControl nonFullStatusControl = new NonFullStatusControl(pageControl, binding.flStatus, binding.elv);
        pageControl.setStatusPage(nonFullStatusControl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent eventbusMessage) {
        // Two of these types carry an "id" and an optional "type", which is left empty when
        // absent, for a delete. Two carry an "info" map for a create, one carries an "info" map
        // for an update, and one carries an "action".
        if (8194 == eventbusMessage.type || 8195 == eventbusMessage.type) {
            String groupId = eventbusMessage.data.get("id").toString();
            String groupType = "";
            if (eventbusMessage.data.containsKey("type")) {
                groupType = eventbusMessage.data.get("type").toString();
            }
            presenter.onDelete(groupId, groupType);
        } else if ((8197 == eventbusMessage.type) || (8198 == eventbusMessage.type)) {
            // The instanceof check guards the unchecked cast and is also false when "info" is
            // missing.
            if (eventbusMessage.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map<String, String>) eventbusMessage.data.get("info"));
            }
        } else if (8196 == eventbusMessage.type) {
            if (eventbusMessage.data.get("info") instanceof Map) {
                presenter.onUpdate((Map<String, String>) eventbusMessage.data.get("info"));
            }
        } else if (8448 == eventbusMessage.type) {
            String action = "";
            if (null != eventbusMessage.data.get("action")) {
                action = eventbusMessage.data.get("action").toString();
            }
            // Only this action string causes a reload; any other action under this type is
            // ignored.
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        }
    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void showGroupAndRoom(List<Map<String, String>> personal, List<List<Map<String, String>>> child) {
        // Only the first call uses the lists passed in. Later calls reattach the existing adapter
        // if the list lost it and then refresh.
        if (null == groupAdapter) {
            groupAdapter = (ChooseChatGroupAdapter) F.adapter.newInstance("ChooseChatGroupAdapter", getContext(), personal, child);
            groupAdapter.setChoosedChatGroups(getChoosedChatGroup());
            groupAdapter.setHideCheckBox(hideCheckBox());
            IChoosePerson.IBuilder builder = getBuilder();
            boolean isSingle = builder != null && builder.isSingle();
            groupAdapter.setSingle(isSingle);
            groupAdapter.setCheckBoxChangeListener(createCheckChangeListener());
            if (binding.elv != null) {
                binding.elv.setAdapter(groupAdapter);
            }
            // Every group starts expanded once the adapter is first attached.
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                binding.elv.expandGroup(i);
            }
        } else {
            if (binding.elv.getExpandableListAdapter() != groupAdapter) {
                binding.elv.setAdapter(groupAdapter);
            }
            groupAdapter.notifyDataSetChanged();
        }
    }

    public ChooseChatGroupAdapter.CheckBoxChangeListener createCheckChangeListener() {
        return new ChooseChatGroupAdapter.CheckBoxChangeListener() {

            @Override
            public void onCheckedChanged(ChatGroupBean bean, Map<String, String> infoMap, boolean isChecked) {
                LinkedHashSet<ChatGroupBean> choosedChatGroup = getChoosedChatGroup();
                // In hide-checkbox mode a tap is final: chosen users are cleared, this group
                // becomes the only choice, and the chooser completes. This happens only when the
                // group set exists.
                if (hideCheckBox() && choosePersonActivity != null) {
                    LinkedHashSet<UserBean> choosedUser = getChoosedUser();
                    if (choosedUser != null) {
                        choosedUser.clear();
                    }
                    if (choosedChatGroup != null) {
                        choosedChatGroup.clear();
                        choosedChatGroup.add(bean);
                        choosePersonActivity.onChooseComplete();
                    }
                } else {
                    // In single mode the set goes through DataSyncUtil.clearChoosed and the bean
                    // is added only when checked. In multi mode it is added or removed. Both paths
                    // then redraw and refresh the bottom-bar count.
                    bean.selected = isChecked;
                    if (isSingle()) {
                        if (choosedChatGroup != null) {
                            DataSyncUtil.clearChoosed(choosedChatGroup);
                            if (isChecked) {
                                choosedChatGroup.add(bean);
                            }
                        }
                    } else {
                        if (choosedChatGroup != null) {
                            if (isChecked) {
                                choosedChatGroup.add(bean);
                            } else {
                                choosedChatGroup.remove(bean);
                            }
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                    updateBottomActionBarCount();
                }
            }
        };
    }

    public void setFilterKey(String keyWord) {
        // An empty key restores the full list through updateData, and any other key filters. A
        // null key is not equal to "", so it reaches filterGroupData.
        if (!TextUtils.equals(keyWord, "")) {
            presenter.filterGroupData(keyWord);
        } else {
            presenter.updateData();
        }
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the tab is shown it sets the bar title and redraws, so the checkmarks follow
        // the shared selection set.
        setTitle(R.string.choose_person_tab_group);

        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
            updateBottomActionBarCount();
        }
    }

    @Override
    public boolean onActivityNbBack() {
        // Nav back resets the presenter to unfiltered data but returns false, so the host still
        // handles the back itself.
        presenter.updateData();
        return super.onActivityNbBack();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class runs its own teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
