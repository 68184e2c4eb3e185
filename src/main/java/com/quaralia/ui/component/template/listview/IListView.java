/*
 * Lists the view operations that the list data control calls on the screen during loading.
 */
package com.quaralia.ui.component.template.listview;

public interface IListView {

    void setRefreshEnable(boolean enable);

    void setMenuEnable(boolean enable);

    void refreshAdapter();

    void showSearchBar();

    void hideSearchBar();

    void stopRefreshing();

}
