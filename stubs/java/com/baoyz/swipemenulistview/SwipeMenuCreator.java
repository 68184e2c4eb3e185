/*
 * Stand-in for SwipeMenuListView 1.3.0 (com.baoyz.swipemenulistview, not served by the registry):
 * only the members this project calls. No caller adds menu items, so no menu is ever shown.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
