/*
 * Settings contract in which the model returns a cache string, the presenter clears the cache, and
 * the view shows the cache value and an update-check item.
 */
package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IOtherSetting {
    interface IView extends IBaseView {
        void refreshCache(String cache);

        void refreshItemView(boolean isCheckUpdate);
    }

    interface IModel {
        String getCache();
    }

    interface IPresenter extends IBasePresenter {
        void clearCahce();

        void onDestroy();

    }
}
