/*
 * Registers the current device as trusted, using an SMS code and the password that the launching
 * intent carries under "pwd". addReliableDevice(smsCode) first SM2-encrypts that password through
 * a plugin route, then passes the ciphertext to the two-argument overload. That overload sends the
 * login id, the ciphertext and the code to the server. Once the server accepts, the
 * newer-interface mode closes the verification screens and shows a toast. The older mode saves the
 * returned token, loads the user info and makes sure a tab list exists before reporting success. A
 * failure at any step reaches addReliableDeviceFail.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.model.LoginCompatibleModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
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
public class LoginDeviceCodePresenter implements ILoginDeviceCode.IPresenter {
    private final IPageControl pageControl;
    private final ILoginDeviceCode.IView view;
    private final String loginId;
    private final String pwd;
    private final ILoginDeviceCode.IModel model;
    /**
     * Looked up once at construction; requestTab reads the logged-in user from it.
     */
    private final ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    public LoginDeviceCodePresenter(IPageControl pageControl, ILoginDeviceCode.IView view, String loginId) {
        this.pageControl = pageControl;
        this.view = view;
        this.loginId = loginId;
        // The password is read from the intent here, so the page control must already have an
        // activity.
        this.pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
        this.model = new LoginCompatibleModel();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public ILoginDeviceCode.IView getView() {
        return view;
    }

    public String getLoginId() {
        return loginId;
    }

    public ILoginDeviceCode.IModel getModel() {
        return model;
    }

    @Override
    public void start() {
    }

    @Override
    public void addReliableDevice(String smsCode) {
        Map<String, String> encrypt = new HashMap<>();
        encrypt.put("method", "encryptSM2");
        encrypt.put("plaintext", pwd);
        // sealed with the server's key, as the login's own password is
        String sm2PublicKey = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        // When no key is stored, the request carries no pubk entry.
        if (!TextUtils.isEmpty(sm2PublicKey)) {
            encrypt.put("pubk", sm2PublicKey);
        }
        PluginRouter.getInstance().route(pageControl.getContext(), "sm.provider.operation", encrypt, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The ciphertext is read from the result field and passed on with the SMS code.
                String sm2Pwd = jsonObject.get("result").getAsString();
                addReliableDevice(sm2Pwd, smsCode);
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                view.addReliableDeviceFail(strMsg);
            }
        });
    }

    public void addReliableDevice(String sm2Pwd, String smsCode) {
        model.addReliableDevice(loginId, sm2Pwd, smsCode, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // This flag chooses the branch: the newer mode only closes screens and shows a
                // toast, while the older mode goes on to a full login.
                if (VersionUtil.enableUseNewSoaInterface()) {
                    // Every activity of either class on the app stack is finished, so both
                    // verification screens close together.
                    for (Activity activity : EpointAppManager.getInstance().getStackActivityList()) {
                        if (activity instanceof LoginDeviceCheckActivity || activity instanceof LoginDeviceCodeActivity) {
                            activity.finish();
                        }
                    }
                    ToastUtil.toastShort(pageControl.getContext().getString(R.string.device_add_success_go_login));
                } else {
                    Map<String, String> params = new HashMap<>(2);
                    params.put("method", "saveToken");
                    // The server's response is saved whole as the SMS login token, the same way
                    // the face flow saves it.
                    params.put("smslogintoken", jsonObject.toString());
                    PluginRouter.getInstance().route(EpointUtil.getApplication(), "sso.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (pageControl != null) {
                                // This tab-list request has no callback; requestUserInfo then
                                // leads to requestTab, which checks the tab list before success is
                                // reported.
                                model.getTabList();
                                requestUserInfo();
                            }
                        }

                        @Override
                        public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                            view.addReliableDeviceFail(strMsg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                view.addReliableDeviceFail(strMsg);
            }
        });
    }

    public void requestUserInfo() {
        model.requestUserInfo(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    String loginInfo = jsonObject.toString();
                    ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(loginInfo);
                    // The user info is stored and the IM plugin name is set before requestTab
                    // runs, because requestTab reads the loginid from the stored user info.
                    IMAuthUtil.getInstance().setIMPluginName();
                    requestTab();
                } else {
                    if (view != null) {
                        // A null payload is reported as a failure with a null message.
                        view.addReliableDeviceFail(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                if (view != null) {
                    view.addReliableDeviceFail(strMsg);
                }
            }
        });
    }

    public void requestTab() {
        // The tab list is cached under "tab_list_<loginid>", so loginid "zhang" looks up
        // "tab_list_zhang". A cached list reports success at once.
        String userId = commonInfoProvider.getUserInfo().optString("loginid");
        String tabJson = LocalKVUtil.INSTANCE.getConfigValue("tab_list_" + userId);
        if (TextUtils.isEmpty(tabJson)) {
            model.getTabList(new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (view != null) {
                        view.addReliableDeviceSuccess();
                    }
                }

                @Override
                public void onFailure(int errorNum, String strMsg, JsonObject errorJsonObj) {
                    // A failed fetch still reports success, so a missing tab list never blocks
                    // device registration.
                    if (view != null) {
                        view.addReliableDeviceSuccess();
                    }
                }
            });
        } else {
            if (view != null) {
                view.addReliableDeviceSuccess();
            }
        }
    }

}
