/*
 * Paged message-history contract for one message type. The model is initialised with a type id,
 * tracks the page index and whether more pages exist, and holds the message list. The view redraws
 * that list with flags for refresh and for more data, plus the page index.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface IMessageHistory {
    interface IView extends IBaseView {
        void refreshListData(boolean isRefresh, boolean hasMore, List<Map<String, Object>> infoList, int pageIndex);
    }

    interface IModel {
        void initData(String typeId);

        void setPageIndex(int pageIndex);

        int getPageIndex();

        void getMoreMsgList(SimpleCallBack callBack);

        List<Map<String, Object>> getMsgList();

        boolean hasMore();

        /**
         * getStatus, ignore and delete take an int index into the message list and report through
         * a raw callback, whereas deleteAll takes no callback.
         */
        void getStatus(int index, SimpleCallBack callback);

        void ignore(int index, SimpleCallBack callback);

        void delete(int index, SimpleCallBack callback);

        void deleteAll();

        String getTypeId();

        int getDataType();
    }

    interface IPresenter extends IBasePresenter {
        void initData();

        void getMoreMsgList();

        void setPageIndex(int pageIndex);

        void updateList();

        void onDestroy();

        void clearData();

        void refreshView(boolean isClear);

        void onMsgItemClick(int index);

        void onMsgItemLongClick(int index);

        boolean swipeRefresh();

        void updateMessage();

        void onClickNbRight();
    }
}
