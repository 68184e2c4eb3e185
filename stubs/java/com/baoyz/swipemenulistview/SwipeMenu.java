/*
 * Stand-in for SwipeMenuListView 1.3.0 (com.baoyz.swipemenulistview, not served by the registry):
 * only the members this project calls. No caller adds menu items, so no menu is ever shown.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * The swipe menu of one list item.
 */
public class SwipeMenu {
    private final Context context;
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }
}
