/*
 * Contract for an SMS-code login screen, split into view, model and presenter. The model's methods
 * return nothing and deliver server replies through SimpleCallBack<JsonObject>. The view exposes
 * separate success and failure hooks for sending, verifying and logging in.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ILoginSmsValidate {
    interface IView extends IBaseView {

        /**
         * sendSmsFail has two overloads, and this is the only failure hook that receives the phone
         * number.
         */
        void sendSmsFail(String phone);

        void sendSmsSuccess();

        void sendSmsFail();

        void verifySmsFail();

        void verifySmsSuccess(String phone);

        void smsLoginSuccess();

        void smsLoginFail();

        void unBindPhone();
    }

    interface IModel {
        void smsLoginByPhone(Context context, String key, String code, SimpleCallBack<JsonObject> simpleCallBack);

        void smsLoginByLoginId(Context context, String key, String code, SimpleCallBack<JsonObject> simpleCallBack);

        void verifySms(String lasttimekey, String validateCode, SimpleCallBack<JsonObject> simpleCallBack);

        void requestSmsCode(String phone, String eventtype, SimpleCallBack<JsonObject> simpleCallBack);

        void requestUserInfo(Context context, SimpleCallBack<JsonObject> callBack);

        void getTabList();

        void getTabList(SimpleCallBack<JsonObject> simpleCallBack);
    }

    interface IPresenter extends IBasePresenter {
        void smsLoginByPhone(String key, String code);

        void smsLoginByLoginId(String code);

        /**
         * The model's verifySms also needs a lasttimekey besides the code, but this method takes
         * only the code, so the presenter must supply that key itself.
         */
        void verifySms(String validateCode);

        void getSmsCodeByPhoneNumber(String phoneNumber);

        void getSmsCodeByLoginId();

        String smsGetLastTimekey(String nowtimekey);

        int smsTimeLagPlat();

        /**
         * Returns a boxed Integer, unlike smsTimeLagPlat, so it can carry null and callers must
         * check before unboxing.
         */
        Integer smsTimeLag(String validatetimekey);

        void onDestroy();

        /**
         * smsLoginByLoginId and getSmsCodeByLoginId take no login id argument, so the id they use
         * has to be set here first.
         */
        void setLoginId(String mIdCard);
    }
}
