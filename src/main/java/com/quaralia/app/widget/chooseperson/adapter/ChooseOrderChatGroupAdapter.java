/*
 * Shows the chat groups a user has picked as rows in a RecyclerView, each with a name, an optional
 * introduction line and a head image. The list and context go to ChooseOrderBaseAdapter, and the
 * dataList, context and itemDeleteListener used here are inherited from it. onCreateViewHolder
 * inflates a row and wires its delete button to edit that same list. onBindViewHolder then fills
 * the row from the ChatGroupBean at its position. The enableGroup flag, read once per adapter,
 * decides which placeholder head image is used.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 群chooseOrder的adapter
 */
public class ChooseOrderChatGroupAdapter extends ChooseOrderBaseAdapter<ChatGroupBean> {

    /**
     * The field initializer runs once per adapter instance, so this adapter keeps the value
     * IMAuthUtil gave at construction.
     */
    private boolean enableGroup = IMAuthUtil.getInstance().enableGroup();
    public boolean getEnableGroup(){
        return enableGroup;
    }

    public ChooseOrderChatGroupAdapter(Context context, List<ChatGroupBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is made,
                // because RecyclerView reuses holders for different rows.
                int pos = holder.getLayoutPosition();
                // The list is changed in place and every row is rebound, so later items move up
                // one place. For example, deleting row 2 of 5 leaves 4 rows and reports index 2 to
                // the listener.
                dataList.remove(pos);
                notifyDataSetChanged();
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDelete(holder, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ChatGroupBean groupBean = dataList.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;
        // Every bind hides the menu icon, so a recycled row never shows it.
        holder.ivMenu.setVisibility(View.GONE); //是否显示menu
        // An empty or null groupname falls back to roomname. For example, groupname "" with
        // roomname "Ops" shows "Ops".
        String raw_title = TextUtils.isEmpty(groupBean.groupname) ? groupBean.roomname : groupBean.groupname;
        String name = raw_title;
        holder.nameTv.setText(name);
        // A null introduction becomes "", which sends it to the branch that hides the title view.
        String title = groupBean.introduction != null ? groupBean.introduction : "";
        if (!TextUtils.isEmpty(title)) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(title);
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        String photourl = groupBean.photourl;
        int bgId;
        if(enableGroup) {
             bgId = R.mipmap.img_flock_head_bg;
        }else {
             bgId = R.mipmap.img_group_head_bg;
        }
        // With no photo URL the placeholder is set directly; otherwise the image delegator loads
        // the URL with the same placeholder as its default.
        if(TextUtils.isEmpty(photourl)) {
            holder.headIv.setImageResource(bgId);
        }else {

            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(context, photourl, bgId, holder.headIv);
        }
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {

        public TextView nameTv;
        public TextView titleTv;
        public TextView headTv;
        public RoundedImageView headIv;
        public Button deleteBtn;
        public ImageView ivMenu;

        private OrderHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            titleTv = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            headTv = (TextView) itemView.findViewById(R.id.choose_head_tv);
            headIv = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            deleteBtn = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
            ivMenu = (ImageView)itemView.findViewById(R.id.iv_menu);
        }
    }
}
