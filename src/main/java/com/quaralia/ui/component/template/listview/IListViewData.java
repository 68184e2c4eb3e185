/*
 * Holds paging state, search key and accumulated rows for a list screen, and runs a request whose
 * result is merged into those rows.
 */
package com.quaralia.ui.component.template.listview;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface IListViewData {


    void setListData(List listData);

    List getListData();

    void handleCallBack(Call<ResponseBody> call, Type type, boolean showProgress);

    /*基础数据*/

    void setPageIndex(int pageIndex);

    int getPageIndex();

    void setPageSize(int pageSize);

    int getPageSize();

    void setSearchKey(String searchKey);

    String getSearchKey();
}
