/*
 * Bridges a hybrid web page to the app's stored user account: execute dispatches named actions
 * sent from JavaScript, and each call first re-reads the decrypted user id and reloads that user's
 * local account record. Some actions answer at once through the CallbackContext. Others open the
 * login or certification screen, and the page is reloaded in onActivityResult when that screen
 * returns. The rest post messages to mHandler so that handleMessage can answer later by loading a
 * JavaScript call into the web view. The refreshUser path sends the account token through
 * VolleyUtil, merges the server's fields into the stored account in the 4099 handler, and returns
 * the refreshed account to the page.
 */
package com.iflytek.cip.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.activity.CertifyConfirmActivity;
import com.iflytek.cip.activity.LoginActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.hybrid.plugin.bean.DeviceInfo;
import com.squareup.otto.BasicBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements Handler.Callback so that mHandler, which is built with this object as its callback,
 * routes deferred device-id replies, logout events and VolleyUtil responses to handleMessage.
 */
public class UserPlugin extends AbsPlugin implements Handler.Callback {
    public final static String PLUGIN_NAME = "UserPlugin";
    public Gson gson;
    public CIPApplication application;
    public CIPAccountDao cipAccountDao;
    /**
     * Shared bus taken from MessageBus when the object is created; in this class it is used only
     * to post the logout event.
     */
    public BasicBus mBasicBus = MessageBus.getBusInstance();

    /**
     * Must run before execute, because execute depends on application and cipAccountDao. mHandler
     * is created before VolleyUtil so that the util can be given the handler through which its
     * responses reach handleMessage.
     */
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        gson = new Gson();
        application = (CIPApplication) activityInterface.getActivity().getApplication();
        cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(activityInterface.getActivity(), mHandler);
    }

    /**
     * Account for the current userId; it is reloaded on every execute call and again after a
     * successful refresh is saved.
     */
    private CIPAccount cipAccount;
    private Handler mHandler;
    private VolleyUtil mVolleyUtil;
    /**
     * Decrypted id of the logged-in user; handleMessage also reads it to reload the account when a
     * refresh response arrives.
     */
    private String userId = "";

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
        // If decoding throws, userId keeps its previous value (empty at first), and the account
        // lookup below still runs with that value.
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lookup runs for every action, including those that never read cipAccount.
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        // getUser always calls success: with the serialized account when logged in and a local
        // record exists, otherwise with an empty JSON object.
        if ("getUser".equals(action)) {
            if (application.isLogin()) {
                if (cipAccount != null) {
                    callbackContext.success(gson.toJson(cipAccount));
                } else {
                    callbackContext.success("{}");
                }
            } else {
                callbackContext.success("{}");
            }

            return true;
        } else if (StringUtils.isEquals("isLogin", action)) {
            if (application.isLogin()) {
                if (cipAccount != null) {
                    callbackContext.success(gson.toJson(cipAccount));
                }
            } else {
                Intent intent = new Intent(activityInterface.getActivity(), LoginActivity.class);
                activityInterface.startActivityForResult(this, intent, 100);
            }
            return true;
        } else if (StringUtils.isEquals("getData", action)) {
            // Stored area JSON is parsed, and its area id is replaced with the separately stored
            // area_code. Gson returns null for null or empty input, and in that case no callback
            // is sent.
            String areaBean = application.getString("area_bean");
            AreaBean ab = new Gson().fromJson(areaBean, AreaBean.class);
            if (ab != null) {
                ab.setAreaId(application.getString("area_code"));
                callbackContext.success(new Gson().toJson(ab));
            }
            return true;
        } else if (StringUtils.isEquals("getDevice", action)) {
            // Device id is delivered from the handler
            Message msg = new Message();
            // This code matches the 0x3071 case in handleMessage. The CallbackContext travels in
            // obj so the handler can address its reply by callback id.
            msg.what = 0x3071;
            msg.obj = callbackContext;
            mHandler.sendMessage(msg);
            return true;
        } else if (StringUtils.isEquals("userInvalid", action)) {
            // Only when logged in, the stored profile strings are blanked and message 6666 makes
            // handleMessage post the logout event. The page receives no callback in either case.
            if (application.isLogin()) {
                application.setString("userPhone", "");
                application.setString("user_certify", "");// 是否实名认证
                application.setString("loginName", "");
                application.setString("userId", "");
                application.setString("is_volunteer", "");
                application.setString("positionX", "");
                application.setString("positionY", "");
                application.setString("invite_code", "");

                mHandler.sendEmptyMessage(6666);
            }
            return true;
        } else if (StringUtils.isEquals("isAuth", action)) {
            // Branches on the local AUTH_STATUS. A value of "1" calls success. "0" only shows a
            // toast. "2", "4" and "-1" show a toast and open CertifyConfirmActivity under request
            // code 200. A missing account or any other value does nothing. When not logged in, a
            // toast is shown and login opens under request code 100.
            if (application.isLogin()) {


                if (cipAccount == null) {
                    // 本地无账户信息
                } else if ("1".equals(cipAccount.getAUTH_STATUS())) {
                    callbackContext.success("{}");
                } else if ("0".equals(cipAccount.getAUTH_STATUS())) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), "该服务需实名，您的实名认证审核中，请稍候！", SysCode.TOAST_TIME);
                } else if ("2".equals(cipAccount.getAUTH_STATUS())) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), "该服务需实名，您的实名认证失败，请重新认证！", SysCode.TOAST_TIME);
                    Intent intent = new Intent(activityInterface.getActivity(), CertifyConfirmActivity.class);
                    activityInterface.startActivityForResult(this, intent, 200);
                } else if ("4".equals(cipAccount.getAUTH_STATUS())) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), "该服务需实名，您的实名认证已过期，请重新认证！", SysCode.TOAST_TIME);
                    Intent intent = new Intent(activityInterface.getActivity(), CertifyConfirmActivity.class);
                    activityInterface.startActivityForResult(this, intent, 200);

                } else if ("-1".equals(cipAccount.getAUTH_STATUS())) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), "该服务需要实名，请认证！", SysCode.TOAST_TIME);
                    Intent intent = new Intent(activityInterface.getActivity(), CertifyConfirmActivity.class);
                    activityInterface.startActivityForResult(this, intent, 200);

                }

            } else {
                BaseToast.showToastNotRepeat(activityInterface.getActivity(), "请登录", SysCode.TOAST_TIME);

                Intent intent = new Intent(activityInterface.getActivity(), LoginActivity.class);
                activityInterface.startActivityForResult(this, intent, 100);
            }
            return true;
        } else if ("refreshUser".equals(action)) {

            if (application.isLogin()) {
                getCertifyInfo(cipAccount, callbackContext.getCallbackId());
            } else {
                callbackContext.success("{}");
            }

            return true;
        } else if ("refreshScore".equals(action)) {
            Intent intent = new Intent();
            intent.setAction("refreshScore");
            activityInterface.getActivity().getApplication().sendBroadcast(intent);
            return true;
        }
        // Returning false reports that this plugin does not handle the action.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Activity activity = activityInterface.getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            webView.reload();
        }
        if (requestCode == 200) {
            webView.reload();
        }

    }


    /**
     * Sends the account token as the only request parameter. The 4099 passed here is the message
     * code handled by the refresh case in handleMessage, which reads the response as a SoapResult
     * and answers the page through result.getJsMethod().
     */
    private void getCertifyInfo(CIPAccount cipAccount, String jsCallback) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("token", cipAccount.getToken());
        mVolleyUtil.init("5eaaef1ea4dd48258e28910ab8b42ae6", dataMap,
                4099, false, false,
                "", jsCallback);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose code equals VolleyUtil's cancel marker is dropped, and the marker is
        // reset to -1 so that later messages with that code are handled normally.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            // 消息处理
            switch (msg.what) {
                // 退出登陆
                case 6666:
                    // 注册监听
                    mBasicBus.register(this);
                    mBasicBus.post("exit_login");
                    mBasicBus.unregister(this);
                    break;
                case 4099:

                    // The account is re-read from the DAO by userId instead of using the cached
                    // cipAccount, so the merge starts from the stored record. If the flag is false
                    // or the data is blank, nothing is sent to the page.
                    SoapResult result = (SoapResult) msg.obj;
                    CIPAccount cipAccountinfo = cipAccountDao
                            .getAccountByUserId(userId);

                    if (result.isFlag()) {
                        String data = result.getData();
                        if (StringUtils.isNotBlank(data)) {
                            try {
                                JsonParser parser = new JsonParser();

                                // 将JSON的String 转成一个JsonObject对象
                                JsonObject jo = parser.parse(result.getData())
                                        .getAsJsonObject();
                                JsonObject extInfo = jo.getAsJsonObject("extInfo");
                                // These top-level keys must be present. jo.get returns null for a
                                // missing key, so the chained getAsString throws, and the catch
                                // below then answers the page with an empty object.
                                cipAccountinfo.setDid(jo.get("did").getAsString());
                                cipAccountinfo.setId(jo.get("id").getAsString());
                                cipAccountinfo.setLoginName(jo.get("loginName")
                                        .getAsString());
                                cipAccountinfo.setName(jo.get("name").getAsString());
                                cipAccountinfo
                                        .setNickName(jo.get("nickName").getAsString());
                                cipAccountinfo.setPassword(jo.get("password")
                                        .getAsString());
                                cipAccountinfo.setPhotoUrl(jo.get("photoUrl")
                                        .getAsString());
                                cipAccountinfo.setSfzh(jo.get("sfzh").getAsString());
                                cipAccountinfo.setToken(jo.get("token").getAsString());

                                // extInfo is optional. Each field is copied only when it is
                                // present and non-empty, so a blank server value never overwrites
                                // a stored one. user_certify and the isRefreshUser flag are
                                // updated only when extInfo exists.
                                if (extInfo != null) {
                                    if (extInfo.get("USER_ID") != null
                                            && !TextUtils.isEmpty(extInfo.get("USER_ID").getAsString())) {
                                        cipAccountinfo.setUSER_ID(extInfo.get("USER_ID").getAsString());
                                    }
                                    if (extInfo.get("USER_TYPE") != null
                                            && !TextUtils.isEmpty(extInfo.get("USER_TYPE")
                                            .getAsString())) {
                                        cipAccountinfo.setUSER_TYPE(extInfo.get("USER_TYPE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("MOBILE_PHONE") != null
                                            && !TextUtils.isEmpty(extInfo.get("MOBILE_PHONE")
                                            .getAsString())) {
                                        cipAccountinfo.setMOBILE_PHONE(extInfo.get("MOBILE_PHONE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("AUTHENTICATE_LEVEL") != null
                                            && !TextUtils.isEmpty(extInfo.get("AUTHENTICATE_LEVEL")
                                            .getAsString())) {
                                        cipAccountinfo.setAUTHENTICATE_LEVEL(extInfo
                                                .get("AUTHENTICATE_LEVEL").getAsString());
                                    }
                                    if (extInfo.get("REALNAME_CODE") != null
                                            && !TextUtils.isEmpty(extInfo.get("REALNAME_CODE")
                                            .getAsString())) {
                                        cipAccountinfo.setREALNAME_CODE(extInfo
                                                .get("REALNAME_CODE").getAsString());
                                    }
                                    if (extInfo.get("SEX") != null
                                            && !TextUtils.isEmpty(extInfo.get("SEX")
                                            .getAsString())) {
                                        cipAccountinfo.setSEX(extInfo.get("SEX")
                                                .getAsString());
                                    }
                                    if (extInfo.get("AREA_CODE") != null
                                            && !TextUtils.isEmpty(extInfo.get("AREA_CODE")
                                            .getAsString())) {
                                        cipAccountinfo.setAREA_CODE(extInfo.get("AREA_CODE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("AUTH_STATUS") != null
                                            && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS")
                                            .getAsString())) {
                                        cipAccountinfo.setAUTH_STATUS(extInfo.get("AUTH_STATUS")
                                                .getAsString());
                                    }
                                    if (extInfo.get("INVITED_CODE") != null
                                            && !TextUtils.isEmpty(extInfo.get("INVITED_CODE")
                                            .getAsString())) {
                                        cipAccountinfo.setINVITED_CODE(extInfo
                                                .get("INVITED_CODE").getAsString());
                                    }
                                    if (extInfo.get("LATITUDE") != null
                                            && !TextUtils.isEmpty(extInfo.get("LATITUDE")
                                            .getAsString())) {
                                        cipAccountinfo.setLATITUDE(extInfo.get("LATITUDE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("LONGITUDE") != null
                                            && !TextUtils.isEmpty(extInfo.get("LONGITUDE")
                                            .getAsString())) {
                                        cipAccountinfo.setLONGITUDE(extInfo.get("LONGITUDE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("RESIDENCE_FULL") != null
                                            && !TextUtils.isEmpty(extInfo.get("RESIDENCE_FULL")
                                            .getAsString())) {
                                        cipAccountinfo.setRESIDENCE_FULL(extInfo.get("RESIDENCE_FULL")
                                                .getAsString());
                                    }
                                    if (extInfo.get("RESIDENCE_DETAIL") != null
                                            && !TextUtils.isEmpty(extInfo.get("RESIDENCE_DETAIL")
                                            .getAsString())) {
                                        cipAccountinfo.setRESIDENCE_DETAIL(extInfo.get("RESIDENCE_DETAIL")
                                                .getAsString());
                                    }
                                    if (extInfo.get("AUTH_TYPE") != null
                                            && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE")
                                            .getAsString())) {
                                        cipAccountinfo.setAUTH_TYPE(extInfo.get("AUTH_TYPE")
                                                .getAsString());
                                    }
                                    if (extInfo.get("HAND_PHOTO_URL") != null
                                            && !TextUtils.isEmpty(extInfo.get("HAND_PHOTO_URL")
                                            .getAsString())) {
                                        cipAccountinfo.setHAND_PHOTO_URL(extInfo.get("HAND_PHOTO_URL")
                                                .getAsString());
                                    }
                                    if (extInfo.get("IDCARD_BACK_URL") != null
                                            && !TextUtils.isEmpty(extInfo.get("IDCARD_BACK_URL").getAsString())) {
                                        cipAccountinfo.setIDCARD_BACK_URL(extInfo.get("IDCARD_BACK_URL").getAsString());
                                    }
                                    if (extInfo.get("IDCARD_FRONT_URL") != null
                                            && !TextUtils.isEmpty(extInfo.get("IDCARD_FRONT_URL").getAsString())) {
                                        cipAccountinfo.setIDCARD_FRONT_URL(extInfo.get("IDCARD_FRONT_URL").getAsString());
                                    }
                                    // These two use toString instead of getAsString, so the raw
                                    // JSON text is stored: string values keep their quotes, and
                                    // arrays or objects are serialized instead of throwing.
                                    if (extInfo.get("AUTH_STATUS_ALL") != null
                                            && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS_ALL").toString())) {
                                        cipAccountinfo.setAUTH_STATUS_ALL(extInfo.get("AUTH_STATUS_ALL").toString());
                                    }
                                    if (extInfo.get("AUTH_TYPE_ALL") != null
                                            && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE_ALL").toString())) {
                                        cipAccountinfo.setAUTH_TYPE_ALL(extInfo.get("AUTH_TYPE_ALL").toString());
                                    }
                                    // 是否实名认证
                                    application.setString("user_certify", cipAccountinfo.getAUTH_STATUS());
                                    application.setIsRefresh("isRefreshUser", true);
                                }
                                // The account is saved and then read back, so cipAccount and the
                                // reply to the page reflect exactly what the DAO stored.
                                cipAccountDao.saveOrUpdateAccount(cipAccountinfo);
                                cipAccount = cipAccountDao.getAccountByUserId(userId);
                                // 更新用户积分
                                if ("1".equals(cipAccount.getAUTH_STATUS())) {// 实名认证通过
                                    CommUtil.requestScore(activityInterface.getActivity(),
                                            "ED7E9EBF623ABF13A4D3223EB234AC22", jo.get("token").getAsString(), 0);
                                }
                                // formatCrossJsMethod builds a JavaScript call from the response's
                                // method name and the account JSON, and loading it into the web
                                // view delivers the reply.
                                webView.loadUrl(CommUtil.formatCrossJsMethod(
                                        result.getJsMethod(), gson.toJson(cipAccount)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                webView.loadUrl(CommUtil.formatCrossJsMethod(
                                        result.getJsMethod(), "{}"));
                            }
                        }

                    }
                    break;
                case 0x3071:
                    // The reply is a map with a single deviceId entry holding the default device
                    // UUID, sent to the callback id carried in the message.
                    CallbackContext callbackContext = (CallbackContext) msg.obj;

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("deviceId", DeviceInfo.getDefaultDeviceInfo(activityInterface.getActivity()).getUUID());
                    webView.loadUrl(CommUtil.formatCrossJsMethod(callbackContext.getCallbackId(), map));
            }
        }
        // Returning false lets Handler fall through to its own handleMessage as well, which a
        // plain Handler leaves as a no-op.
        return false;
    }
}
