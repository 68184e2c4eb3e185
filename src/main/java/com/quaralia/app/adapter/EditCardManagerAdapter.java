/*
 * Shows card entries in a RecyclerView for an editing screen. One flag, fixed at construction,
 * decides the mode for every row: all rows appear checked with a visible drag handle, or all
 * appear unchecked without one. onCreateViewHolder inflates each row, and onBindViewHolder fills
 * in the bean's title and id. Taps on the button area go to the listener given through
 * setItemclickListener. The list is kept by reference and is public, so edits made elsewhere only
 * appear once the adapter is notified.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

public class EditCardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<? extends ICardBean> list;
    private final Context context;
    /**
     * Applies to every row at once, not per item, and is also copied into each row's button tag
     * during binding.
     */
    private boolean isFav;


    private RvItemClick.OnRvItemClickListener listener;

    public Context getContext() {
        return context;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public RvItemClick.OnRvItemClickListener getClickListener() {
        return listener;
    }

    public EditCardManagerAdapter(Context mContext, List<? extends ICardBean> list, boolean isFav) {
        this.list = list;
        this.context = mContext;
        this.isFav = isFav;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_edit_card_adapter, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, final int position) {
        // Captured at bind time and reused by the click listener below, so a tap reports the index
        // the row had when it was last bound.
        final int realPosition = _holder.getAdapterPosition();
        CardViewHolder holder = (CardViewHolder) _holder;
        // Set on every bind so a recycled holder never keeps the icon or title visibility from an
        // earlier use.
        holder.ivIcon.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        // Lets code that receives the clicked view read the row's mode back from the view's tag.
        holder.llBtn.setTag(isFav);
        if (isFav) {
            holder.checkBox.setChecked(true);
            holder.ivDrag.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.ivDrag.setVisibility(View.GONE);
        }

        // A new click listener replaces the old one on each bind; the adapter's listener field is
        // read at tap time, so one set after binding still takes effect.
        holder.llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(EditCardManagerAdapter.this, v, realPosition);
                }
            }
        });
        // When the bean is null, the title, the drag tag and both divider lines keep whatever the
        // holder showed for its previous row.
        ICardBean bean = list.get(realPosition);
        if (bean != null) {
            holder.tvTitle.setText(bean.getTitle());
            // Stores the card id on the drag area so it can be read back from that view.
            holder.llDrag.setTag(bean.getId());
            // Only the final row swaps the normal divider for lastline; with three items, position
            // 2 gets lastline and positions 0 and 1 get line.
            if (realPosition == getItemCount() - 1) {
                holder.line.setVisibility(View.GONE);
                holder.lastline.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.lastline.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once per inflated row so binding does no repeated searches.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        CheckBox checkBox;
        ImageView ivDrag;
        TextView tvTitle;
        LinearLayout llDrag;
        View line, llBtn;
        View lastline;

        public CardViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.cb);
            ivDrag = itemView.findViewById(R.id.iv_drag);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llDrag = itemView.findViewById(R.id.ll_drag);
            line = itemView.findViewById(R.id.ll_line);
            lastline = itemView.findViewById(R.id.ll_lastline);
            llBtn = itemView.findViewById(R.id.ll_btn);
        }
    }
}
