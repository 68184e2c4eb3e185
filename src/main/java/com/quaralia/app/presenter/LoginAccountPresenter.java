/*
 * Runs account-and-password login for a page and reports the outcome to the view. start() may run
 * an update check, depending on an intent flag. It then tries auto-login through
 * WplMutualPullHelper and checks peripherals. startLogin() first asks the model for a token, then
 * calls getTabListAndRequestUserInfo(), which alone reports success. A failure with code 1001 goes
 * instead to checkLoginId(), which sends the view to new-device verification. The isLogining flag
 * is set when an attempt begins and cleared by the callback that ends it, so overlapping attempts
 * are dropped. onDestroy() clears the references, so callbacks that check for a null view do
 * nothing after teardown.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.app.model.LoginAccountModel;
import com.quaralia.app.model.LoginCompatibleModel;
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction;
import com.quaralia.app.util.UpdateApp;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.helper.WplMutualPullHelper;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.Map;

/**
 * 账号登录
 */
public class LoginAccountPresenter implements ILoginAccount.IPresenter {
    private IPageControl pageControl;
    private ILoginAccount.IModel model;
    private ILoginAccount.IView view;
    private UpdateApp updateApp;
    /**
     * Set by startLogin and cleared by the callback that ends an attempt; the auto-login callback
     * also clears it.
     */
    private boolean isLogining = false;

    public LoginAccountPresenter(IPageControl pageControl, ILoginAccount.IView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new LoginAccountModel();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    public boolean isLogining() {
        return isLogining;
    }

    public ILoginAccount.IModel getModel() {
        return model;
    }

    public ILoginAccount.IView getView() {
        return view;
    }

    @Override
    public void start() {
        // The update check runs only when the launching intent carries needCheckUpdate=true; the
        // updater is kept so onDestroy can release it.
        if (pageControl != null && pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
            updateApp = new UpdateApp(pageControl);
            updateApp.setShowProgressDialog(true);
            updateApp.setShowToast(false);
            updateApp.checkUpdate();
        }

        //处理自动登录
        if (pageControl != null && WplMutualPullHelper.INSTANCE.autoLoginFilter(errorMessage -> {
            // An empty or null message counts as success, and any other text is passed as the
            // failure reason; the lambda itself returns null.
            isLogining = false;
            if (TextUtils.isEmpty(errorMessage)) {
                view.loginSuccess();
            } else {
                view.loginFail(errorMessage);
            }
            return null;
        })) {
            // The loading dialog is shown only when autoLoginFilter returns true.
            pageControl.showLoading("自动登录", false);
        }

        //启动时检测周边设备
        PeripheralHandlerAction.INSTANCE.checkPeripheral(null);
    }

    @Override
    public void startLogin(String loginid, String password, Map<String, String> extraMap) {
        // A call made while an attempt is still pending returns here and sends no second request.
        if (isLogining) {
            return;
        }
        isLogining = true;
        if (pageControl != null) {
            model.requestToken(EpointUtil.getApplication(), loginid, password, extraMap, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    // A token alone does not complete login; the next stage loads the user info
                    // and tab list, then clears isLogining and reports the result.
                    getTabListAndRequestUserInfo();
                }

                @Override
                public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                    isLogining = false;
                    if (view != null) {
                        // Code 1001 never reaches loginFail; it looks up the account's bindings so
                        // the view can open new-device verification.
                        if (errorNum == 1001) {//新设备新增
                            checkLoginId(loginid);
                        } else {
                            view.loginFail(strMsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Boolean isFirstLogin() {
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject user = commonInfoProvider.getUserInfo();
        String userLoginId = user.optString("loginid");
        String key = userLoginId + "_isUnBox";
        String value = LocalKVUtil.INSTANCE.getConfigValue(key);
        return !TextUtils.equals(value, "YES");
    }

    /**
     * Both outcomes clear isLogining before telling the view, so a failure here lets the user
     * retry.
     */
    public void getTabListAndRequestUserInfo() {
        WplLoginHelper.INSTANCE.requestUserInfoAndTabList(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                isLogining = false;
                if (view != null) {
                    view.loginSuccess();
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                isLogining = false;
                if (view != null) {
                    view.loginFail(strMsg);
                }
            }
        });
    }

    public void checkLoginId(String loginId) {
        LoginCompatibleModel loginCompatibleModel = new LoginCompatibleModel(loginId);
        loginCompatibleModel.requestNetUserInfo(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Each binding flag is true only when its field is present and equals 1. Missing
                // text fields become "".
                boolean isFaceReliable = jsonObject.has("facebinding") && jsonObject.get("facebinding").getAsInt() == 1;
                boolean phoneStatus = jsonObject.has("cellphonebinding") && jsonObject.get("cellphonebinding").getAsInt() == 1;
                String cellPhone = jsonObject.has("cellphone") ? jsonObject.get("cellphone").getAsString() : "";
                String admin = jsonObject.has("admin") ? jsonObject.get("admin").getAsString() : "";
                String adminMobile = jsonObject.has("adminphone") ? jsonObject.get("adminphone").getAsString() : "";

                // The admin contacts are written to local config before the view is notified.
                LocalKVUtil.INSTANCE.setConfigValue("admin", admin);
                LocalKVUtil.INSTANCE.setConfigValue("adminphone", adminMobile);

                //未认证可信设备
                if (view != null) {
                    view.newDevice(loginId, phoneStatus, isFaceReliable, cellPhone);
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                //未认证可信设备
                if (view != null) {
                    // A failed lookup still opens new-device verification, with no bindings and an
                    // empty phone.
                    view.newDevice(loginId, false, false, "");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // The updater is told to release itself before its reference is dropped.
        if (updateApp != null) {
            updateApp.onDestroy();
            updateApp = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }

        if (view != null) {
            view = null;
        }

        if (model != null) {
            model = null;
        }
    }
}
