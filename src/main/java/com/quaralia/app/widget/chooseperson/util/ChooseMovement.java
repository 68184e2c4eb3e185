/*
 * Lets the user reorder a list shown in a RecyclerView by long-press dragging, as an
 * ItemTouchHelper callback that edits the given list in place and tells the given adapter about
 * each move. Dragging is allowed only when the list holds more than one item, and only for rows
 * that have a list entry behind them. Grid layouts drag in four directions and other layouts drag
 * vertically. A draggable row is shaded while held and repainted when released.
 */
package com.quaralia.app.widget.chooseperson.util;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ChooseMovement<T> extends ItemTouchHelper.Callback {
    /**
     * Reordered in place by onMove, so whoever holds this list sees the new order directly.
     */
    public final List<T>                  list;
    public final RecyclerView.Adapter     adapter;

    public ChooseMovement(List<T> list, RecyclerView.Adapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        if (canDrag(viewHolder)) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        // The first argument holds the drag directions and the swipe directions are 0, so items
        // can be dragged but never swiped away; a row that fails canDrag gets no directions at
        // all.
        return makeMovementFlags(swipeFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //目标超出列表范围时向前退一位
        if (toPosition >= list.size()) {
            if (fromPosition == list.size() - 1) { //最后一个元素不能再往后移动
                return false;
            }
            toPosition--;
        }
        // Adjacent swaps move the item one step at a time: with five items, moving from 1 to 3
        // swaps (1,2) then (2,3), so the item lands at index 3 and the two items it passed each
        // move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // Reports the clamped toPosition so the adapter's animation matches the list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    /**
     * 长按选中Item的时候开始调用
     * 长按高亮
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only rows that may be dragged get the pressed shade, while clearView paints every
        // released row with the base color, draggable or not.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && canDrag(viewHolder)) {
            int bgColor = Color.parseColor("#e0e0e0");
            viewHolder.itemView.setBackgroundColor(bgColor);
        }
    }

    /**
     * 手指松开的时候还原高亮
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        int bgColor = Color.parseColor("#FAFAFA");
        viewHolder.itemView.setBackgroundColor(bgColor);
    }

    /**
     * 是否允许拖拽
     *
     * @param viewHolder viewHolder
     * @return true可移动 false不可移动
     */
    public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        // Positions at or past list.size() are rows with no list item behind them, and a
        // single-item list has nothing to reorder.
        return list.size() > 1 && viewHolder.getAdapterPosition() < list.size();
    }

}
