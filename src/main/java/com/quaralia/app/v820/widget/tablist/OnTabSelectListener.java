/*
 * Tab selection callback; CustomTabLayout calls onTabSelect only when a click changes the selected
 * tab.
 */
package com.quaralia.app.v820.widget.tablist;

public interface OnTabSelectListener {
    /**
     * 选中
     * @param position
     */
    void onTabSelect(int position);

    void onTabReselect(int position);

}
