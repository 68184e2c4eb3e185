/*
 * Minimal main-screen contract: the view animates a tab change by index, and the model declares
 * nothing.
 */
package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IMainContact {
    interface IModel {

    }

    interface IPresenter extends IBasePresenter {
        void onDestroy();
    }

    interface IView extends IBaseView {
        void changeTabAnim(int index);
    }
}
