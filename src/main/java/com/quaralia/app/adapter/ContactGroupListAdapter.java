/*
 * Shows one group's children at a time in a plain list, taken from a nested list where
 * memberList.get(groupPosition) is the current group. setGroupPosition switches the group and
 * updateChange swaps the whole nested list, and both refresh the view. Rows use the same title,
 * introduction and avatar rules as the chat group adapters. getItem and getItemId carry no data,
 * so callers read rows through getChild.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class ContactGroupListAdapter extends BaseAdapter {

    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    public Context getContext() {
        return context;
    }

    public boolean getIsImEnable() {
        return isImEnable;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public static class MemberViewHolder {
        ConstraintLayout cl;
        RoundedImageView ivHead;
        TextView tvTitle;
        TextView tvContent;
        TextView tvDatetime;
        TextView tvTip;
        CheckBox cbGroup;

        MemberViewHolder(View v) {
            cl = v.findViewById(R.id.lay_root);
            ivHead = v.findViewById(R.id.iv_head);
            tvTitle = v.findViewById(R.id.tv_title);
            tvContent = v.findViewById(R.id.tv_content);
            tvDatetime = v.findViewById(R.id.tv_datetime);
            tvTip = v.findViewById(R.id.tv_tips);
            cbGroup = v.findViewById(R.id.choose_person_group_cb);
        }
    }

    private final Context context;
    protected List<List<Map<String, String>>> memberList;
    /**
     * Starts at 0, so the first group is shown until setGroupPosition is called.
     */
    private int groupPosition;
    private boolean isImEnable;

    public ContactGroupListAdapter(Context context, List<List<Map<String, String>>> memberList) {
        this.context = context;
        this.memberList = memberList;
        // Read once, so later IM auth changes do not reach this adapter.
        this.isImEnable = IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth();
    }

    /**
     * This count requires a non-null memberList with at least groupPosition + 1 inner lists.
     */
    @Override
    public int getCount() {
        return memberList.get(groupPosition).size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Datetime and tip are unused, so they are hidden only on inflation and stay hidden on
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new MemberViewHolder(convertView);
            holder.tvDatetime.setVisibility(View.GONE);
            holder.tvTip.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // Row i of the currently selected group.
        Map<String, String> item = getChild(groupPosition, i);

        String title = item.get(groupPosition == 1 ? "roomname" : "groupname");
        String content = "";
        title = title == null ? "" : title;
        if (item.get("introduction") != null) {
            content = item.get("introduction");
        }

        String pic = item.get("photourl");

        holder.tvTitle.setText(title);
        holder.tvContent.setText(content);

        // The title is centred with bias 0.5 when there is no introduction and pinned to the top
        // with bias 0 when there is one. Both branches write the bias so reused rows are reset.
        ConstraintLayout.LayoutParams checkParams = (ConstraintLayout.LayoutParams) holder.tvTitle.getLayoutParams();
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
        // Group 1 without IM gets img_group_head_bg, and all other cases get img_flock_head_bg.
        if (!(groupPosition == 1) || isImEnable) {
            defaultHead = R.mipmap.img_flock_head_bg;
        } else {
            defaultHead = R.mipmap.img_group_head_bg;
        }
        // A null or empty photourl sets the default directly. Otherwise the URL is loaded with the
        // default as its fallback.
        if (TextUtils.isEmpty(pic)) {
            holder.ivHead.setImageResource(defaultHead);

        } else {
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(context, pic, defaultHead, holder.ivHead);
        }
        return convertView;
    }

    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return memberList == null ? null : memberList.get(groupPosition).get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return memberList == null ? 0 : memberList.get(groupPosition).size();
    }

    /**
     * Example: setGroupPosition(1) redraws the list from memberList.get(1), with "roomname" titles
     * and the IM-dependent avatar rule.
     */
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference without copying and keeps groupPosition, so the new list must still
     * have an entry at that index.
     */
    public void updateChange(List<List<Map<String, String>>> memberList) {
        this.memberList = memberList;
        notifyDataSetChanged();
    }
}
