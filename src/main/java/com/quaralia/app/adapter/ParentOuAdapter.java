/*
 * Shows a row of department names read from "ouname". Every entry except the last is blue and
 * reports taps; the last entry is grey and taps on it are ignored. onBindViewHolder stores each
 * position in tvOuname's tag, and the click handler created once per holder reads it back. The
 * first entry has a 21 dp start margin and no arrow; every later entry has no margin and shows the
 * ivLeft arrow.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;
import java.util.Map;

public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ParentOuViewHolder> {

    private final Context context;
    /**
     * Read on every bind, by getItemCount and by the click guard, so the last-entry rule follows
     * the list's current size.
     */
    private final List<Map<String, String>> dataList;
    private RvItemClick.OnRvItemClickListener listener;

    public Context getContext() {
        return context;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public ParentOuAdapter(Context context, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ParentOuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_parent_ou_adapter, parent, false);
        ParentOuViewHolder holder = new ParentOuViewHolder(view);
        holder.tvOuname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The tag is the position last bound to this holder. It is compared with the
                    // current item count, so after the list grows, a tap on a previously last
                    // entry is delivered.
                    int tag = (Integer) view.getTag();
                    // 最后一个不能点击
                    if (tag == getItemCount() - 1) {
                        return;
                    }
                    listener.onItemClick(ParentOuAdapter.this, view, tag);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentOuViewHolder holder, int position) {
        // The position parameter is used for binding. The click handler
        // depends on it being stored as the tag.
        int adapterPosition = position;
        holder.tvOuname.setTag(adapterPosition);
        Map<String, String> stringMap = getItem(adapterPosition);
        String ouname = stringMap.get("ouname") != null ? stringMap.get("ouname") : "";
        // The margin block further down sets ivLeft by a position > 0 test, and that later setting
        // is the one that stays.
        if (adapterPosition == 0) {
            holder.ivLeft.setVisibility(View.VISIBLE);
        } else {
            holder.ivLeft.setVisibility(View.GONE);
        }

        // Grey marks the same last entry that the click handler ignores.
        if (adapterPosition == getItemCount() - 1) {
            holder.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        } else {
            holder.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        }
        // With three entries, position 0 gets a 21 dp margin and no arrow, while positions 1 and 2
        // get no margin and an arrow; position 2 is also grey.
        if (adapterPosition > 0 && getItemCount() > 0) {
            ViewUtilKt.setViewDpMargin(holder.tvOuname, 0, Gravity.START);
            holder.ivLeft.setVisibility(View.VISIBLE);
        } else {
            ViewUtilKt.setViewDpMargin(holder.tvOuname, 21, Gravity.START);
            holder.ivLeft.setVisibility(View.GONE);
        }
        // A missing or null "ouname" becomes "", and the text view is then hidden.
        if (!TextUtils.equals(ouname, "")) {
            holder.tvOuname.setVisibility(View.VISIBLE);
            holder.tvOuname.setText(ouname);
        } else {
            holder.tvOuname.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Map<String, String> getItem(int position) {
        // A position outside the list throws from List.get; only a null list returns null.
        return (dataList != null) ? dataList.get(position) : null;
    }

    static class ParentOuViewHolder extends RecyclerView.ViewHolder {
        TextView tvOuname; // 文字显示
        ImageView ivLeft; // 左侧的箭头按钮

        ParentOuViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOuname = itemView.findViewById(R.id.tv_text);
            ivLeft = itemView.findViewById(R.id.iv_left);
        }
    }

    /**
     * Takes effect for existing holders too, because the click handler reads this field when the
     * tap happens.
     */
    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

}
