/*
 * Sends a new password for a login id to SystemApiCall.changePasswordBySms and passes the server's
 * outcome on to a SimpleCallBack.
 */
package com.quaralia.app.model;

import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.google.gson.JsonObject;

public class LoginSetNewPwdModel implements ILoginSetNewPwd.IModel {
    @Override
    public void requestChangePassword(String loginId, String url, String newPwd, final SimpleCallBack<JsonObject> callBack) {
        SystemApiCall.changePasswordBySms(loginId, url, newPwd).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(code, msg, jsonObject);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // Unlike the login models, a null body is not turned into a failure here, so
                // onResponse may receive null.
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }
}
