/*
 * Binds one group's members in a RecyclerView, using the same title, introduction and avatar rules
 * as the expandable adapter's child rows. The group index is fixed at construction and selects the
 * title key and the default-avatar rule. Row taps go to a listener set through
 * setItemclickListener, which is read at click time, so it may be set after rows are bound.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class ChatGroupListAdapter extends RecyclerView.Adapter<ChatGroupListAdapter.ViewHolder> {
    /**
     * tvTips is a BadgeView here, unlike the plain TextView in the other adapters.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox choosePersonGroupCb;
        RoundedImageView ivHead;
        TextView tvHead;
        TextView tvContent;
        TextView tvDatetime;
        TextView tvTitle;
        BadgeView tvTips;
        ConstraintLayout layRoot;

        public ViewHolder(View view) {
            super(view);
            choosePersonGroupCb=view.findViewById(R.id.choose_person_group_cb);
            ivHead = view.findViewById(R.id.iv_head);
            tvHead = view.findViewById(R.id.tv_head);
            tvContent = view.findViewById(R.id.tv_content);
            tvDatetime = view.findViewById(R.id.tv_datetime);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTips = view.findViewById(R.id.tv_tips);
            layRoot = view.findViewById(R.id.lay_root);
        }
    }

    private final Context context;
    protected List<Map<String, String>> memberList;
    /**
     * Index 1 switches the title key to "roomname" and applies the IM-dependent default avatar.
     * Any other value uses "groupname" and the flock image.
     */
    private int groupPosition;
    private boolean isImEnable;

    public List<Map<String, String>> getMemberList() {
        return memberList;
    }

    public Context getContext() {
        return context;
    }

    public boolean getIsImEnable(){
        return isImEnable;
    }
    public int getGroupPosition(){
        return groupPosition;
    }
    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public ChatGroupListAdapter(Context context, int groupPosition, List<Map<String, String>> memberList) {
        this.context = context;
        this.memberList = memberList;
        this.groupPosition = groupPosition;
        // Read once, so a change in IM auth needs a new adapter to take effect.
        this.isImEnable = IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This adapter has only one bind path, so these views are hidden on every bind, which also
        // covers recycled holders.
        holder.tvDatetime.setVisibility(View.GONE);
        holder.tvTips.setVisibility(View.GONE);
        Map<String, String> item = memberList.get(position);

        // Example: with groupPosition 1 and an item lacking "roomname", the title becomes an empty
        // string.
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
        // with bias 0 when there is one. Both branches write the bias so recycled holders are
        // reset.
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
        // With groupPosition 1 and IM disabled, the group image is used. Every other combination
        // uses the flock image.
        if (!(groupPosition == 1) || isImEnable) {

            defaultHead = R.mipmap.img_flock_head_bg;
        } else {
            defaultHead = R.mipmap.img_group_head_bg;
        }
        if (TextUtils.isEmpty(pic)) {
            holder.ivHead.setImageResource(defaultHead);
        } else {
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(context, pic, defaultHead, holder.ivHead);
        }

        // A new listener replaces the old one on each bind and reports the position this row was
        // bound with. A null listener at click time makes the tap do nothing.
        holder.layRoot.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(this, view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    /**
     * Null until setItemclickListener is called.
     */
    private RvItemClick.OnRvItemClickListener listener;

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

}
