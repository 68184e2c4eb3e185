/*
 * Routes integer-coded framework requests to signing tasks, synchronous tool queries or preference
 * writes, and reports outcomes as a JSONObject placed in Message.obj and sent to the caller's
 * Handler. useSignetFuncFrameWorkInvoke switches on frameWorkCode and reads string values from the
 * untyped params map. It then either starts a task through useCoreFunc, which uses the shared
 * ConfigLoader.coreFuncStarted flag to refuse a second start, or converts a SignetToolApi result
 * through packResultObject and getObject. Small translators map incoming strings and ints to enum
 * values, and fixNullEntity blanks null fields of a SignDataInfos.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.config.ConfigLoader;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.FindBackType;
import cn.org.bjca.signet.component.core.enums.RegisterType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.component.core.utils.PrefsStore;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignetCoreApi {

    /**
     * Starts the task only when no core function is marked as running. The flag is set before
     * jump(), so a repeated or reentrant call made during the jump is dropped silently. This
     * method never clears the flag, so later calls do nothing until ConfigLoader.coreFuncStarted
     * is false again.
     */
    public static final void useCoreFunc(SignetBaseCallBack callBack) {
        // 核心功能已启动时忽略本次调用
        if (ConfigLoader.coreFuncStarted) {
            return;
        }
        ConfigLoader.coreFuncStarted = true;
        callBack.jump();
    }

    /**
     * Same guard as the SignetBaseCallBack overload, for the PIN-signing callback type. Both
     * overloads share one flag, so a running task of either type blocks the other.
     */
    public static final void useCoreFunc(SignDataWithPinCallBack callBack) {
        // 核心功能已启动时忽略本次调用
        if (ConfigLoader.coreFuncStarted) {
            return;
        }
        ConfigLoader.coreFuncStarted = true;
        callBack.jump();
    }

    /**
     * Stores the mode as its decimal string under SHOW_PRIVACY_MODE, the key ConfigLoader defaults
     * to "0" when it is empty; for example, mode 2 is saved as "2".
     */
    public static final void setShowPrivacyMode(Context context, int mode) {
        PrefsStore.put(context, "SHOW_PRIVACY_MODE", String.valueOf(mode));
    }

    /**
     * Flattens a result into JSON: errCode and errMsg always, then extra fields chosen by exact
     * runtime class. Because getClass().equals is used, a subclass of a listed class gets only the
     * two common fields.
     */
    private static JSONObject getObject(SignetBaseResult result) {

        JSONObject json = new JSONObject();
        try {
            json.put("errCode", result.getErrCode());
            json.put("errMsg", result.getErrMsg());
            if (result.getClass().equals(RegisterResult.class)) {
                json.put("msspID", ((RegisterResult) result).getMsspID());
                json.put("name", ((RegisterResult) result).getUserName());
                json.put("mobile", ((RegisterResult) result).getUserMobile());
            } else if (result.getClass().equals(FindBackUserResult.class)) {
                json.put("msspID", ((FindBackUserResult) result).getMsspID());
            } else if (result.getClass().equals(SignDataResult.class)) {
                json.put("cert", ((SignDataResult) result).getCert());
                json.put("offlineSignResult", ((SignDataResult) result).getOfflineSignResult());
                json.put("signDataJobId", ((SignDataResult) result).getSignDataJobId());
                // Gson turns the SignDataInfos list into a JSON string rather than a nested
                // object, so a receiver must parse signDataResultLists a second time.
                json.put("signDataResultLists", new Gson().toJson(((SignDataResult) result).getSignDataInfos()));
            } else if (result.getClass().equals(SignDataPinResult.class)) {
                json.put("cert", ((SignDataPinResult) result).getCert());
                json.put("offlineSignResult", ((SignDataPinResult) result).getOfflineSignResult());
                json.put("signDataJobId", ((SignDataPinResult) result).getSignDataJobId());
                json.put("signDataResultLists", new Gson().toJson(((SignDataResult) result).getSignDataInfos()));
                json.put("pin", ((SignDataPinResult) result).getPin());
            } else if (result.getClass().equals(SignImageResult.class)) {
                json.put("image", ((SignImageResult) result).getSignImageSrc());
            } else if (result.getClass().equals(GetUserListResult.class)) {
                json.put("userListMap", ((GetUserListResult) result).getUserListMap());
            } else if (result.getClass().equals(GetCertResult.class)) {
                // The certificate map is likewise embedded as a Gson JSON string.
                json.put("certMap", new Gson().toJson(((GetCertResult) result).getUserCertMap()));
            } else if (result.getClass().equals(UserStateResult.class)) {
                json.put("userStateCode", ((UserStateResult) result).getUserStateCode());
            }
        } catch (JSONException e) {
            // When building the object fails, errCode is replaced by a fixed failure code while
            // any fields already added stay in place. The object is returned either way, never
            // null.
            try {
                json.put("errCode", "0x12200000");
                json.put("errMsg", result.getErrMsg());
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * frameWorkCode selects the action, and params must hold every key the chosen case reads: a
     * missing key makes get() return null, and toString() on it throws. Codes 7, 8, 15, 17 and any
     * unlisted code fall to default and send nothing, as does code 18.
     */
    public static void useSignetFuncFrameWorkInvoke(final Context context, int frameWorkCode, HashMap params, final Handler handler) {
        switch (frameWorkCode) {
            case 0:
                PrefsStore.put(context, "APP_ID", params.get("appId").toString());
                // Appends the server path segment only when it is absent, so a base "x" is stored
                // as "x/MSSPServer/", and a URL that already contains the segment is stored
                // unchanged.
                if (!params.get("url").toString().contains("/MSSPServer/")) {
                    PrefsStore.put(context, "SERV_URL", params.get("url").toString() + "/MSSPServer/");
                } else {
                    PrefsStore.put(context, "SERV_URL", params.get("url").toString());
                }
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errCode", "0x00000000");
                    jsonObject.put("errMsg", "成功");
                    // Configuration finishes synchronously, so success is reported to the handler
                    // straight away.
                    Message message = Message.obtain();
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // A present pin selects the variant that registers with a supplied PIN. Both
                // variants use coordinate registration with the activeCode value.
                if (params.get("pin") == null) {
                    useCoreFunc(new RegisterTask(context, params.get("activeCode").toString(), RegisterType.COORDINATE, handler));
                } else {
                    useCoreFunc(new RegisterWithPinTask(context, params.get("activeCode").toString(), RegisterType.COORDINATE, params.get("pin").toString(), handler));
                }

                break;
            case 2:
                // Only the reset without a PIN is handled. Passing a pin sends a not-supported
                // error and starts no task.
                if (params.get("pin") == null) {
                    useCoreFunc(new ResetPinTask(context, handler));
                } else {
                    final JSONObject payload3 = new JSONObject();
                    try {
                        payload3.put("errCode", "0x12200000");
                        payload3.put("errMsg", "暂不支持此功能");
                        Message message3 = Message.obtain();
                        message3.obj = payload3;
                        handler.sendMessage(message3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 3:
                // A findBackType of "enterprise" selects enterprise recovery; any other value
                // selects user recovery.
                useCoreFunc(new FindBackUserTask(context, transBackType(params.get("findBackType").toString()), handler));
                break;
            case 4:
                if (params.get("pin") == null) {
                    useCoreFunc(new SignDataTask(context, params.get("msspID").toString(), params.get("signId").toString(), handler));
                } else {
                    useCoreFunc(new SignDataWithPinTask(context, params.get("msspID").toString(), params.get("signId").toString(), params.get("pin").toString(), handler));
                }
                break;
            case 5:
                // As with reset, the state query runs only without a pin; with one, a
                // not-supported error is sent.
                if (params.get("pin") == null) {
                    useCoreFunc(new GetUserStateTask(context, params.get("msspID").toString(), handler));
                } else {
                    final JSONObject payload5 = new JSONObject();
                    try {
                        payload5.put("errCode", "0x12200000");
                        payload5.put("errMsg", "暂不支持此功能");
                        Message message5 = Message.obtain();
                        message5.obj = payload5;
                        handler.sendMessage(message5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 6:
                useCoreFunc(new SignImageTask(context, params.get("msspID").toString(), params.get("signId").toString(), handler));
                break;
            case 9:
                useCoreFunc(new SetSignImageTypeTask(context, params.get("msspID").toString(), transSignImgType(params.get("signImgType").toString()), handler));
                break;
            case 10:
                // Codes 10 to 13 call SignetToolApi synchronously and reply at once through
                // packResultObject, without passing through the coreFuncStarted guard.
                packResultObject(handler, SignetToolApi.getSignImage(context, params.get("msspID").toString()));
                break;
            case 11:
                packResultObject(handler, SignetToolApi.getUserList(context));
                break;
            case 12:
                // certType must be stored as an Integer: the cast throws for any other type, and
                // unboxing a null throws.
                packResultObject(handler, SignetToolApi.getUserCert(context, params.get("msspID").toString(), transCertType((Integer) params.get("certType"))));
                break;
            case 13:
                packResultObject(handler, SignetToolApi.clearCert(context, params.get("msspID").toString(), transCertType((Integer) params.get("certType"))));
                break;
            case 14:
                SetFingerOperType operType = SetFingerOperType.ENABLE_FINGER;
                // Only the exact string "disable" disables the finger setting; any other value,
                // including an absent one, enables it.
                if ("disable".equals(params.get("type"))) {
                    operType = SetFingerOperType.DISABLE_FINGER;
                }
                useCoreFunc(new SetFingerOperTask(context, params.get("msspID").toString(), operType, handler));
                break;
            case 16:
                useCoreFunc(new UnbindUserTask(context, params.get("msspID").toString(), handler));
                break;
            case 18:
                // No reply is sent for this code, and a non-numeric mode throws
                // NumberFormatException.
                setShowPrivacyMode(context, Integer.parseInt(params.get("mode").toString()));
                break;
            default:
                break;
        }
    }

    /**
     * Package-visible so other classes can reply in the same JSON shape; Message.obtain takes a
     * message from the shared pool.
     */
    static void packResultObject(Handler handler, SignetBaseResult result) {
        Message message = Message.obtain();
        message.obj = getObject(result);
        handler.sendMessage(message);
    }

    private static FindBackType transBackType(String type) {
        FindBackType backType = FindBackType.FINDBACK_USER;
        if ("enterprise".equals(type)) {
            backType = FindBackType.FINDBACK_ENTERPRISE;
        }
        return backType;
    }

    /**
     * Only the exact "PICTURE_HANDWRITING" gives picture handwriting. Any other string, including
     * a different letter case, falls back to SET_HANDWRITING.
     */
    private static SetSignImgType transSignImgType(String type) {
        SetSignImgType signImgType = SetSignImgType.SET_HANDWRITING;
        if ("PICTURE_HANDWRITING".equals(type)) {
            signImgType = SetSignImgType.PICTURE_HANDWRITING;
        }
        return signImgType;
    }

    /**
     * Maps 0 to 7 onto certificate types in order. Values outside that range keep the ALL_CERT
     * default, so 9 behaves like 0.
     */
    private static CertType transCertType(int type) {
        CertType certType = CertType.ALL_CERT;
        switch (type) {
            case 0:
                certType = CertType.ALL_CERT;
                break;
            case 1:
                certType = CertType.RSA_SIGN_CERT;
                break;
            case 2:
                certType = CertType.RSA_AUTH_CERT;
                break;
            case 3:
                certType = CertType.SM2_SIGN_CERT;
                break;
            case 4:
                certType = CertType.SM2_AUTH_CERT;
                break;
            case 5:
                certType = CertType.ALL_OFFLINE_CERT;
                break;
            case 6:
                certType = CertType.RSA_OFFLINE_SIGN_CERT;
                break;
            case 7:
                certType = CertType.SM2_OFFLINE_SIGN_CERT;
                break;
        }
        return certType;
    }

    /**
     * Replaces each null String field of the SignDataInfos in place with an empty string, so later
     * serialization sees "" rather than null. Non-null values, including empty ones, are kept as
     * they are.
     */
    static void fixNullEntity(SignDataInfos signDataInfos) {
        signDataInfos.setSignature(tranNullToString(signDataInfos.getSignature()));
        signDataInfos.setData(tranNullToString(signDataInfos.getData()));
        signDataInfos.setBusinessId(tranNullToString(signDataInfos.getBusinessId()));
        signDataInfos.setDocuName(tranNullToString(signDataInfos.getDocuName()));
        signDataInfos.setDocuUrl(tranNullToString(signDataInfos.getDocuUrl()));
        signDataInfos.setSerialNum(tranNullToString(signDataInfos.getSerialNum()));
        signDataInfos.setSignDataJobID(tranNullToString(signDataInfos.getSignDataJobID()));
        signDataInfos.setSignParame(tranNullToString(signDataInfos.getSignParame()));
        signDataInfos.setErrCode(tranNullToString(signDataInfos.getErrCode()));
        signDataInfos.setErrMsg(tranNullToString(signDataInfos.getErrMsg()));

    }

    private static String tranNullToString(String param) {
        if (param == null) {
            param = "";
        }
        return param;
    }

}
