/*
 * Drives an SMS one-time-code login screen. It asks the model to send a code, either for the
 * stored login id or for a phone number, and caches the send time so the view can show a resend
 * countdown. It then either verifies the code or logs in with it. A successful login chains
 * requestUserInfo, which stores the user info and then calls requestTab, which tells the view
 * login succeeded. setLoginId must run before the login-id variants, because they read login_id.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.model.LoginCompatibleModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

/**
 * 单点登录之验证码页面逻辑处理层
 */
public class LoginSmsValidatePresenter implements ILoginSmsValidate.IPresenter {
    /**
     * Stays null until setLoginId runs; getSmsCodeByLoginId, verifySms and smsLoginByLoginId pass
     * it to the model as is.
     */
    private String login_id;
    private final IPageControl pageControl;
    private final ILoginSmsValidate.IView view;
    private final ILoginSmsValidate.IModel model;
    private final ICommonInfoProvider commonInfoProvider;

    public LoginSmsValidatePresenter(IPageControl pageControl, ILoginSmsValidate.IView view) {
        commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.view = view;
        model = new LoginCompatibleModel();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public ILoginSmsValidate.IView getView() {
        return view;
    }

    public ILoginSmsValidate.IModel getModel() {
        return model;
    }

    public String getLoginId() {
        return login_id;
    }

    /**
     * 设置单点登录的loginId
     *
     * @param loginId
     */
    @Override
    public void setLoginId(String loginId) {
        login_id = loginId;
    }

    /**
     * 通过单点登录的loginId去获取动态密码
     */
    @Override
    public void getSmsCodeByLoginId() {
        // Passing an empty phone number makes getSmsCode send by login id, while the send-time
        // cache key is still built from that empty phone argument.
        getSmsCode(login_id, "");
    }
    /**
     * 通过手机号码去获取动态密码
     */
    @Override
    public void getSmsCodeByPhoneNumber(String phoneNumber) {
        getSmsCode("", phoneNumber);
    }
    /**
     * 验证动态密码
     *
     * @param dynamicPassword
     */
    @Override
    public void verifySms(String dynamicPassword) {
        model.verifySms(login_id, dynamicPassword, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                // A null body or a body without "code" yields an empty string rather than a
                // failure, so verifySmsSuccess can receive "".
                String code = t != null && t.has("code") ? t.get("code").getAsString() : "";
                view.verifySmsSuccess(code);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.verifySmsFail();
            }
        });
    }
    /**
     * 通过手机号码和动态密码登录
     *
     * @param mobile
     * @param dynamicPassword
     */
    @Override
    public void smsLoginByPhone(String mobile, String dynamicPassword) {
        // The login response body is ignored; the outcome shown to the user is decided by
        // requestUserInfo and requestTab.
        model.smsLoginByPhone(pageControl.getContext(), mobile, dynamicPassword, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                //获取userinfo
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.verifySmsFail();
            }
        });
    }
    /**
     * 用户登录
     *
     * @param dynamicPassword
     */
    @Override
    public void smsLoginByLoginId(String dynamicPassword) {
        // As with the phone login, success only starts the user info request; a failed login
        // reports verifySmsFail.
        model.smsLoginByLoginId(pageControl.getContext(), login_id, dynamicPassword, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                //获取userinfo
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.verifySmsFail();
            }
        });
    }

    @Override
    public String smsGetLastTimekey(String str){
        String key;
        if (!TextUtils.isEmpty(str) && str.contains("*")){
            key = "last_time_"+str;
        }else {
            key = "last_time_"+ ExtensionUtilKt.phoneHide(str);
        }
        return key;
    }

    @Override
    public Integer smsTimeLag(String str){
        String key = smsGetLastTimekey(str);
        String lastTime = LocalKVUtil.INSTANCE.getConfigValue(key);
        if (!TextUtils.isEmpty(lastTime)){
            try {
                // getDiffSec(now, lastTime) gives the elapsed whole seconds since the stored
                // millisecond timestamp.
                int time = smsTimeLagPlat() - getDiffSec(System.currentTimeMillis(), Long.parseLong(lastTime));
                if (time > 0){
                    return time;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int smsTimeLagPlat(){
        String time = LocalKVUtil.INSTANCE.getConfigValue("sms-expire-time");
        int timeInt = 60;
        if (TextUtils.isEmpty(time)){
            return timeInt;
        }
        try {
            timeInt = StringUtil.parse2int(time);
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }

        return timeInt < 30 ? 30 : timeInt;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * A null body is treated like a failure. The user info must be stored before requestTab runs,
     * because requestTab reads "loginid" back from the provider.
     */
    public void requestUserInfo() {
        model.requestUserInfo(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null) {
                    String userInfo = object.toString();
                    EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(userInfo);
                    IMAuthUtil.getInstance()
                        .setIMPluginName();
                    requestTab();
                } else {
                    if (view != null) {
                        view.smsLoginFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.smsLoginFail();
                }
            }
        });
    }

    public void requestTab() {
        // The login id comes from the user info just stored by requestUserInfo, so the tab cache
        // is kept per user.
        String loginId = commonInfoProvider.getUserInfo()
            .optString("loginid");
        String tabList = LocalKVUtil.INSTANCE.getConfigValue("tab_list_" + loginId);
        //判断是否已经存在缓存，不存在时先请求tab列表
        if (TextUtils.isEmpty(tabList)) {
            // The tab list result is not inspected; success and failure both go to the home page,
            // so a tab request error never blocks login.
            model.getTabList(new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    //进入首页
                    if (view != null) {
                        view.smsLoginSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    //进入首页
                    if (view != null) {
                        view.smsLoginSuccess();
                    }
                }
            });
        } else {
            //进入首页
            if (view != null) {
                view.smsLoginSuccess();
            }
        }
    }

    /**
     * 获取动态密码
     */
    public void getSmsCode(String loginId,String phoneNumber) {
        // A non-empty login id takes precedence over the phone number; the second argument is
        // always an empty string.
        model.requestSmsCode(TextUtils.isEmpty(loginId) ? phoneNumber : loginId, "", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Stores the send time in milliseconds; smsTimeLag looks up the same key to
                // compute the remaining wait.
                CacheUtil.writeCache(smsGetLastTimekey(phoneNumber), String.valueOf(System.currentTimeMillis()),false);
                view.sendSmsSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (errorData != null && errorData.has("errorcode")) {
                    // Gson's toString keeps the quotes of a string primitive, which is why both
                    // "\"004\"" and the bare "004" are compared.
                    String errorcode = errorData.get("errorcode")
                            .toString();
                    if (TextUtils.equals(errorcode, "\"004\"") || TextUtils.equals(errorcode, "004")) {
                        // For error code 004 the view gets both the no-argument and the message
                        // variant, then the generic path is skipped.
                        view.sendSmsFail();
                        view.sendSmsFail(errorMsg);
                        return;
                    }
                }
                if (view != null) {
                    view.sendSmsFail(errorMsg);
                }
            }
        });
    }


    private int getDiffSec(long startTime, long endTime) {
        // Integer division truncates, e.g. 1999 ms becomes 1 s; a negative difference stays
        // negative.
        long diff = (startTime - endTime) / 1000;//两个时间的差
        return StringUtil.parse2int(String.valueOf(diff));
    }
}
