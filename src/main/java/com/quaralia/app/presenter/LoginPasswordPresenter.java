/*
 * Drives the password login screen for one account that is already known. On start it shows the
 * cached name and photo; on demand it fetches live binding flags, logs in by password or by face,
 * and requests SMS codes. Both login paths end in getTabListAndRequestUserInfo, which clears
 * isLogining and reports the result to the view. Each login failure callback also clears the flag.
 * The displayName, photoUrl and phone fields are filled by getLocalUserInfo and read later; phone
 * names the cache key for the SMS send time, so getLocalUserInfo or setPhone should run before
 * getSmsCode.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.app.model.LoginCompatibleModel;
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction;
import com.quaralia.app.util.UpdateApp;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.google.gson.JsonObject;

import java.util.Map;

public class LoginPasswordPresenter implements ILoginPassword.IPresenter {

    private IPageControl pageControl;
    private final ILoginPassword.IView loginPasswordView;        //登录界面
    private final LoginCompatibleModel loginPasswordModel;
    /**
     * Set to true at the start of startLogin and faceLogin. It goes back to false only in the
     * failure branches and when getTabListAndRequestUserInfo finishes. startLogin sets it even
     * when pageControl is null and no request is sent.
     */
    private boolean isLogining = false;                //是否正在登录

    private UpdateApp updateApp;

    /**
     * Fixed at construction. The other three fields start empty, and getLocalUserInfo fills them;
     * setPhone can also replace phone with a non-empty value.
     */
    private String loginId = "";
    private String displayName = "";
    private String photoUrl = "";
    private String phone = "";

    public IPageControl getPageControl() {
        return pageControl;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    public ILoginPassword.IView getLoginPasswordView() {
        return loginPasswordView;
    }

    public LoginCompatibleModel getLoginPasswordModel() {
        return loginPasswordModel;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public LoginPasswordPresenter(IPageControl pageControl, ILoginPassword.IView loginPasswordView, String loginId) {
        this.pageControl = pageControl;
        this.loginPasswordView = loginPasswordView;
        this.loginId = loginId;
        // The model is built with the same loginId, so its token, user info and SMS requests refer
        // to this account.
        loginPasswordModel = new LoginCompatibleModel(loginId);
    }

    @Override
    public void start() {
        getLocalUserInfo();
        PeripheralHandlerAction.INSTANCE.checkPeripheral(null);
    }

    @Override
    public void getLocalUserInfo() {
        // Passes true, where getNetUserInfo passes false for the same request.
        loginPasswordModel.requestSimplifyUserInfo(true, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // A null response and a failure both show an empty photo and name, so the view
                // gets one showPersonInfo call per request. Each missing key becomes "" on its
                // own: {"displayname":"A"} gives name "A" and photo "".
                if(object !=null){
                    displayName = object.has("displayname") ? (object.get("displayname").getAsString()) : "";
                    photoUrl = object.has("photourl") ? (object.get("photourl").getAsString()) : "";
                    phone = object.has("cellphone") ? (object.get("cellphone").getAsString()) : "";
                    loginPasswordView.showPersonInfo(photoUrl, displayName);
                } else {
                    loginPasswordView.showPersonInfo( "", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                loginPasswordView.showPersonInfo( "", "");
            }
        });
    }

    @Override
    public void getNetUserInfo() {
        loginPasswordModel.requestSimplifyUserInfo(false, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A flag counts as true only when its key is present and its value is exactly 1. A
                // missing key, 0 or 2 all give false.
                boolean newFaceBinding = result.has("facebinding") && result.get("facebinding").getAsInt() == 1;
                boolean newCellPhoneBinding = result.has("cellphonebinding") && result.get("cellphonebinding").getAsInt() == 1;
                boolean newReliableDevice = result.has("isreliabledevice") && result.get("isreliabledevice").getAsInt() == 1;
                String newAdmin = result.has("admin")?result.get("admin").getAsString():"";
                String newCellPhone = result.has("cellphone")?result.get("cellphone").getAsString():"";
                String newAdminPhone = result.has("adminphone")?result.get("adminphone").getAsString():"";

                // Both values are written even when the keys are absent. In that case "" replaces
                // whatever was stored before.
                LocalKVUtil.INSTANCE.setConfigValue("admin",newAdmin);
                LocalKVUtil.INSTANCE.setConfigValue("adminphone",newAdminPhone);
                loginPasswordView.showPersonEvent(newFaceBinding, newCellPhoneBinding, newCellPhone, newReliableDevice);
                // Called on both the success and the failure path, so the view receives it once
                // per request whatever the outcome.
                loginPasswordView.onGetNetUserInfoFinish();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                loginPasswordView.onGetNetUserInfoFinish();
            }
        });
    }

    @Override
    public void startLogin(String loginPsw, Map<String, String> params) {
        // The flag is raised before the pageControl check.
        isLogining = true;
        if (pageControl != null)
            loginPasswordModel.requestToken(pageControl.getContext(), loginPsw, params, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // The token was accepted. Success is reported only after user info and the tab
                    // list also load.
                    if (pageControl != null) {
                        //执行到此说明，token信息没问题，此时去获取用户信息
                        getTabListAndRequestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject result) {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        // Error code 1001 sends the user to the device check instead of showing
                        // the failure message.
                        if (errorCode == 1001)
                            loginPasswordView.showDeviceCheck();
                        else
                            loginPasswordView.onLoginFail(message);
                    }
                }
            });
    }

    @Override
    public boolean isLogining() {
        return isLogining;
    }

    @Override
    public void faceLogin() {
        // Face login takes two requests: getFaceFeature first, then faceLogin with the returned
        // feature string. pageControl is used here without a check, so this must be called before
        // onDestroy.
        isLogining = true;
        loginPasswordModel.getFaceFeature(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (pageControl == null)
                    return;
                if (result != null) {
                    // A missing faceFeature key is sent as "".
                    String faceFeature = result.has("faceFeature") ? result.get("faceFeature").getAsString() : "";
                    loginPasswordModel.faceLogin(pageControl.getContext(), faceFeature, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            if (result!=null) {
                                //执行到此说明，token信息没问题，此时去获取用户信息
                                getTabListAndRequestUserInfo();
                            }
                            else {
                                // A null response counts as a failure and carries no message.
                                isLogining = false;
                                if (loginPasswordView != null)
                                    loginPasswordView.onLoginFail(null);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message, JsonObject result) {
                            isLogining = false;
                            if (loginPasswordView != null)
                                loginPasswordView.onLoginFail(message);
                        }
                    });
                } else {
                    isLogining = false;
                    if (loginPasswordView != null)
                        loginPasswordView.onLoginFail(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject result) {
                // The first step's failure message is dropped; the view gets null.
                isLogining = false;
                if (loginPasswordView != null)
                    loginPasswordView.onLoginFail(null);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the updater and the page control. Callbacks that test pageControl stop their
        // chain after this.
        if (updateApp != null) {
            updateApp.onDestroy();
            updateApp = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }


    /**
     * The final step shared by password and face login. The view field is final and is called
     * without a null check.
     */
    public void getTabListAndRequestUserInfo() {
        WplLoginHelper.INSTANCE.requestUserInfoAndTabList(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                isLogining = false;
                loginPasswordView.onLoginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject result) {
                isLogining = false;
                loginPasswordView.onLoginFail(message);
            }
        });
    }



    @Override
    public void getSmsCode() {
        // The code is requested for loginId. The phone field only names the cache key for the send
        // time.
        String account = loginId;
        loginPasswordModel.requestSmsCode(account, "", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Stores the current time in milliseconds under the key for the cached phone
                // number, for example "last_time_" plus the masked number.
                CacheUtil.writeCache(smsGetLastTimekey(phone), String.valueOf(System.currentTimeMillis()), false);
                // Passes the "code" field to the view, or "" when the result is null or has no
                // code.
                loginPasswordView.sendSmsSuccess(result != null && result.has("code") ? result.get("code").getAsString() : "");
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject result) {
                // toString on a JSON string keeps its quotes, so "004" is compared both quoted and
                // bare. For that code the view gets both sendSmsFail variants; for any other code
                // it gets only the one with the message.
                if (result != null && result.has("errorcode") && (TextUtils.equals(result.get("errorcode").toString(), "\"004\"") || TextUtils.equals(result.get("errorcode").toString(), "004"))) {
                    loginPasswordView.sendSmsFail();
                    loginPasswordView.sendSmsFail(message);
                } else {
                    if (loginPasswordView != null) {
                        loginPasswordView.sendSmsFail(message);
                    }
                }
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        // Null or empty values are ignored, so the phone from getLocalUserInfo stays in place.
        if(!TextUtils.isEmpty(phone)){
            this.phone = phone;
        }
    }

    public String smsGetLastTimekey(String phone) {
        String key;
        // A number that already contains '*' is used as it stands: "138****0000" gives
        // "last_time_138****0000". Any other value, including null or empty, goes through
        // phoneHide first.
        if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
            key = "last_time_" + phone;
        } else {
            key = "last_time_" + ExtensionUtilKt.phoneHide(phone);
        }
        return key;
    }
}
