/*
 * Declares the login contracts. The presenter takes a login id, password and extra parameters, and
 * drives the model's token request, user-info request and EMP check, each answering through
 * SimpleCallBack. The outcome reaches the view as login success, login failure or a failed check.
 * The model also clears stored user and login data and keeps the last login id, which the view can
 * show.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.Map;

public interface ILogin {

    interface IView extends IBaseView {

        /**
         * 登陆成功
         */
        void onLoginSuccess();

        /**
         * 登陆失败
         */
        void onLoginFail(String msg);

        /**
         * 校验失败
         */
        void onCheckFail();

        /**
         * 显示最后登陆用户的名字
         *
         * @param loginId
         */
        void showLastLoginId(String loginId);
    }


    interface IModel {
        /**
         * 请求token
         */
        void requestToken(Context activity, String loginId, String accessToken, Map<String, String> params,
                          SimpleCallBack<JsonObject> callBack);

        /**
         * 请求RestfulApi版本
         */
        void checkRestfulApiVersion();

        /**
         * 请求用户信息
         */
        void requestUserInfo(Context activity, SimpleCallBack<JsonObject> callBack);

        /**
         * 校验EMP
         */
        void checkEMP(Context activity, String loginId, String accessToken, String fromType,
                      SimpleCallBack callBack);

        /**
         * 清除用户信息
         */
        void cleanPersonDb();

        /**
         * 请求用户是否绑定手势密码
         */
        void checkEnableGesturePassword(SimpleCallBack<JsonObject> callBack);

        /**
         * 清空登陆信息
         */
        void clearLoginInfo();

        /**
         * 获取最后一次登录的用户名
         */
        String getLastLoginId();

    }

    interface IPresenter extends IBasePresenter {

        /**
         * 开始登陆
         */
        void startLogin(String loginId, String password, Map<String, String> params);

        /**
         * 清除登陆信息
         */
        void clearLoginInfo();

        /**
         * Tells the page whether a login request is still outstanding.
         */
        boolean isLogining();

        /**
         * 销毁
         */
        void onDestroy();

        /**
         * Takes the login id and sets up the face-login view for that user.
         */
        public void initFaceLoginView(String loginId);
    }

}
