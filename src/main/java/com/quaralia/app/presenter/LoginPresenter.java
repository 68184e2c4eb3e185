/*
 * Runs the main login screen. start checks for an app update when the launching intent asks for
 * one, shows the last login id and checks peripherals. startLogin chains four requests: token,
 * user info, gesture password check, then the EMP check. Each step starts the next only on
 * success, and the last step reports onLoginSuccess or onCheckFail. isLogining stays true from
 * startLogin until a failure or the check fail; the success path does not reset it. onDestroy
 * drops the updater, view and page control, and most later callbacks test those fields before
 * using them.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILogin;
import com.quaralia.app.model.LoginModel;
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.UpdateApp;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginPresenter implements ILogin.IPresenter {

    private IPageControl pageControl;
    private final ILogin.IModel loginModel;         //登录相关

    private ILogin.IView loginView;                 //登录界面

    /**
     * Cleared only on failure paths and when the EMP check fails.
     */
    private boolean isLogining = false;             //是否正在登录

    private UpdateApp updateApp;

    public IPageControl getPageControl() {
        return pageControl;
    }

    public ILogin.IModel getLoginModel() {
        return loginModel;
    }

    public ILogin.IView getLoginView() {
        return loginView;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    public LoginPresenter(IPageControl pageControl, ILogin.IView loginView) {
        this.pageControl = pageControl;
        this.loginView = loginView;
        loginModel = new LoginModel();
    }

    @Override
    public void start() {
        // The updater is created only when the intent extra needCheckUpdate is true. It shows a
        // progress dialog and no toast.
        if (pageControl != null && pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
            updateApp = new UpdateApp(pageControl);
            updateApp.setShowProgressDialog(true);
            updateApp.setShowToast(false);
            updateApp.checkUpdate();
        }
        if (loginView != null) {
            loginView.showLastLoginId(loginModel.getLastLoginId());
        }
        PeripheralHandlerAction.INSTANCE.checkPeripheral(null);
    }

    @Override
    public void startLogin(String loginId, String loginPsw, Map<String, String> params) {
        isLogining = true;
        // The person database is cleared before the token request, even when pageControl is null
        // and no request follows.
        loginModel.cleanPersonDb();
        if (pageControl != null)
            loginModel.requestToken(pageControl.getContext(), loginId, loginPsw, params, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    ToastUtil.toastShort("token请求成功");
                    if (pageControl != null) {
                        // The loading indicator is hidden here, before the user info request
                        // starts.
                        pageControl.hideLoading();
                        requestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject result) {
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onLoginFail(message);
                    }
                }
            });
    }

    @Override
    public void clearLoginInfo() {
        loginModel.clearLoginInfo();
    }

    @Override
    public boolean isLogining() {
        return isLogining;
    }

    /**
     * Later callbacks see null fields and skip their view calls.
     */
    @Override
    public void onDestroy() {
        if (updateApp != null) {
            updateApp.onDestroy();
            updateApp = null;
        }
        if (loginView != null) {
            loginView = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void initFaceLoginView(String baseUrl) {
    }

    public void requestUserInfo() {
        // pageControl is used without a check. The only caller here is the token success path,
        // which tests it first.
        loginModel.requestUserInfo(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The sequenceid check applies only when message access control is off and one of
                // the listed IM plugins is enabled. A missing or empty sequenceid then fails the
                // login. If loginView is already null, the whole condition is false and login
                // continues.
                if (result != null) {
                    //启用即时通讯插件时必须要有sequenceid
                    if (!EpointServiceLoader.get(ICommonInfoProvider.class).isMsgAccessControl() &&
                            EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("rongy|ccim|fastmsg|qim") &&
                            (!result.has("sequenceid") || TextUtils.isEmpty(result.get("sequenceid").getAsString())) &&
                            loginView != null) {
                        isLogining = false;
                        loginView.onLoginFail("缺少即时通讯id");
                        return;
                    }
                    //保存信息
                    EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(result.toString());
                    IMAuthUtil.getInstance().setIMPluginName();
                    // Only success or failure of the gesture password check matters; its response
                    // body is not read.
                    loginModel.checkEnableGesturePassword(new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            if (pageControl != null) {
                                checkEMP();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message, JsonObject result) {
                            isLogining = false;
                            if (loginView != null) {
                                loginView.onLoginFail(message);
                            }
                        }
                    });
                } else {
                    isLogining = false;
                    if (loginView != null)
                        loginView.onLoginFail(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject result) {
                isLogining = false;
                if (loginView != null)
                    loginView.onLoginFail(message);
            }

        });
    }


    public void checkEMP() {
        // Reads back the user info saved in requestUserInfo. optString returns "" for any missing
        // key.
        JSONObject userInfo = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
        loginModel.checkEMP(pageControl.getContext(), userInfo.optString("loginid"), userInfo.optString("userguid"), userInfo.optString("displayname"), new SimpleCallBack() {

            @Override
            public void onResponse(Object result) {
                JsonObject object = (JsonObject) result;
                // The response must carry a numeric "code". The value 1010 means the check failed;
                // any other value counts as success.
                if (object.get("code").getAsInt() == 1010) {
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onCheckFail();
                    }
                } else {
                    // Success is reported only while the page and view are still attached.
                    if (pageControl != null && loginView != null) {
                        loginView.onLoginSuccess();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject result) {
                isLogining = false;
                if (loginView != null)
                    loginView.onLoginFail(message);
            }
        });
    }

}
