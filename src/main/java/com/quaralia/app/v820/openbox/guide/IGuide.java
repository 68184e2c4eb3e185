/*
 * Contract between the guide screen and its presenter: the view shows warnings, the presenter
 * handles login navigation and cleanup.
 */
package com.quaralia.app.v820.openbox.guide;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

@Deprecated
public interface IGuide {
    interface IView extends IBaseView {
        void showWarning(String message);
    }

    interface IModel {

    }

    interface IPresenter extends IBasePresenter {
        void goLogin();
        void destroy();
    }
}
