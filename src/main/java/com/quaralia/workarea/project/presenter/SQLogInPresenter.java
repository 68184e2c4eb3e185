/*
 * Drives a login screen's network work and tells the view how each step ended. A login starts in
 * one of three ways: account or phone with password or code, a WeChat code, or an Alipay code.
 * Each successful sign-in saves a token through WplLoginHelper. Password login then reports
 * success straight away. Third-party logins go on to getOuList, which reads the user's unit list
 * and either finishes the login or opens a web page to pick a unit or role. Results reach the view
 * through onLoginSuccess, onLoginNext and onLoginFail. Each view call is skipped once view is
 * null.
 */
package com.quaralia.workarea.project.presenter;

import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.impl.ISQLogin;
import com.quaralia.workarea.project.model.SQLogInModel;
import com.quaralia.workarea.project.restapi.XYApiCall;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Presenter for the login page. It owns the model and reads and writes app-wide keys through
 * LocalKVUtil, such as the web page base addresses and the "ouObj" unit list.
 */
public class SQLogInPresenter implements ISQLogin.IPresenter {

    /**
     * Page host used for toasts, the loading indicator, string resources and the activity that web
     * pages open from.
     */
    IPageControl control;
    /**
     * Receives login outcomes. Every callback checks it for null before calling it.
     */
    ISQLogin.IView view;
    /**
     * Model that runs every login-related request. It is built from the same control.
     */
    SQLogInModel xyLogInModel;
    /**
     * Full privacy agreement address. It stays empty until getProtocolUrl gets a response that
     * holds the field.
     */
    String privacyprotocol = "";
    /**
     * Full user agreement address, filled the same way as privacyprotocol.
     */
    String userprotocol = "";

    /**
     * The model is created here, so control must be usable from construction on.
     */
    public SQLogInPresenter(IPageControl control, ISQLogin.IView view) {
        this.control = control;
        this.view = view;
        xyLogInModel = new SQLogInModel(control);
    }

    /**
     * Checks the two inputs, asks the model for a token and saves it. On success it tells the view
     * and then fires the two user-info sync requests. loginType "0" means account and password.
     * Any other value means phone and verification code, which only changes which hint is shown.
     */
    @Override
    public void startLogin(String userNameOrPhone, String pwdOrYzm, String loginType, String
            appLicationId) {
        // An empty or null account stops the login before any request and shows the hint that fits
        // the login type.
        if (TextUtils.isEmpty(userNameOrPhone)) {
            if (TextUtils.equals(loginType, "0")) {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_input));
            } else {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_input_phone));
            }
            return;
        }
        // The second input is checked only after the first passes, so at most one hint is shown
        // per attempt.
        if (TextUtils.isEmpty(pwdOrYzm)) {
            if (TextUtils.equals(loginType, "0")) {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_pwd));
            } else {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_yzm));
            }
            return;
        }
        // The loading indicator is shown only after both checks pass.
        control.showLoading();
        // Two network steps run in sequence: getting the token, then saving the whole token
        // response. A failure in either step goes to onLoginFail with the server's message.
        xyLogInModel.requestToken(userNameOrPhone, pwdOrYzm, loginType, appLicationId, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The raw token JSON is passed as a string. The view hears of success only after
                // the save succeeds.
                WplLoginHelper.INSTANCE.savaToke(data.toString(),
                        new SimpleCallBack<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject data) {
                                // The sync calls sit inside the null check, so they run only while
                                // a view is still attached.
                                if (view != null) {
                                    view.onLoginSuccess();
                                    userInfoIntoDb();
                                    userInfoIntoDbYJS();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                                if (view != null) {
                                    view.onLoginFail(errorInfo);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (view != null) {
                    view.onLoginFail(errorInfo);
                }
            }
        });
    }

    /**
     * Fetches the agreement paths and turns each one into a full address by putting the configured
     * "ejs_protocol_url" in front of it. For example, a base of "base/" and a privacyprotocol of
     * "p.html" give "base/p.html".
     */
    @Override
    public void getProtocolUrl() {
        xyLogInModel.getProtocolUrl(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Each field is handled on its own. A missing field leaves the earlier value,
                // which starts as empty, in place.
                if (data != null) {
                    //获取隐私协议和用户协议
                    if (data.has("privacyprotocol")) {
                        String ejs_protocol_url = LocalKVUtil.INSTANCE.getConfigValue("ejs_protocol_url");
                        privacyprotocol = ejs_protocol_url + data.get("privacyprotocol").getAsString();
                    }
                    if (data.has("userprotocol")) {
                        String ejs_protocol_url = LocalKVUtil.INSTANCE.getConfigValue("ejs_protocol_url");
                        userprotocol = ejs_protocol_url + data.get("userprotocol").getAsString();
                    }
                }
            }

            // A failed fetch is ignored, so getPrivacyUrl keeps returning whatever it held before.
            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (control != null) {
            control.onDestroy();
        }
    }

    /**
     * Returns the user agreement address for usertype "0" and the privacy address for every other
     * value, including null. It returns an empty string if getProtocolUrl has not succeeded yet.
     */
    @Override
    public String getPrivacyUrl(String usertype) {
        if (TextUtils.equals("0", usertype)) {
            return userprotocol;
        } else {
            return privacyprotocol;
        }
    }

    /**
     * Requests an SMS code for the phone. The fixed "02" argument goes to the model as it is. On
     * success the view is told the code was sent, and on failure the server message is shown as a
     * toast.
     */
    @Override
    public void sendMemMessageCode(String phone, String usertype) {
        if (TextUtils.isEmpty(phone)) {
            // Only usertype "P" gets the plain phone hint. All other types get the alternative
            // phone hint.
            if (TextUtils.equals("P", usertype)) {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_input_phone));
            } else {
                control.toast(control.getActivity().getString(R.string.xy_login_hint_input_phone_l));
            }
            return;
        }
        xyLogInModel.sendMemMessageCode(phone, usertype, "02", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.onSmsSuccess();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (control != null) {
                    control.toast(errorInfo);
                }
            }
        });
    }

    @Override
    public void getIdentityList() {
        xyLogInModel.getIdentityList(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {

                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (control != null) {
                    control.toast(errorInfo);
                }
            }
        });
    }

    /**
     * Exchanges a WeChat authorization code for login data. The response must contain
     * "isbindrelation", because its value is read with no presence check.
     */
    @Override
    public void getWechatInfo(String code) {

        xyLogInModel.getWechatInfo(code, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // True means the WeChat account is already linked to a platform user whose login
                // JSON should be in "userjson".
                boolean isbindrelation = data.get("isbindrelation").getAsBoolean();
                if (isbindrelation) {
                    if (data.has("userjson")) {
                        // A "userjson" that is present but not a JSON object is treated like an
                        // empty account and gets its own WeChat failure message.
                        JsonObject userjson = data.get("userjson").isJsonObject() ? data.get("userjson").getAsJsonObject() : null;
                        if (userjson != null) {
                            WplLoginHelper.INSTANCE.savaToke(userjson.toString(), new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject response) {
                                    // After the token is saved, the unit-list step runs with
                                    // usertype "P".
                                    getOuList("P");
                                }

                                @Override
                                public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                                    if (view != null) {
                                        view.onLoginFail(errorInfo);
                                    }
                                }
                            });
                        } else {
                            if (view != null && control != null) {
                                view.onLoginFail(control.getActivity().getString(R.string.xy_login_fail_weixin));//微信登陆失败,返回账号为空
                            }
                        }
                    } else {
                        // A response with no "userjson" at all gets the generic failure message.
                        if (view != null && control != null) {
                            view.onLoginFail(control.getActivity().getString(R.string.xy_login_fail_msg));
                        }
                    }

                } else {
                    // When no link exists, the response must carry "openid" and "unionid". Both
                    // are put into the bind page address as received.
                    String openid = data.get("openid").getAsString();
                    String unionid = data.get("unionid").getAsString();

                    String ejs_weixinbind_url = LocalKVUtil.INSTANCE.getConfigValue("ejs_weixinbind_url");
                    // For example, openid "o1" and unionid "u1" give
                    // "<ejs_weixinbind_url>?openid=o1&unionid=u1&pageStyle=-1".
                    String weixinbindUrl = ejs_weixinbind_url + "?openid=" + openid + "&unionid=" + unionid + "&pageStyle=-1";
                    // The host activity must be a FrmBaseActivity, because the cast fails
                    // otherwise.
                    WplOpenUtil.INSTANCE.openUrl(((FrmBaseActivity) control.getActivity()), weixinbindUrl);

                    // onLoginNext tells the view that login continues in the opened page rather
                    // than ending here.
                    if (view != null) {
                        view.onLoginNext();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (view != null) {
                    view.onLoginFail(errorInfo);
                }
            }
        });
    }

    /**
     * Same flow as getWechatInfo but for an Alipay authorization code, with its own failure
     * message when "userjson" is not an object.
     */
    @Override
    public void getAliInfo(String code) {

        xyLogInModel.getAlipayInfo(code, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                boolean isbindrelation = data.get("isbindrelation").getAsBoolean();

                if (isbindrelation) {
                    if (data.has("userjson")) {
                        JsonObject userjson = data.get("userjson").isJsonObject() ? data.get("userjson").getAsJsonObject() : null;
                        if (userjson != null) {
                            WplLoginHelper.INSTANCE.savaToke(userjson.toString(), new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject response) {
                                    getOuList("P");
                                }

                                @Override
                                public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                                    if (view != null) {
                                        view.onLoginFail(errorInfo);
                                    }
                                }
                            });
                        } else {
                            if (view != null && control != null) {
                                view.onLoginFail(control.getActivity().getString(R.string.xy_login_fail_alipay));//支付宝登陆失败,返回账号为空
                            }
                        }
                    } else {
                        if (view != null && control != null) {
                            view.onLoginFail(control.getActivity().getString(R.string.xy_login_fail_msg));
                        }
                    }
                } else {
                    // When the account is unlinked, the Alipay "user_id" and the original
                    // authorization code are both passed to the bind page.
                    String user_id = data.get("user_id").getAsString();

                    String ejs_alipaybind_url = LocalKVUtil.INSTANCE.getConfigValue("ejs_alipaybind_url");
                    String alipaybindUrl = ejs_alipaybind_url + "?user_id=" + user_id + "&code=" + code + "&pageStyle=-1";
                    WplOpenUtil.INSTANCE.openUrl(((FrmBaseActivity) control.getActivity()), alipaybindUrl);

                    if (view != null) {
                        view.onLoginNext();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (view != null) {
                    view.onLoginFail(errorInfo);
                }
            }
        });
    }

    /**
     * Fire-and-forget sync request whose response and failure are both ignored. Automatic token
     * refresh is turned off for it.
     */
    public void userInfoIntoDb() {
        Call<ResponseBody> call = XYApiCall.userInfoIntoDb();

        new SimpleRequest(call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {

            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Second fire-and-forget sync. It works like userInfoIntoDb but uses a different API call.
     */
    public void userInfoIntoDbYJS() {
        Call<ResponseBody> call = XYApiCall.userInfoIntoDbYJS();

        new SimpleRequest(call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Decides where login goes after a token has been saved. It starts the two sync requests
     * without waiting for them, then loads the unit list for the user type. The usertype argument
     * goes only to the model, while every page address built here uses usertype=0.
     */
    @Override
    public void getOuList(String usertype) {
        userInfoIntoDb();
        userInfoIntoDbYJS();
        xyLogInModel.getOuList(usertype, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {

                // "isenabled" is optional. When it is absent it stays empty, which later leads
                // straight to onLoginSuccess in the branch for units without a legal user type.
                String isEnabled = "";
                if (data.has("isenabled")) {
                    isEnabled = data.get("isenabled").getAsString();
                }
                // "oulist" is required and must be a JSON array of objects whose values convert to
                // strings.
                JsonArray oulist = data.get("oulist").getAsJsonArray();

                Gson gson = new Gson();
                List<Map<String, String>> ouList = gson.fromJson(oulist,
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());

                // Only the first unit is checked. A "legalusertype" key there takes the
                // identity-check branch, no matter what "isenabled" says.
                if (ouList.size() > 0 && ouList.get(0).get("legalusertype") != null) {
                    xyLogInModel.getisskipcheckidentity(new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject data) {
                            // The skip flag must be present. "1" ends the login, and any other
                            // value sends the user to identity verification.
                            String skipcheckidentity = data.get("skipcheckidentity").getAsString();
                            if (TextUtils.equals("1", skipcheckidentity)) {//跳过身份认证
                                if (view != null) {
                                    view.onLoginSuccess();
                                }
                            } else {
                                //跳去身份认证
                                LocalKVUtil.INSTANCE.setConfigValue("ouObj", oulist.toString());
                                // The handler page gets the first unit's ouguid. The full unit
                                // list was stored under "ouObj" just before, presumably for that
                                // page to read.
                                String ejs_login_choice_unit = LocalKVUtil.INSTANCE.getConfigValue("ejs_login_choice_handler");
                                String legalUnitUrl = ejs_login_choice_unit + "?ouguid=" + ouList.get(0).get("ouguid") + "&usertype=0&pageStyle=-1";
                                WplOpenUtil.INSTANCE.openUrl(((FrmBaseActivity) control.getActivity()), legalUnitUrl);
                                if (view != null) {
                                    view.onLoginNext();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                            if (view != null) {
                                view.onLoginFail(errorInfo);
                            }
                        }
                    });
                } else {
                    // Without a legal user type: an empty "isenabled" finishes the login, "2"
                    // opens unit selection, and any other value goes through the skip check to
                    // role selection.
                    if (!TextUtils.isEmpty(isEnabled)) {
                        if (TextUtils.equals("2", isEnabled)) {//选择法人

                            String ejs_login_choice_unit = LocalKVUtil.INSTANCE.getConfigValue("ejs_login_choice_unit");
                            // firstUnitValue returns null for an empty list, and string
                            // concatenation writes that as the text "null". For example, an empty
                            // list gives "?ouguid=null&usertype=0&userguid=null&pageStyle=-1".
                            String choiceUnitUrl = ejs_login_choice_unit + "?ouguid=" + firstUnitValue(ouList, "ouguid") + "&usertype=0&" +
                                    "userguid=" + firstUnitValue(ouList, "userGuid") + "&pageStyle=-1";
                            WplOpenUtil.INSTANCE.openUrl(((FrmBaseActivity) control.getActivity()), choiceUnitUrl);

                            if (view != null) {
                                view.onLoginNext();
                            }
                        } else { //选择身份
                            // The same skip flag is asked for again here. "1" skips role
                            // selection, and any other value opens the role page for the first
                            // unit.
                            xyLogInModel.getisskipcheckidentity(new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject data) {
                                    String skipcheckidentity = data.get("skipcheckidentity").getAsString();
                                    if (TextUtils.equals("1", skipcheckidentity)) {//跳过选择身份
                                        if (view != null) {
                                            view.onLoginSuccess();
                                        }
                                    } else {
                                        // The role page address is built the same way as the unit
                                        // page, with "ejs_login_choice_role" as the base.
                                        String ejs_login_choice_role = LocalKVUtil.INSTANCE.getConfigValue("ejs_login_choice_role");
                                        String choiceRoleUrl = ejs_login_choice_role + "?ouguid=" + firstUnitValue(ouList, "ouguid")
                                                + "&usertype=0&" +
                                                "userguid=" + firstUnitValue(ouList, "userGuid") + "&pageStyle=-1";
                                        WplOpenUtil.INSTANCE.openUrl(((FrmBaseActivity) control.getActivity()), choiceRoleUrl);
                                        if (view != null) {
                                            view.onLoginNext();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                                    if (view != null) {
                                        view.onLoginFail(errorInfo);
                                    }
                                }
                            });
                        }

                    } else {
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                if (view != null) {
                    view.onLoginFail(errorInfo);
                }
            }
        });
    }

    /**
     * Reads one key from the first unit map. It returns null for an empty list or a missing key.
     */
    private static String firstUnitValue(List<Map<String, String>> ouList, String key) {
        return ouList.isEmpty() ? null : ouList.get(0).get(key);
    }

    /**
     * Empty: nothing needs to run when the presenter starts.
     */
    @Override
    public void start() {

    }
}
