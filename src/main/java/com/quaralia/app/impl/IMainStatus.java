/*
 * Small status-refresh contract. The model fetches the tab list and app start parameters through
 * raw callbacks, the presenter offers a single refreshData, and the view learns only whether the
 * refresh succeeded or failed.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IMainStatus {
    interface IModel{
      void getTabList(SimpleCallBack callBack);
      void appStartParams(SimpleCallBack callBack);
    }

    interface IView extends IBaseView{
        void refreshSuccess();
        void refreshFail();
    }

    interface IPresenter extends IBasePresenter{
        void refreshData();
    }

}
