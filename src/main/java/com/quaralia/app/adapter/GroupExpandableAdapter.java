/*
 * Supplies a two-level expandable list of groups and their members, each entry being a map of
 * strings. Group rows show the group name, a count and an arrow rotated while the group is
 * expanded. Member rows show a name, an optional title and a head image. The exception is the last
 * member of each group in a non-public list, which is drawn as an add-person entry in blue. Views
 * are reused through convertView, with the holder in the default tag. Each row also gets tag1
 * (group index) and tag2 (child index, or -1 for a group row) so handlers can locate it.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.core.util.io.ImageUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

public class GroupExpandableAdapter extends BaseExpandableListAdapter {
    private final List<Map<String, String>> groupList;
    /**
     * Parallel to groupList: entry i holds the members of group i. The whole list may be null, and
     * then every group reports no children.
     */
    private final List<List<Map<String, String>>> memberList;
    private final Context context;
    private final boolean isPublic;

    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    public boolean getIsPublic() {
        return isPublic;
    }

    public Context getContext() {
        return context;
    }

    public GroupExpandableAdapter(Context context, List<Map<String, String>> groupList, List<List<Map<String, String>>> memberList, boolean isPublic) {
        this.context = context;
        this.groupList = groupList;
        this.memberList = memberList;
        this.isPublic = isPublic;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null memberList gives 0 for every group, so the list never asks for child views in
        // that case.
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
        // Ids are plain positions, which is why hasStableIds returns false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupExpandableAdapter.GroupViewHolder holder;
        // The arrow and right icon visibility are set only when a row is first inflated; recycled
        // group rows keep these settings.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new GroupExpandableAdapter.GroupViewHolder(convertView);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivRight.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupExpandableAdapter.GroupViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.tag1, groupPosition);
        // -1 marks this row as a group header rather than a member.
        convertView.setTag(R.id.tag2, -1);
        // Shows the map's "addresscount" value as the tip and "groupname" as the label.
        holder.tvTip.setText(groupList.get(groupPosition).get("addresscount"));

        holder.text.setText(groupList.get(groupPosition).get("groupname"));

        // Rotates the arrow 90 degrees while expanded and back to 0 when collapsed.
        ViewHelper.setRotation(holder.ivArrow, isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        GroupExpandableAdapter.MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new GroupExpandableAdapter.MemberViewHolder(convertView);
            holder.tvDatetime.setVisibility(View.GONE);
            holder.tvTip.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupExpandableAdapter.MemberViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.tag1, groupPosition);
        convertView.setTag(R.id.tag2, childPosition);

        // Only reached when the group has children, which requires a non-null memberList, so the
        // map comes from a real entry here.
        Map<String, String> map = getChild(groupPosition, childPosition);

        holder.tvTitle.setText(map.get("objectname"));
        // A missing title becomes an empty string, so the emptiness check below also covers
        // members with no title.
        holder.tvContent.setText(map.get("title") == null ? "" : map.get("title"));
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) holder.tvTitle.getLayoutParams();
        // With no subtitle the title is centred vertically (bias 0.5); otherwise it sits at the
        // top (bias 0). The params are changed in place and set again so the new bias is applied.
        if (TextUtils.isEmpty(holder.tvContent.getText())) {
            holder.tvContent.setVisibility(View.GONE);
            layoutParams.verticalBias = 0.5f;
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            layoutParams.verticalBias = 0f;
        }
        holder.tvTitle.setLayoutParams(layoutParams);

        // In a non-public list the final member of each group becomes an add-person row: blue
        // title and a fixed image instead of a head photo.
        if (isLastChild && !isPublic) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            holder.ivHead.setImageResource(R.mipmap.img_im_addperson_bg);
        } else {
            // The colour is reset on each bind because a recycled view may still carry the blue of
            // an add-person row.
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            // The photo url is converted through ICommonInfoProvider before ImageUtil shows it
            // together with the member's name.
            String headUrl = EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(map.get("photourl"));
            ImageUtil.showUserHead(holder.ivHead, holder.tvHead, map.get("objectname"), headUrl);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class MemberViewHolder {
        ConstraintLayout cl;
        RoundedImageView ivHead;
        TextView tvTitle, tvContent, tvDatetime, tvHead, tvTip;

        MemberViewHolder(View itemView) {
            cl = itemView.findViewById(R.id.lay_root);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            tvHead = itemView.findViewById(R.id.tv_head);
            tvTip = itemView.findViewById(R.id.tv_tips);
        }
    }

    static class GroupViewHolder {
        TextView text;
        ImageView ivArrow, ivRight;
        TextView tvTip;

        GroupViewHolder(View itemView) {
            text = itemView.findViewById(R.id.tv_text);
            ivArrow = itemView.findViewById(R.id.iv_left);
            ivRight = itemView.findViewById(R.id.iv_right);
            tvTip = itemView.findViewById(R.id.tv_tips);
        }
    }
}
