/*
 * ItemTouchHelper callback that lets RecyclerView items be reordered by dragging while keeping a
 * backing list in step with the adapter; swiping is off. Dragging runs in four directions under a
 * GridLayoutManager and vertically otherwise. It is allowed only when the list has more than one
 * item and the held item's adapter position lies inside the list, so adapter items past the list's
 * end stay put. onMove shifts the item through adjacent swaps, then notifies the adapter. A
 * dragged item is greyed and gets releaseColor back when let go.
 */
package com.quaralia.app.widget.card;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ModuleCardMovement<T> extends ItemTouchHelper.Callback {

    protected List<T> list;
    protected RecyclerView.Adapter adapter;
    /**
     * Background restored in clearView after a drag; white unless given.
     */
    protected int releaseColor;

    public List<T> getList() {
        return list;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getReleaseColor() {
        return releaseColor;
    }

    public ModuleCardMovement(List<T> list, RecyclerView.Adapter adapter) {
        this(list, adapter, Color.WHITE);
    }

    public ModuleCardMovement(List<T> list, RecyclerView.Adapter adapter, int releaseColor) {
        this.list = list;
        this.adapter = adapter;
        this.releaseColor = releaseColor;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖拽方向为上下左右
        int dragFlags = 0;
        if (canDrag(viewHolder)) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        int swipeFlags = 0; //不处理滑动
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //限制始终只能拖到最后一项不能向后移动
        if (toPosition >= list.size()) {
            //最后一个不能拖动
            if (fromPosition == list.size() - 1) {
                return false;
            }
            toPosition--;
        }
        // Adjacent swaps shift the items in between instead of exchanging the two ends: moving 1
        // to 3 in [A,B,C,D] gives [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // Uses the clamped target so the adapter's view of the order matches the list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Greys the item only while a drag or swipe is active and the item could be dragged at
        // all.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && canDrag(viewHolder))
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(releaseColor);
    }

    public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        // A single-item list cannot be reordered, and positions at or beyond list.size() are never
        // draggable.
        return list.size() > 1
                && viewHolder.getAdapterPosition() < list.size();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
