/*
 * Init-status contract: the presenter refreshes and requests configuration, and the view can send
 * the user to login.
 */
package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface InitStatus {
    interface IView extends IBaseView {
        void goLogin();
    }

    interface IPresenter extends IBasePresenter {
        void refresh();
        void onDestroy();
        void requestConfig();
    }
}
