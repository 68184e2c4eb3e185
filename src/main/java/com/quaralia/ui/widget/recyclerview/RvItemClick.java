/*
 * Groups two callback interfaces, one for clicks and one for long clicks, each of which receives
 * the adapter, the tapped view and its position.
 */
package com.quaralia.ui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item click callbacks of the RecyclerView adapters.
 */
public class RvItemClick {

    public interface OnRvItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public interface OnRvItemLongClickListener {
        void onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
