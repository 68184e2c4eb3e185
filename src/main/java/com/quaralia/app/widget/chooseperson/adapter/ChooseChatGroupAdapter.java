/*
 * Adds selection to the chat-group child rows of an expandable list. Each child row built by the
 * parent adapter gets a check box whose state comes from a caller-supplied collection of chosen
 * groups. Rows whose bean cannot be selected or has ismuti set lose their click handling, and are
 * either greyed out or have their check box made invisible, depending on hideCheckBox. Clicks are
 * reported through this class's own CheckBoxChangeListener, which receives a bean rebuilt from the
 * row data, the raw map and the checked state.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChooseChatGroupAdapter extends ChatGroupExpandableAdapter {

    private CheckBoxChangeListener checkBoxChangeListener;
    /**
     * The collection is held as given and only read here, through contains; when it is null no row
     * is shown as chosen.
     */
    protected Collection<ChatGroupBean> choosedChatGroups;
    protected boolean isSingle = false;
    protected boolean hideCheckBox = false;

    public ChooseChatGroupAdapter(Context context, List<Map<String, String>> groupData, List<List<Map<String, String>>> childData) {
        super(context, groupData, childData);
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public boolean getHideCheckBox() {
        return hideCheckBox;
    }

    public Collection<ChatGroupBean> getChoosedChatGroups() {
        return choosedChatGroups;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setHideCheckBox(boolean hide) {
        hideCheckBox = hide;
    }

    public void setChoosedChatGroups(Collection<ChatGroupBean> choosedChatGroups) {
        this.choosedChatGroups = choosedChatGroups;
    }

    public CheckBoxChangeListener getCheckBoxChangeListener() {
        return checkBoxChangeListener;
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener checkBoxChangeListener) {
        this.checkBoxChangeListener = checkBoxChangeListener;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // The tag set by the parent adapter must be a MemberViewHolder. cbGroup is made visible
        // first because a recycled row may have had it hidden by an earlier bind.
        final MemberViewHolder memberHolder = (MemberViewHolder) view.getTag();
        memberHolder.cbGroup.setVisibility(View.VISIBLE);
        Map<String, String> child = getChild(groupPosition, childPosition);
        // A fresh bean is built from the child map on every bind, and selection is decided by the
        // collection's contains, so it depends on how ChatGroupBean compares for equality.
        ChatGroupBean chatGroupBean = new ChatGroupBean();
        chatGroupBean.setData(child);
        if (choosedChatGroups != null) {
            chatGroupBean.selected = choosedChatGroups.contains(chatGroupBean);
        }

        memberHolder.cbGroup.setChecked(chatGroupBean.selected);
        // When check boxes are hidden, the row itself shows whether it can be chosen. Rows that
        // cannot be chosen get a grey background on the root view and 0.4 alpha, and the others
        // get the clickable background at full alpha.
        if (hideCheckBox) {
            memberHolder.cbGroup.setVisibility(View.GONE);
            if (!chatGroupBean.canSelect || chatGroupBean.ismuti) {
                view.getRootView().setBackgroundResource(R.color.grey_f9f9f9);
                memberHolder.cl.setAlpha(0.4F);
            } else {
                view.getRootView().setBackgroundResource(R.drawable.frm_click_listitem_bg);
                memberHolder.cl.setAlpha(1F);
            }
        } else {
            // When check boxes are shown, INVISIBLE rather than GONE keeps non-selectable rows
            // aligned with selectable ones.
            if (!chatGroupBean.canSelect || chatGroupBean.ismuti) {
                memberHolder.cbGroup.setVisibility(View.INVISIBLE);
            } else {
                memberHolder.cbGroup.setVisibility(View.VISIBLE);
            }
        }

        // The listener is cleared explicitly because a converted view still carries the previous
        // row's listener. On selectable rows a tap is routed through the check box, so row taps
        // and box taps report the same way.
        if (!chatGroupBean.canSelect || chatGroupBean.ismuti) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberHolder.cbGroup.performClick();
                }
            });
        }

        // Without a listener the box still toggles, but nothing is reported. The handler reads the
        // child again at click time, and isChecked gives the state after the box has toggled.
        if (checkBoxChangeListener != null) {
            memberHolder.cbGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> child = getChild(groupPosition, childPosition);
                    ChatGroupBean chatGroupBean = new ChatGroupBean();
                    chatGroupBean.setData(child);
                    checkBoxChangeListener.onCheckedChanged(chatGroupBean, child, memberHolder.cbGroup.isChecked());
                }
            });
        }
        return view;
    }

    public interface CheckBoxChangeListener {
        void onCheckedChanged(ChatGroupBean bean, Map<String, String> map, boolean isChecked);
    }
}
