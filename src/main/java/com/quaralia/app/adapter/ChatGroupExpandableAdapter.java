/*
 * Feeds an ExpandableListView, with header rows taken from groupList and child rows from
 * memberList. memberList.get(g) holds the children of group g, so the two lists must line up by
 * index. Header rows show a title, the child count, and an arrow that turns with expansion. Child
 * rows show a name, an optional introduction and an avatar. Group index 1 reads "roomname" instead
 * of "groupname" and chooses its default avatar differently. The IM flag is read once in the
 * constructor, so later auth changes do not reach an existing adapter.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

public class ChatGroupExpandableAdapter extends BaseExpandableListAdapter {

    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    public Context getContext() {
        return context;
    }

    public boolean getIsImEnable(){
        return isImEnable;
    }



    /**
     * Caches the header row's views and is stored as the row's tag for reuse.
     */
    static class GroupViewHolder {
        TextView text;
        ImageView ivArrow;
        ImageView ivRight;
        TextView tvTip;

        GroupViewHolder(View v) {
            text = v.findViewById(R.id.tv_text);
            ivArrow = v.findViewById(R.id.iv_left);
            ivRight = v.findViewById(R.id.iv_right);
            tvTip = v.findViewById(R.id.tv_tips);
        }
    }

    public static class MemberViewHolder {
        public ConstraintLayout cl;
        RoundedImageView ivHead;
        TextView tvTitle;
        TextView tvContent;
        TextView tvDatetime;
        TextView tvTip;
        public CheckBox cbGroup;

        protected MemberViewHolder(View v) {
            cl = v.findViewById(R.id.lay_root);
            ivHead = v.findViewById(R.id.iv_head);
            tvTitle = v.findViewById(R.id.tv_title);
            tvContent = v.findViewById(R.id.tv_content);
            tvDatetime = v.findViewById(R.id.tv_datetime);
            tvTip = v.findViewById(R.id.tv_tips);
            cbGroup =v.findViewById(R.id.choose_person_group_cb);
        }
    }

    private final Context context;
    private final List<Map<String, String>> groupList;
    /**
     * May be null, which getChildrenCount and getChild treat as no children. When it is not null,
     * it needs one inner list per group.
     */
    protected List<List<Map<String, String>>> memberList;
    private boolean isImEnable;

    public ChatGroupExpandableAdapter(Context context, List<Map<String, String>> groupList,
                                      List<List<Map<String, String>>> memberList) {
        this.context = context;
        this.groupList = groupList;
        this.memberList = memberList;
        // True when either IM auth check passes. It only affects the default avatar for group 1.
        this.isImEnable = IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth();

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives 0, but a non-null list with fewer entries than groups throws for the
        // missing index.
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
        return groupPosition;
    }

    /**
     * Only the child index is used, so the same id repeats across groups. This is acceptable
     * because hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // The arrow and right-icon visibility never vary per row, so they are set only when a view
        // is inflated, and recycled views keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new GroupViewHolder(convertView);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivRight.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The count is turned into a String because TextView.setText(int) would treat the number
        // as a resource id. Three children shows "3".
        holder.tvTip.setText("" + getChildrenCount(groupPosition));
        holder.text.setText(groupList.get(groupPosition).get("title"));
        // An expanded group turns the arrow 90 degrees, and a collapsed group resets it to 0, so a
        // recycled header never keeps the previous state.
        ViewHelper.setRotation(holder.ivArrow, isExpanded ? 90.00f : 0.00f);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new MemberViewHolder(convertView);
            // Datetime and tip are not used for child rows. They are hidden once on inflation and
            // stay hidden on reuse.
            holder.tvDatetime.setVisibility(View.GONE);
            holder.tvTip.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        Map<String, String> item = getChild(groupPosition, childPosition);

        // A missing title becomes an empty string rather than null.
        String title = item.get(groupPosition == 1 ? "roomname" : "groupname");
        String content = "";
        title = title == null ? "" : title;
        if (item.get("introduction") != null) {
            content = item.get("introduction");
        }

        String pic = item.get("photourl");

        holder.tvTitle.setText(title);
        holder.tvContent.setText(content);

        ConstraintLayout.LayoutParams checkParams = (ConstraintLayout.LayoutParams) holder.tvTitle.getLayoutParams();
        // Without an introduction, the content line is hidden and a bias of 0.5 centres the title.
        // Otherwise a bias of 0 pins the title to the top above the content. Both branches write
        // the bias so a recycled row never keeps the previous row's value, and setLayoutParams
        // applies the change.
        if (TextUtils.isEmpty(content)) {
            holder.tvContent.setVisibility(View.GONE);
            checkParams.verticalBias = (float) 0.5;
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            checkParams.verticalBias = (float) 0.0;
        }
        holder.tvTitle.setLayoutParams(checkParams);
        holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));

        int defaultHead;
        // Group 1 gets img_group_head_bg only while IM is disabled. Every other case gets
        // img_flock_head_bg, so group 0 always uses the flock image and group 1 switches to it
        // once IM is enabled.
        if (!(groupPosition == 1) || isImEnable) {
            defaultHead = R.mipmap.img_flock_head_bg;
        } else {
            defaultHead = R.mipmap.img_group_head_bg;
        }
        // A null or empty photourl sets the default directly. Otherwise the image delegator loads
        // the URL with the default passed along as its fallback.
        if (TextUtils.isEmpty(pic)) {
            holder.ivHead.setImageResource(defaultHead);

        } else {
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(context, pic, defaultHead, holder.ivHead);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
