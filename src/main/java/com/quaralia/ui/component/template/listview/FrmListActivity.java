/*
 * Provides an abstract activity for paged, pull-to-refresh, swipe-menu lists. A subclass supplies
 * the model type, a call for the current page and the adapter. ListViewDataControl holds the page
 * index, page size, search key and accumulated rows, runs each request and calls back into
 * refreshAdapter and stopRefreshing. A page reload starts from pull-to-refresh or a bar search,
 * which both reset to page 1, while scrolling idle at the end of a full list asks for the next
 * page.
 */
package com.quaralia.ui.component.template.listview;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.widget.ListFootLoadView;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * ListView列表模板
 * <p>
 * <p>
 * 1 重写getListModelType() 对应 数据实体Model
 * 2 重写getCall() 对应 调用接口 Call<ResponseBody>
 * 3 重写getAdapter() 对应 适配器
 * 4 数据返回后刷新列表 refreshAdapter() ;
 * 5 停止下拉刷新 stopRefreshing()
 * <p>
 * <p>
 * {@link com.quaralia.ui.baseactivity.control.NbControl_Search} 去实现search接口
 */

public abstract class FrmListActivity extends FrmBaseActivity implements IListView,
        SwipeMenuCreator,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {


    public SwipeRefreshLayout mSwipeLayout;
    public SwipeMenuListView listView;
    public ListFootLoadView footLoadView;
    public BaseAdapter adapter;
    public FrmSearchBar searchBar;

    public IListViewData listViewControl;

    /**
     * 请求数据的类型
     *
     * @return 列表数据体定义的类型
     */
    public abstract Type getListModelType();

    /**
     * @return 接口通配符 Call<ResponseBody>
     */
    public abstract Call<ResponseBody> getCall();

    /**
     * <p>加载Adapter</p>
     */
    public abstract BaseAdapter getAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        initView();
        initEvent();
        // The first load shows a progress indicator, while pull-to-refresh and paging load without
        // one.
        requestData(true);
    }

    public void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.lv);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        searchBar = new FrmSearchBar(pageControl);
        footLoadView = new ListFootLoadView(getActivity());
        listViewControl = new ListViewDataControl(pageControl, this);
        adapter = getAdapter();
        // The adapter is required because the footer and paging logic below all work through it.
        if (adapter == null)
            throw new NullPointerException("adapter in not init");
        // Always true with ListViewDataControl, whose list is never null. Adding the footer before
        // setAdapter and then removing it makes ListView wrap the adapter in a form that lets
        // refreshAdapter add and remove the footer later.
        if (listViewControl.getListData() != null) {
            listView.addFooterView(footLoadView);
            listView.setAdapter(adapter);

            listView.removeFooterView(footLoadView);
        }
        listView.setMenuCreator(this);
    }

    public void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                onMenuClik(position, menu, index);
                // Returning true keeps the swipe menu from treating the tap as unhandled after the
                // subclass hook runs.
                return true;
            }
        });

        /*下拉后松开刷新回调*/
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the search key to "" and restarts at page 1, so the reload
                // replaces the rows instead of appending.
                listViewControl.setSearchKey("");
                listViewControl.setPageIndex(1);
                requestData(false);
            }
        });

    }



    @Override
    public void showSearchBar() {
        searchBar.showSearch();
    }

    @Override
    public void hideSearchBar() {
        // Sets the key to null, while pull-to-refresh sets it to "".
        listViewControl.setSearchKey(null);
        searchBar.hideSearch();
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            // Fewer rows than pageSize × pageIndex means the last page came back short, so the
            // loading footer goes away. For example, 35 rows at page 2 of size 20 gives 35 < 40.
            if (listViewControl.getListData().size() < (listViewControl.getPageSize() * listViewControl
                    .getPageIndex())) {
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(footLoadView);
            }
            else {
                if (listView.getFooterViewsCount() < 1)
                    listView.addFooterView(footLoadView);
            }
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }
            else {
                listView.setAdapter(adapter);
            }
            // After a first-page load the list jumps back to the top, since the rows were replaced
            // rather than appended.
            if (listViewControl.getPageIndex() == 1) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mSwipeLayout.setEnabled(enable);
    }

    @Override
    public void stopRefreshing() {
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void setMenuEnable(boolean enable) {

    }

    @Override
    public void create(SwipeMenu menu) {
        // Only calls the setMenuEnable hook, which is empty here and left for subclasses to
        // override.
        setMenuEnable(true);
    }

    /*事件处理*/

    @Override
    public void onNbSearch(String keyword) {
        // The keyword must be non-null; it is trimmed, and the search restarts from page 1 with a
        // progress indicator.
        listViewControl.setSearchKey(keyword.trim());
        listViewControl.setPageIndex(1);
        requestData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only when the list is idle with the last position visible and
        // holds at least pageSize × pageIndex items, footer included. For example, 20 rows plus
        // the footer gives a count of 21, which is at least 20, so page 2 loads.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view
                .getCount() - 1 && view.getCount() >= listViewControl.getPageSize() * listViewControl.getPageIndex
                ()) {
            // The index is raised before the request, and ListViewDataControl lowers it again if
            // the request fails.
            listViewControl.setPageIndex(listViewControl.getPageIndex() + 1);
            requestData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemLongClick(view, position);
        // Consuming the long press stops a normal item click from following it.
        return true;
    }

    public void onListItemClick(View view, final int position) {

    }


    public void onListItemLongClick(View view, final int position) {

    }

    public void onMenuClik(int position, SwipeMenu menu, int index) {

    }



    /**
     * <p>请求列表数据</p>
     */
    public void requestData(boolean showProgress) {
        // getCall() is asked again for every request, so the subclass should build the call from
        // the control's current page index and search key.
        listViewControl.handleCallBack(getCall(), getListModelType(), showProgress);
    }

}
