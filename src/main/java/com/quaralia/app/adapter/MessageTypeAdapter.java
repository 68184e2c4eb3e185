/*
 * Shows message types, each with a name from "typename" and a switch whose checked state is the
 * inverse of "isenable". One shared OnCheckedChangeListener is attached to every switch. The row
 * position is stored in the switch's tag so the listener can tell rows apart. The divider line is
 * hidden on the last row only.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ui.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * 消息免打扰二级页面
 */
public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.MsgTypeViewHolder> {

    private final Context                   context;
    /**
     * Read directly on every bind and by getItemCount. getDataList hands out this same list, so
     * changes made through it must be followed by a notify call.
     */
    private final List<Map<String, Object>> dataList;
    private SwitchButton.OnCheckedChangeListener onCheckedChangeListener;

    public Context getContext() {
        return context;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public SwitchButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public MessageTypeAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MsgTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_messagetype_adapter, parent, false);
        MsgTypeViewHolder holder = new MsgTypeViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MsgTypeViewHolder holder, int position) {
        // Set on every bind, because a recycled holder that showed the last row earlier may now
        // show a middle row.
        if (position == (getItemCount() - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        Map<String, Object> rowMap = dataList.get(position);
        holder.tvMsgName.setText(rowMap.containsKey("typename") ? String.valueOf(rowMap.get("typename")) : "");

        boolean isenable = false;
        if (rowMap.containsKey("isenable")) {
            // Only a parsed value of exactly 1 counts as enabled. Any other value, or a missing
            // key, leaves isenable false, so the switch is bound checked.
            int isEnableValue = StringUtil.parse2int(rowMap.get("isenable"));
            isenable = isEnableValue == 1;
        } else {
            isenable = false;
        }

        // The listener is detached first, so the programmatic setChecked below cannot reach the
        // callback as if the user had toggled the switch. It is attached again once the tag holds
        // the new position.
        holder.tbMsgNoDisturb.setOnCheckedChangeListener(null);
        holder.tbMsgNoDisturb.setChecked(!isenable);
        holder.tbMsgNoDisturb.setTag(position);
        holder.tbMsgNoDisturb.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MsgTypeViewHolder extends RecyclerView.ViewHolder {
        TextView tvMsgName;
        SwitchButton tbMsgNoDisturb;
        View line;

        MsgTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.line);
            tvMsgName = itemView.findViewById(R.id.tv_msg_name);
            tbMsgNoDisturb = itemView.findViewById(R.id.tb_msg_nodisturb);
        }
    }

    /**
     * Only reaches switches bound after this call, since the listener is attached in
     * onBindViewHolder and not at creation.
     */
    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

}
