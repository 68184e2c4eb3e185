/*
 * Search contract. The model runs a query for a key and a searchtag, keeps the result maps and
 * searchable modules, and adds or removes an application by module guid. The view shows results,
 * modules, a title and a prompt, and redraws single items by index.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISearch {

    interface IView extends IBaseView {

        void addSearchRecord(String title);

        void showSearchResult(List<Map<String, String>> resultList);

        void showCanSearchModule(List<ModuleBean> moduleList);

        void setResultTitle(String s);

        void setPromptVisible(boolean visible);

        void notifyItemChanged(int index);
    }

    interface IModel {
        /**
         * The callback reports only an Integer, so the rows and totals are read afterwards through
         * getResultList and getSearchCount.
         */
        void search(Context mContext, String key, SimpleCallBack<Integer> callBack, int searchtag);

        List<Map<String, String>> getResultList();

        List<ModuleBean> getModuleList();

        int getSearchCount();

        void addOrDelApplication(String moduleGuid, boolean isAdd, SimpleCallBack<Void> callBack);

        int getSearchTag();

        int getSearchHintResId();
    }

    interface IPresenter extends IBasePresenter {

        void startSearch(String title);

        void onItemClick(int index, String moduleTitle, int searchtag);

        void onReceiveMsg(MessageEvent messageEvent);

        void onDestroy();

        int getSearchHintResId();
    }
}
