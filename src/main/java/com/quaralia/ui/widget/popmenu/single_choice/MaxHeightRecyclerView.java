/*
 * Limits a RecyclerView's height. When maxHeight is positive, each measure pass swaps the parent's
 * height spec for an AT_MOST spec of maxHeight, so the list is as tall as its rows but never
 * taller than the cap.
 */
package com.quaralia.ui.widget.popmenu.single_choice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its items up to maxHeight (0: no limit).
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Re-measures so a new cap takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // This replaces even an exact height from the parent: with a cap of 960, rows
            // totalling 400 give 400, while rows totalling 1500 give 960 and the list scrolls.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
