/*
 * Serves as the base for adapters showing an ordered list of chosen items. It keeps the context,
 * the data list as passed and an optional delete listener, and takes the item count from the list,
 * while subclasses supply the view holders and binding.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 选人选序Adapter基类
 */
public abstract class ChooseOrderBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so edits made through getDataList or by the caller appear
     * once the adapter is notified.
     */
    protected List<T> dataList;
    protected Context context;
    protected OnItemDeleteListener itemDeleteListener;

    public Context getContext() {
        return context;
    }

    public OnItemDeleteListener getItemDeleteListener() {
        return itemDeleteListener;
    }

    public ChooseOrderBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 删除列表中某项
     */
    public interface OnItemDeleteListener {
        /**
         * Receives the holder and position of the row whose deletion is requested.
         */
        void onItemDelete(RecyclerView.ViewHolder holder, int pos);
    }
}
