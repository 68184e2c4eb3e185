/*
 * Shows the chooser's breadcrumb of OUs from dataList, in list order. A tap on an item's text
 * reports its position to the listener, except on the last item. The last item is drawn grey and
 * the earlier ones blue. Every item after the first shows the left arrow.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplParentOuAdapterBinding;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

/**
 * The chooser's breadcrumb of OUs: the path from the root to the OU shown. Every item but the
 * first has an arrow before it; the last one is the current OU, grey and not clickable.
 */
public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference rather than copied. It may be null, which getItemCount counts as empty.
     */
    private final List<OUBean> dataList;
    private RvItemClick.OnRvItemClickListener listener;

    public ParentOuAdapter(Context context, List<OUBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(WplParentOuAdapterBinding.inflate(LayoutInflater.from(context), parent, false));
        holder.binding.tvText.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The last position is checked at tap time against the current count. With 3 items,
            // taps on 0 and 1 are reported, and a tap on 2 is ignored.
            if (listener != null && position != RecyclerView.NO_POSITION && position != getItemCount() - 1) {
                listener.onItemClick(ParentOuAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OUBean bean = dataList.get(position);
        // A dimension's root (ChoosePersonModulePresenter.dealDimensionData) carries only its title.
        holder.binding.tvText.setText(TextUtils.isEmpty(bean.ouname) ? bean.title : bean.ouname);
        // Position 0 has no arrow, so the path starts without a separator.
        holder.binding.ivLeft.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        // The colour follows the same last-position rule as the click check.
        holder.binding.tvText.setTextColor(ContextCompat.getColor(context,
                position == getItemCount() - 1 ? R.color.text_grey : R.color.blue_2e6be5));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final WplParentOuAdapterBinding binding;

        ViewHolder(WplParentOuAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
