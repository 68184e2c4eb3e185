/*
 * Sends a password change through the model and reports only success or failure to the view; start
 * and onDestroy do nothing.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.app.model.LoginSetNewPwdModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

public class LoginSetNewPwdPresenter implements ILoginSetNewPwd.IPresenter {

    private final IPageControl pageControl;
    private final ILoginSetNewPwd.IModel model;
    private final ILoginSetNewPwd.IView view;

    public IPageControl getPageControl() {
        return pageControl;
    }

    public ILoginSetNewPwd.IModel getModel() {
        return model;
    }

    public ILoginSetNewPwd.IView getView() {
        return view;
    }

    public LoginSetNewPwdPresenter(IPageControl pageControl, ILoginSetNewPwd.IView view) {
        this.pageControl = pageControl;
        this.model = new LoginSetNewPwdModel();
        this.view = view;
    }

    @Override
    public void changePassword(String srcPassword, String newPlainPassword, String newPassword) {
        // The three password strings go to the model unchanged; the caller decides which form each
        // one takes.
        model.requestChangePassword(srcPassword, newPlainPassword, newPassword, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                view.changePasswordSuccess();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject jsonObject) {
                // The error code and message are dropped, so the view gets the same signal for
                // every failure.
                view.changePasswordFail();
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
