/*
 * Reuses OuAndUserAdapter's view holders with its own layouts. View type 0 inflates the simple
 * text row into an OuViewHolder, and any other type inflates the recent-user row into a
 * UserViewHolder. Click and long-click listeners are attached once per created view and look up
 * the holder's current position when fired.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;
import java.util.Map;

public class ContactRecentUserAdapter extends OuAndUserAdapter {
    public ContactRecentUserAdapter(Context context, List<Map<String, String>> dataList) {
        // No click listener is supplied, so row taps are ignored unless the parent's listener
        // field is set later.
        this(context, dataList, null);
    }

    public ContactRecentUserAdapter(Context context, List<Map<String, String>> dataList, RvItemClick.OnRvItemClickListener clickListener) {
        super(context, dataList, clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new OuAndUserAdapter.OuViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_recent_user_item, parent, false);
            holder = new OuAndUserAdapter.UserViewHolder(view);
        }
        // A final copy of the holder for the anonymous listeners. getLayoutPosition is called when
        // the event fires, so a recycled view reports the row it currently shows rather than the
        // row it was created for.
        RecyclerView.ViewHolder finalHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after the view was
                // created still receives it.
                if (clickListener != null) {
                    clickListener.onItemClick(ContactRecentUserAdapter.this, v, finalHolder.getLayoutPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A null long-click listener makes the long press unhandled, and the press then
                // falls through as a normal click.
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(ContactRecentUserAdapter.this, v, finalHolder.getLayoutPosition());
                }
                // A handled long press is consumed, so the click listener does not also fire
                // when the press ends.
                return longClickListener != null;
            }
        });
        return holder;
    }
}
