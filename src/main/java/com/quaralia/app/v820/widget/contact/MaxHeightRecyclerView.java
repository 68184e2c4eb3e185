package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The pop-up lists' recycler view with a height cap: ui's MaxHeightRecyclerView under the name the
 * v8 layouts use.
 */
public class MaxHeightRecyclerView extends com.quaralia.ui.widget.popmenu.single_choice.MaxHeightRecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
