/*
 * Settings contract for one message source. The model reads the top and no-disturb state from the
 * server or from local storage and changes it, and the view shows both flags.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IMessageSet {

    interface IView extends IBaseView {
        void setStatus(boolean isTop, boolean isNotDisturb);
    }

    interface IModel {

        void getMessageInfoFromServer(SimpleCallBack callback);

        void getMessageInfoFromLocal(SimpleCallBack callback);

        void setTopOrNot(boolean isTop, SimpleCallBack callBack);

        void setNoDisturb(Boolean isNoDisturb, SimpleCallBack callBack);

        /**
         * The local getters return int rather than boolean, so callers must convert them before
         * passing them to the view's boolean setStatus.
         */
        int getIsTopLocal();

        int getIsNoDisturbLocal();

        void delete(SimpleCallBack callBack);

        void ignoreAll(SimpleCallBack callBack);
    }

    interface IPresenter extends IBasePresenter {
        void setTopOrNot(Boolean isTop);

        void setNoDisturb(Boolean isNoDisturb);

        void delete();

        void ignoreAll();

        void onDestroy();

    }
}
