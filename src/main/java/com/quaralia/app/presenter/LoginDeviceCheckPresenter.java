/*
 * Completes trusted-device registration for a login id, using face data or an SMS code.
 * addReliableByFace() chains four asynchronous steps: read a face feature, exchange it with the
 * login id for a token, save that token through the sso plugin route, then fetch the tab list and
 * the user info. A failed step or a null payload anywhere in the chain ends in addReliableFail.
 * The chain reaches addReliableSuccess only after the user info has been stored. getSmsCode()
 * requests a code and stores the send time in a cache. The cache key is built from the phone
 * stored by setPhone, not from the method's argument.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.model.LoginCompatibleModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要补充可信设备信息
 */
public class LoginDeviceCheckPresenter implements ILoginDeviceCheck.IPresenter {
    private final IPageControl pageControl;
    private final ILoginDeviceCheck.IView view;
    private final LoginCompatibleModel model;
    /**
     * Recorded by addReliableByFace and exposed through getLoginId; it stays empty until that
     * call.
     */
    private String loginId = "";
    /**
     * Set by setPhone and used only to build the cache key for the SMS send time.
     */
    private String phone = "";

    public LoginDeviceCheckPresenter(IPageControl pageControl, ILoginDeviceCheck.IView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new LoginCompatibleModel();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public ILoginDeviceCheck.IView getView() {
        return view;
    }

    public LoginCompatibleModel getModel() {
        return model;
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public void start() {
    }

    @Override
    public void addReliableByFace(String loginId) {
        this.loginId = loginId;
        // A null face-feature payload, like a request failure, ends the flow with addReliableFail.
        model.getFaceFeature(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {

                if (jsonObject != null) {
                    String faceFeature = jsonObject.has("faceFeature") ? jsonObject.get("faceFeature").getAsString() : "";
                    // The token request pairs the login id with the feature string; a missing
                    // faceFeature field sends "".
                    model.getToken(pageControl.getContext(), loginId, faceFeature, "34", new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            Map<String, String> params = new HashMap<>();
                            params.put("method", "saveToken");
                            // The whole token response is passed on as one JSON string for the
                            // plugin's saveToken method.
                            params.put("smslogintoken", jsonObject.toString());
                            PluginRouter.getInstance().route(EpointUtil.getApplication(), "sso.provider.localOperation", params,
                                    new SimpleCallBack<JsonObject>() {
                                        @Override
                                        public void onResponse(JsonObject jsonObject) {
                                            if (pageControl != null) {
                                                // getTabList is called without a callback, so the
                                                // flow's result depends only on requestUserInfo.
                                                model.getTabList();
                                                requestUserInfo();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                                            if (view != null) {
                                                view.addReliableFail();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                            if (view != null) {
                                view.addReliableFail();
                            }
                        }
                    });
                } else {
                    if (view != null) {
                        view.addReliableFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                if (view != null) {
                    view.addReliableFail();
                }
            }
        });
    }

    public void requestUserInfo() {
        // On success, the response JSON becomes the stored user info before setIMPluginName runs.
        // A null body counts as a failure.
        model.requestUserInfo(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    String loginInfo = jsonObject.toString();
                    ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(loginInfo);
                    IMAuthUtil.getInstance().setIMPluginName();
                    if (view != null) {
                        view.addReliableSuccess();
                    }
                } else {
                    if (view != null) {
                        view.addReliableFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                if (view != null) {
                    view.addReliableFail();
                }
            }
        });
    }

    @Override
    public void getSmsCode(String phone) {
        model.requestSmsCode(phone, "", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                //更新时间
                CacheUtil.writeCache(smsGetLastTimekey(LoginDeviceCheckPresenter.this.phone), String.valueOf(System.currentTimeMillis()), false);
                // The response's code field goes to the view when it is present, and "" otherwise.
                view.sendSmsSuccess(jsonObject != null && jsonObject.has("code") ? jsonObject.get("code").getAsString() : "");
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                // Tracks whether the generic failure message still has to be shown.
                boolean result = true;
                if (errorJsonObj != null && errorJsonObj.has("errorcode")) {
                    // JsonElement.toString gives the JSON form, so the string value 004 comes back
                    // as "\"004\"". Both the quoted and the bare form match.
                    String errorCode = errorJsonObj.get("errorcode").toString();
                    if (TextUtils.equals(errorCode, "\"004\"") || TextUtils.equals(errorCode, "004")) {
                        result = false;
                        // For 004, both sendSmsFail overloads are called and result is cleared, so
                        // the general branch below does not repeat the message.
                        view.sendSmsFail();
                        view.sendSmsFail(strMsg);
                    }
                }
                if (result && view != null) {
                    view.sendSmsFail(strMsg);
                }
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String smsGetLastTimekey(String phone) {
        // A phone that already contains "*" is used unchanged; any other value, including empty,
        // goes through phoneHide first. For example, "138****0000" gives "last_time_138****0000".
        if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
            return "last_time_" + phone;
        }
        String target = ExtensionUtilKt.phoneHide(phone);
        return "last_time_" + target;
    }

}
