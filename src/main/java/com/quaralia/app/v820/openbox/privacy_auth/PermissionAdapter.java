/*
 * Binds the permission rows built by AccessPermissionsActivity into a RecyclerView and turns each
 * row into a checkbox toggle. Every new holder starts with its checkbox tag set to "1". Each tap
 * flips the tag between "1" and "0", swaps the checkbox image and border, and reports the new
 * state with the row's position to the ClickListening given to setListening. onBindViewHolder
 * fills only the icon, name and hint, so the check state lives on the holder views, not in the
 * data.
 */
package com.quaralia.app.v820.openbox.privacy_auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 隐私声明_权限设置
 */
@Deprecated
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.Holder> {
    /**
     * 上下文
     */
    private Context context;
    /**
     * Null until setData is called; getItemCount and onBindViewHolder read it directly.
     */
    private List<Map<String, Object>> data;
    private ClickListening listening;

    public Context getContext() {
        return context;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public ClickListening getListening() {
        return listening;
    }

    public PermissionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }

    public void setListening(ClickListening listening) {
        this.listening = listening;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_permission_item, parent, false);
        Holder holder = new Holder(inflate);
        //显示状态标识
        holder.ivSelected.setTag("1");
        holder.itemView.setOnClickListener((view) -> {
            // Read at tap time rather than at creation, so the reported position matches whatever
            // row the holder is bound to at that moment.
            int adapterPosition = holder.getAdapterPosition();
            if ("1".equals(holder.ivSelected.getTag())) {
                //标识已被选中,往集合中加入当前位置
                holder.ivSelected.setTag("0");
                holder.ivSelected.setImageResource(R.mipmap.contacts_btn_checkbos_no_select);
                holder.parent.setBackgroundResource(R.drawable.wpl_gray_border);
                // The listener is optional; without one the tap only changes the visuals.
                if (listening != null) {
                    listening.onClick(adapterPosition, false);
                }
            } else {
                //标识未被选中,从集合中移除当前位置
                holder.ivSelected.setTag("1");
                holder.ivSelected.setImageResource(R.mipmap.contacts_btn_checkbos_selected);
                holder.parent.setBackgroundResource(R.drawable.wpl_blue_border);
                if (listening != null) {
                    listening.onClick(adapterPosition, true);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Map<String, Object> map = data.get(position);
        // Reset first because holders are reused; only the holder bound to the final position,
        // e.g. position 2 of 3 rows, shows the extra hint.
        holder.tvHint1.setVisibility(View.GONE);
        if ((data.size() - 1) == position) {
            holder.tvHint1.setVisibility(View.VISIBLE);
        }
        if (map != null) {
            Object icon = map.get("icon");
            try {
                // The icon is an int resource id turned into text and parsed back; a missing icon
                // falls back to the default, and a value that fails to parse leaves the holder's
                // current image in place.
                holder.ivIcon.setImageResource(icon != null ? StringUtil.parse2int(icon.toString()) : R.mipmap.permissions_icon);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Object name = map.get("name");
            // A missing name or hint shows as empty text rather than the word "null".
            holder.tvName.setText(name != null ? name.toString() : "");
            Object hint = map.get("hint");
            holder.tvHint.setText(hint != null ? hint.toString() : "");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        RelativeLayout parent;
        ImageView ivSelected;
        ImageView ivIcon;
        TextView tvName;
        TextView tvHint;
        TextView tvHint1;

        public Holder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.cl_access2);
            // ivSelected is the checkbox image found as iv_icon, while the permission's own icon
            // is iv_icon2.
            ivSelected = itemView.findViewById(R.id.iv_icon);
            ivIcon = itemView.findViewById(R.id.iv_icon2);
            tvName = itemView.findViewById(R.id.tv_name2);
            tvHint = itemView.findViewById(R.id.tv_hint2);
            tvHint1 = itemView.findViewById(R.id.tv_hint3);
        }
    }

    /**
     * Receives each row toggle; state is true when the tap switched the row to checked (tag "1")
     * and false when it unchecked it.
     */
    public interface ClickListening {
        /**
         * 条目点击事件
         *
         * @param position
         * @param state    是否被选中
         */
        void onClick(int position, boolean state);
    }
}
