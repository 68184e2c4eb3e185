/*
 * Declares the contracts for the password, SMS and face login page. The presenter loads local or
 * network user info, starts a login of a given type with parameters, asks for an SMS code and runs
 * face login. The model behind it requests tokens, simplified or full user info, face features and
 * the tab list through SimpleCallBack. The view shows the user's name and icon, follow-up prompts,
 * SMS results, the device check and the login result.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.Map;

public interface ILoginPassword {

    interface IView extends IBaseView {

        /**
         * The flags choose which follow-up prompts appear: an advert, a phone-binding prompt and a
         * new-user tip; fromFaceLogin marks a login made by face recognition.
         */
        void showPersonEvent(boolean needShowAdvert, boolean needShowIsBoundPhone, String newuserTips, boolean fromFaceLogin);

        void showPersonInfo(String nickName, String icon);

        void sendSmsSuccess(String phone);

        void sendSmsFail();

        void sendSmsFail(String msg);

        void showDeviceCheck();

        void checkFail(String msg);

        void onLoginSuccess();

        void onLoginFail(String msg);


        void onGetNetUserInfoFinish();

        void unBindPhone();
    }


    interface IModel {

        /**
         * 请求token
         */
        void requestToken(Context activity, String userguid, Map<String, String> params, SimpleCallBack<JsonObject> callBack);

        void requestSimplifyUserInfo(boolean showLoad, SimpleCallBack<JsonObject> callBack);

        void getFaceFeature(Context activity, SimpleCallBack<JsonObject> callBack);

        void faceLogin(Context activity, String feature, SimpleCallBack<JsonObject> callBack);

        void requestUserInfo(Context activity, SimpleCallBack<JsonObject> callBack);

        void getTabList(SimpleCallBack<JsonObject> callBack);

        /**
         * As in the device-code contract, getTabList has a callback form and a form without one.
         */
        void getTabList();
    }


    interface IPresenter extends IBasePresenter {

        /**
         * 获取本地用户信息
         */
        void getLocalUserInfo();

        /**
         * 开始登陆
         */
        void startLogin(String type, Map<String, String> params);

        /**
         * 获取网络数据
         */
        void getNetUserInfo();

        /**
         * 获取验证码
         */
        void getSmsCode();

        /**
         * 设置手机号
         */
        void setPhone(String phone);

        void faceLogin();

        boolean isLogining();

        void onDestroy();


    }

}
