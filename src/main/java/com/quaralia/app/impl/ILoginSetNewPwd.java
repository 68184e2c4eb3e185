/*
 * Declares the change-password contracts. The presenter passes the old password, the new one and
 * its confirmation to the model, which answers through a JsonObject SimpleCallBack, and the view
 * is told of success or failure.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ILoginSetNewPwd {
    interface IModel {
        void requestChangePassword(String oldPassword,String newPassword,String surePassword,SimpleCallBack<JsonObject> callBack);
    }
    interface IView extends IBaseView {
        void changePasswordSuccess();
        void changePasswordFail();
    }
    interface IPresenter extends IBasePresenter{
        void changePassword(String oldPassword,String newPassword,String surePassword);
        void onDestroy();
    }
}
