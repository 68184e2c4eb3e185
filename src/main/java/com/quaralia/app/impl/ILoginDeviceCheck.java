/*
 * Declares the contracts for verifying a new device by SMS code or by face. The presenter requests
 * an SMS code with an access token or submits a face feature, and the model fetches face features
 * and registers the device as reliable for a user through SimpleCallBack. The view hears of SMS
 * and registration success or failure, or that no phone is bound.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ILoginDeviceCheck {
    interface IView extends IBaseView {
        void sendSmsSuccess(String phone);

        void sendSmsFail();

        /**
         * Two sendSmsFail forms: one carries a message to show, the other none.
         */
        void sendSmsFail(String msg);

        void addReliableSuccess();

        void addReliableFail();

        void unBindPhone();

    }


    interface IModel {
        /**
         * 获取tab列表
         */
        void getTabList();

        void getFaceFeature(Context activity, SimpleCallBack<JsonObject> callBack);

        void addReliableByFace(String feature, String userguid, SimpleCallBack<JsonObject> callBack);

        void requestUserInfo(Context activity, SimpleCallBack<JsonObject> callBack);
    }


    interface IPresenter extends IBasePresenter {
        void getSmsCode(String accessToken);

        void addReliableByFace(String feature);

        void setPhone(String phone);
    }
}
