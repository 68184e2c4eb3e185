/*
 * Binds a list of AboutActionBean actions to icon-and-title items in a RecyclerView.
 * onBindViewHolder takes each item's icon and title from the bean's getShow* methods, so a
 * selected bean can show other content, and it adds an edge margin to the first and last items.
 * Clicks go to the single listener given to setItemClickListener, with the adapter, the clicked
 * view and the view type, which equals the position when the holder was created. The list passed
 * to the constructor is kept and later refilled in place by setActionBeans.
 */
package com.quaralia.ejs.h5applets.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

public class Epth5AboutItemAdapter extends RecyclerView.Adapter<Epth5AboutItemAdapter.ViewHolder> {
    /**
     * Read once, when the class loads, from the application's resources and shared by all
     * instances; it is the edge margin that onBindViewHolder applies.
     */
    static int pxOf5Dp = EpointUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.applets_about_actions_hori_space);

    /**
     * Null until setItemClickListener is called; clicks made while it is null are dropped.
     */
    RvItemClick.OnRvItemClickListener itemClickListener = null;

    protected List<AboutActionBean> actionBeans;

    public Epth5AboutItemAdapter(List<AboutActionBean> actionBeans) {
        this.actionBeans = actionBeans;
    }

    public List<AboutActionBean> getActionBeans() {
        return actionBeans;
    }

    /**
     * Passing the list already held does nothing; otherwise the held list is emptied and the new
     * items copied into it, so the caller's original list object changes as well, and later
     * changes to the argument are not seen. No notify call is made here.
     */
    public void setActionBeans(List<AboutActionBean> actionBeans) {
        if (this.actionBeans != actionBeans) {
            this.actionBeans.clear();
            this.actionBeans.addAll(actionBeans);
        }
    }

    public void setItemClickListener(RvItemClick.OnRvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epth5_item_about_action, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        // The listener is read at click time, so a listener set after holders exist still takes
        // effect.
        itemView.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                // viewType is captured when the holder is created and equals the position at that
                // moment (see getItemViewType), not the holder's current adapter position.
                this.itemClickListener.onItemClick(this, v, viewType);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Margins are set on every bind, since the last position changes when items are added.
        // Middle items are zeroed explicitly.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams viewHolderLp = (ViewGroup.MarginLayoutParams) lp;

            // This tests for the last item.
            if (position == getItemCount() - 1) {
                // Example: with 4 items, position 3 gets the end margin, position 0 the start
                // margin, and positions 1 and 2 get zero. A single item is both first and last, so
                // it takes only this end-margin branch.
                viewHolderLp.setMarginEnd(pxOf5Dp);
                viewHolderLp.rightMargin = pxOf5Dp;
            } else if (position == 0) {
                viewHolderLp.setMarginStart(pxOf5Dp);
                viewHolderLp.leftMargin = pxOf5Dp;
            } else {
                viewHolderLp.leftMargin = 0;
                viewHolderLp.rightMargin = 0;

                viewHolderLp.setMarginStart(0);
                viewHolderLp.setMarginEnd(0);
            }
            // Assigning the params again requests a layout, so the changed margins are applied.
            holder.itemView.setLayoutParams(viewHolderLp);
        }
        AboutActionBean bean = actionBeans.get(position);
        // An empty URI falls back to the resource id, boxed to Integer; Glide accepts either as
        // the model to load.
        Object obj = TextUtils.isEmpty(bean.getShowIconUri()) ? bean.getShowIconResid() : bean.getShowIconUri();
        Glide.with(holder.ivActionIcon).load(obj).into(holder.ivActionIcon);
        // Only the check-update action drives the red dot: visible when selected, INVISIBLE
        // otherwise so it keeps its space; for any other id the dot's visibility is left
        // untouched.
        if (bean.getId() == R.id.epth5_setting_action_check_update) {
            if (bean.isSelected()) {
                holder.qflRedDot.setVisibility(View.VISIBLE);
            } else {
                holder.qflRedDot.setVisibility(View.INVISIBLE);
            }
        }

        holder.tvActionTitle.setText(bean.getShowTitle());
    }


    @Override
    public int getItemCount() {
        return actionBeans.size();
    }

    // 以位置作为类型，onCreateViewHolder 据此设置首尾项的边距
    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only at the same
        // position, and onCreateViewHolder receives the position as viewType.
        return position;
    }

    /**
     * Caches the icon, title and red-dot views found in the inflated item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActionIcon;
        TextView tvActionTitle;
        FrameLayout qflRedDot;

        public ViewHolder(View itemView) {
            super(itemView);
            ivActionIcon = itemView.findViewById(R.id.iv_action_icon);
            tvActionTitle = itemView.findViewById(R.id.tv_action_title);
            qflRedDot = itemView.findViewById(R.id.qfl_red_dot);
        }
    }
}
