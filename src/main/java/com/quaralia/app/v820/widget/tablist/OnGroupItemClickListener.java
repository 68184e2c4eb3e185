/*
 * Declares one callback that receives two ints, a position and an item.
 */
package com.quaralia.app.v820.widget.tablist;

public interface OnGroupItemClickListener {
    void onGroupItemClickListener(int position, int item);
}
