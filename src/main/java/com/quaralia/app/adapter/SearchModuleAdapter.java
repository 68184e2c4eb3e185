/*
 * Shows a list of ModuleBean names, one text cell per item, and reports taps on the name with the
 * position stored as the view's tag at bind time. Every item uses the same layout; the last
 * position is reported as a footer type but gets the same holder. A separator line is hidden on
 * every third item. The long-click listener must be set before holders are created, because it is
 * only attached inside onCreateViewHolder.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

public class SearchModuleAdapter extends RecyclerView.Adapter<SearchModuleAdapter.MsgViewHolder> {
    private final Context context;
    private final List<ModuleBean> dataList;
    private RvItemClick.OnRvItemClickListener listener;
    private RvItemClick.OnRvItemLongClickListener longClickListener;
    /**
     * Instance constants for the two view types, exposed through getNORMAL_TYPE and getFOOT_TYPE.
     */
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1;

    public SearchModuleAdapter(Context context, List<ModuleBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public Context getContext() {
        return context;
    }

    public List<ModuleBean> getDataList() {
        return dataList;
    }

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public RvItemClick.OnRvItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        ImageView ivHead;
        TextView tvTitle;
        TextView line;

        MsgViewHolder(View itemView) {
            super(itemView);
            rl = itemView.findViewById(R.id.rl);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTitle = itemView.findViewById(R.id.tv_content);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 获取特殊view的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The last item is FOOT_TYPE, for example position 4 in a list of 5.
        if (position == getItemCount() - 1) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;

    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so footer and normal items share one layout and holder.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_searchmodule_adapter, parent, false);
        MsgViewHolder holder = new MsgViewHolder(view);
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position comes from the tag set in onBindViewHolder, not from the
                    // holder.
                    listener.onItemClick(SearchModuleAdapter.this, view, (Integer) view.getTag());
                }
            }
        });
        // Checked once per holder, so a listener set after holders exist only reaches holders
        // created later.
        if (longClickListener != null) {
            holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(SearchModuleAdapter.this, view, (Integer) view.getTag());
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        // Stores the bound position so the click handlers can report it.
        holder.tvTitle.setTag(position);
        ModuleBean moduleBean = dataList.get(position);
        holder.tvTitle.setText(moduleBean.getModulename());
        // Hides the line on positions 2, 5, 8 and so on, so every third item has no separator.
        if ((position + 1) % 3 == 0) {
            holder.line.setVisibility(View.GONE);
        }
        else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemLongClickListener(RvItemClick.OnRvItemLongClickListener listener) {
        longClickListener = listener;
    }

    public int getFOOT_TYPE() {
        return FOOT_TYPE;
    }

    public int getNORMAL_TYPE() {
        return NORMAL_TYPE;
    }
}
