/*
 * Base for RecyclerView adapters whose rows are string-keyed maps. It holds the row list, optional
 * click and long-click listeners, a context getter and a red-dot flag for subclasses to read when
 * binding. setDataList adopts the first list it is given, and later calls copy new contents into
 * that same list object.
 */
package com.quaralia.app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;
import java.util.Map;

public abstract class BaseMainMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected boolean unableReddotMode = false;

    public void setUnableReddotMode(boolean unableReddotMode) {
        this.unableReddotMode = unableReddotMode;
    }

    public boolean isUnableReddotMode() {
        return unableReddotMode;
    }

    protected List<Map<String, Object>> dataList = null;
    protected RvItemClick.OnRvItemClickListener itemClickListener = null;
    protected RvItemClick.OnRvItemLongClickListener itemLongClickListener = null;

    public void setItemClickListener(RvItemClick.OnRvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(RvItemClick.OnRvItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public BaseMainMessageAdapter(List<Map<String, Object>> dataList) {
        setDataList(dataList);
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public Map<String, Object> getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * When no list is held, the argument itself is adopted, even if it is null. After that, the
     * held list is cleared and refilled. For example, constructing with list A and then calling
     * setDataList(B) empties A and copies B's elements into it, so anyone holding A from
     * getDataList sees the new rows.
     */
    public void setDataList(List<Map<String, Object>> dataList) {
        if (this.dataList == null) {
            this.dataList = dataList;
        }
        // The identity check stops a list from being cleared before its own elements are copied
        // back, which would leave it empty.
        if (this.dataList != dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
    }

    /**
     * Every position is its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public RvItemClick.OnRvItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public RvItemClick.OnRvItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public Context getContext() {
        return context;
    }
}
