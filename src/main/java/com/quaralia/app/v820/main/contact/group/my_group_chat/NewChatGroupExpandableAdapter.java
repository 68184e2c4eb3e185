/*
 * Adapts two parallel lists to an expandable list: a header map per group and, at the same index,
 * the list of entry maps under it. Headers show the title with the entry count in parentheses.
 * Entries show a name, a "共N人" member count line and an avatar. Group position 1 is read with the
 * room-name key and, unless one of two IM authorizations is active, uses a different default
 * avatar. Item ids are plain positions and are declared unstable.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

/**
 * 我的群聊/我管理的群的适配器
 * ExpandableListView
 */

public class NewChatGroupExpandableAdapter extends BaseExpandableListAdapter {

    // 外部资源
    public final Context context;
    /**
     * One map per header; getGroupView reads its "title" key.
     */
    public final List<Map<String, String>> groupList;
    /**
     * memberList.get(i) holds the entries of header i, so it needs an entry for every header
     * index.
     */
    protected List<List<Map<String, String>>> memberList;

    /**
     * Computed once in the constructor, so a later change in authorization is not reflected until
     * a new adapter is built.
     */
    public final boolean isImEnable;

    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    public NewChatGroupExpandableAdapter(Context context, List<Map<String, String>> groupList, List<List<Map<String, String>>> memberList) {
        this.context = context;
        this.groupList = groupList;
        this.memberList = memberList;
        this.isImEnable = IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth();

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null memberList yields no entries for any header.
        return memberList == null ? 0 : memberList.get(groupPosition).size();
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return memberList == null ? null : memberList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Hiding arrow, right icon and tip happens only on first inflation; recycled views keep
        // those settings through the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            groupViewHolder.getIvArrow().setVisibility(View.GONE);
            groupViewHolder.getIvRight().setVisibility(View.GONE);
            groupViewHolder.getTvTip().setVisibility(View.GONE);
            groupViewHolder.getRlParent().setBackgroundColor(ContextCompat.getColor(context, R.color.base_bg));
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.getTvTip().setText(memberList.get(groupPosition).size() + "");
        Map<String, String> parents = groupList.get(groupPosition);
        // For a title "Team" with 3 entries the header reads "Team(3)".
        groupViewHolder.getText().setText(parents.get("title") + "(" + memberList.get(groupPosition).size() + ")");
        ViewHelper.setRotation(groupViewHolder.getIvArrow(), isExpanded ? 90f : 0f);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        MemberViewHolder memberViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            memberViewHolder = new MemberViewHolder(convertView);
            memberViewHolder.getTvDatetime().setVisibility(View.GONE);
            memberViewHolder.getTvTip().setVisibility(View.GONE);
            convertView.setTag(memberViewHolder);
        } else {
            memberViewHolder = (MemberViewHolder) convertView.getTag();
        }
        Map<String, String> child = getChild(groupPosition, childPosition);
        // Position 1 is read with "roomname", every other position with "groupname".
        String name = child.get(groupPosition == 1 ? "roomname" : "groupname");
        String introduction = child.get("introduction");
        String headUrl = child.get("photourl");
        String count = child.get("membercount");
        // Null name, introduction and count become empty strings; headUrl is checked separately
        // below.
        name = name == null ? "" : name;
        introduction = introduction == null ? "" : introduction;
        count = count == null ? "" : count;

        memberViewHolder.getTvTitle().setText(name);
        memberViewHolder.getTvContent().setText(introduction);
        memberViewHolder.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.black));
        // This replaces the introduction text set just above; "12" gives "共12人", a missing count
        // gives "共人".
        memberViewHolder.getTvContent().setText("共" + count + "人");
        memberViewHolder.getIvNext().setVisibility(View.VISIBLE);

        int headBgRes = R.mipmap.img_flock_head_bg;
        // Position 1 switches to the other default background only when isImEnable is false.
        if (groupPosition == 1 && !isImEnable) {
            headBgRes = R.mipmap.img_group_head_bg;
        }
        // A null or empty URL shows the default background instead of loading anything.
        if (TextUtils.isEmpty(headUrl)) {
            memberViewHolder.getIvHead().setImageResource(headBgRes);
        } else {
            displayHeaderImage(headUrl, name, child.get("photoexist"), memberViewHolder.getIvHead(),
                    memberViewHolder.getTvHead());
        }

        return convertView;
    }

    /**
     * 加载群聊头像
     *
     * @param headUrl   群聊头像
     * @param groupName 群聊名称
     * @param ivHead    群聊头像容器
     * @param tvName    群聊名称容器
     */
    public void displayHeaderImage(String headUrl, String groupName, String photoexist, ImageView ivHead, TextView tvName) {
        if (headUrl.startsWith("file:///")) { // 文件头像,优化下显示
            ImageUtilV8.loadImageUseFilePath(ivHead, tvName, groupName, headUrl, R.mipmap.img_flock_head_bg);
        } else {
            ImageUtilV8.loadImageRandomBackground(ivHead, tvName, groupName, headUrl, ExtensionUtilKt.parseBooleanMayNull(photoexist));
        }
    }


}
