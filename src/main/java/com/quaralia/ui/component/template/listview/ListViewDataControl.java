/*
 * Keeps the paging state and the row list behind IListViewData and runs requests through
 * SimpleRequest. Results for page 1 replace the list, and later pages are appended to it. After
 * each response or failure, the view's refresh indicator is stopped, and on success the adapter is
 * refreshed.
 */
package com.quaralia.ui.component.template.listview;

import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ListViewDataControl implements IListViewData {

    private IListView iListView;
    private IPageControl iAppControl;

    private int pageIndex = 1;
    private int pageSize = 20;
    private String searchKey;
    /**
     * Created once and only cleared or extended afterwards, so adapters built on getListData()
     * keep seeing the same list object.
     */
    private List dataList = new ArrayList();


    public ListViewDataControl(IPageControl iAppControl, IListView iListView) {
        this.iAppControl = iAppControl;
        this.iListView = iListView;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageSize(int pageSize) {

        this.pageSize = pageSize;
    }

    @Override
    public int getPageSize() {

        return pageSize;
    }

    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public String getSearchKey() {

        return searchKey;
    }

    @Override
    public void setListData(List listData) {

        // A null result leaves the current rows untouched, so a page-1 reload that returns null
        // still shows the old data.
        if (listData != null) {
            if (pageIndex == 1)
                dataList.clear();
            dataList.addAll(listData);
        }

    }

    @Override
    public List getListData() {
        return dataList;
    }

    @Override
    public void handleCallBack(Call<ResponseBody> call, Type clazz, boolean type) {
        // With no call there is no request and no callback, so the view's refresh state is left as
        // it was.
        if (call == null) return;

        new SimpleRequest(iAppControl.getContext(),
                call, new SimpleCallBack<List>() {

            @Override
            public void onResponse(List o) {
                iListView.stopRefreshing();
                setListData(o);
                //设置刷新
                iListView.refreshAdapter();
            }

            @Override
            public void onFailure(int ret, String msg, JsonObject obj) {
                iListView.stopRefreshing();
                // Undoes the page increment from scrolling, so the next scroll to the end asks for
                // the same page again.
                if (pageIndex > 1)
                    pageIndex--;
                // With no message text, the toast reads as a data error when a JSON body came back
                // and as a server error when it did not.
                if (TextUtils.isEmpty(msg))
                    iAppControl.toast(iAppControl.getActivity().getString(obj != null ? R.string
                            .status_data_error : R.string.status_server_error));
                else
                    iAppControl.toast(msg);
            }
        }).setListType(clazz).call();


    }
}
