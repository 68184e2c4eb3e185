/*
 * Stand-in for BJCAMobileACFApi, the vendor's mobile signing engine (no registry serves it).
 * It signs for real on this device: activating a user makes an RSA key pair that this class
 * holds in the app's private SharedPreferences, and signing uses SHA256withRSA with that key.
 * There is no signing server behind it and it calls none: activation registers the user here,
 * the data of a sign job is its job id, and a QR sign signs a fresh job id. Only the operation
 * codes that SignetEntity sends are answered; codes 2 and 3 (which need a server) and any other
 * code answer 0x12200000 (not supported). Codes 0 (app id, server URL) and 18 (privacy mode) are
 * handed to the project's SignetCoreApi, code 9 opens the project's seal screen. The
 * collaborative engine is reported missing by apiInit, and apiCossSDK answers not supported.
 * Its own error codes: 0x12100000 parameter missing, 0x81200001 no such user, 0x8120000A wrong
 * or missing PIN.
 */
package cn.org.bjca.mobile.android.cframework.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.utils.PrefsStore;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SetSealCallBack;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJCAMobileACFApi {
    private static final String OK = "0x00000000";
    private static final String NOT_SUPPORTED = "0x12200000";
    private static final String PARAM_MISSING = "0x12100000";
    private static final String NO_USER = "0x81200001";
    private static final String WRONG_PIN = "0x8120000A";

    private final List<String> errorResLists = new ArrayList<>();

    /** The collaborative-signing component is not part of this stand-in, so it is listed as missing. */
    public static BJCAMobileACFApi apiInit(Context context) {
        BJCAMobileACFApi api = new BJCAMobileACFApi();
        api.errorResLists.add("SignetCossApi");
        return api;
    }

    public List<String> getErrorResLists() {
        return errorResLists;
    }

    public static void apiSignetSDK(final Context context, int code, Map params, final Handler handler) {
        if (code == 9) {
            setSignImage(context, params, handler);
            return;
        }
        if (code == 0 || code == 18) {
            // Settings (app id, server URL, privacy mode) belong to the signet core.
            SignetCoreApi.useSignetFuncFrameWorkInvoke(context, code, new HashMap<>(params), handler);
            return;
        }
        JSONObject reply;
        try {
            reply = call(context, code, params);
        } catch (Exception e) {
            reply = result(NOT_SUPPORTED, "异常 : " + e.getMessage());
        }
        post(handler, reply);
    }

    public static void apiCossSDK(Context context, int code, Map params, Handler handler) {
        post(handler, result(NOT_SUPPORTED, "暂不支持此功能"));
    }

    /** Runs one operation and returns its reply; code 9 (seal screen) answers only through apiSignetSDK. */
    public static JSONObject call(Context context, int code, Map params) throws Exception {
        SharedPreferences prefs = prefs(context);
        switch (code) {
            case 1:
                return register(context, str(params, "activeCode"), str(params, "pin"));
            case 4:
            case 6:
                JSONObject signed = sign(context, str(params, "msspID"), str(params, "signId"), str(params, "pin"));
                if (code == 6 && OK.equals(signed.getString("errCode"))) {
                    signed.put("pin", "");
                }
                return signed;
            case 5:
                return sign(context, str(params, "msspID"), UUID.randomUUID().toString(), str(params, "pin"));
            case 10:
            case 16: {
                JSONObject user = user(context, str(params, "msspID"));
                if (user == null) {
                    return result(NO_USER, "用户不存在");
                }
                JSONObject reply = result(OK, "成功");
                return code == 10 ? reply.put("image", user.optString("image")) : reply.put("userStateCode", "1");
            }
            case 11: {
                JSONObject users = users(context);
                JSONObject userListMap = new JSONObject();
                for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                    String id = it.next();
                    JSONObject user = users.getJSONObject(id);
                    userListMap.put(id, new JSONArray().put(user.optString("name")).put(user.optString("mobile")));
                }
                return result(OK, "成功").put("userListMap", userListMap.toString());
            }
            case 12: {
                JSONObject user = user(context, str(params, "msspID"));
                if (user == null) {
                    return result(NO_USER, "用户不存在");
                }
                return result(OK, "成功").put("certMap", new JSONObject().put(str(params, "msspID"), user.getString("cert")).toString());
            }
            case 13: {
                JSONObject users = users(context);
                if (users.remove(str(params, "msspID")) == null) {
                    return result(NO_USER, "用户不存在");
                }
                prefs.edit().putString("users", users.toString()).apply();
                return result(OK, "成功");
            }
            case 14: {
                JSONObject user = user(context, str(params, "msspID"));
                if (user == null) {
                    return result(NO_USER, "用户不存在");
                }
                if (!pinMatches(user, str(params, "pin"))) {
                    return result(WRONG_PIN, "PIN码错误");
                }
                saveUser(context, str(params, "msspID"), user.put("finger", !"disable".equals(str(params, "type"))));
                return result(OK, "成功");
            }
            default:
                return result(NOT_SUPPORTED, "暂不支持此功能");
        }
    }

    /** The activation code names the user: the same code on this device gives the same msspID and a new key pair. */
    private static JSONObject register(Context context, String activeCode, String pin) throws Exception {
        if (activeCode == null || activeCode.isEmpty()) {
            return result(PARAM_MISSING, "参数异常:参数不能为空");
        }
        String msspID = "mssp" + hex(sha256(PrefsStore.get(context, "APP_ID") + "|" + activeCode)).substring(0, 24);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        JSONObject user = new JSONObject()
                .put("name", "")
                .put("mobile", "")
                .put("pin", pin == null ? "" : hex(sha256(msspID + pin)))
                .put("cert", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP))
                .put("key", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
        saveUser(context, msspID, user);
        return result(OK, "成功").put("msspID", msspID).put("name", "").put("mobile", "");
    }

    private static JSONObject sign(Context context, String msspID, String signId, String pin) throws Exception {
        if (msspID == null || signId == null) {
            return result(PARAM_MISSING, "参数异常:参数不能为空");
        }
        JSONObject user = user(context, msspID);
        if (user == null) {
            return result(NO_USER, "用户不存在");
        }
        if (!pinMatches(user, pin)) {
            return result(WRONG_PIN, "PIN码错误");
        }
        byte[] keyBytes = Base64.decode(user.getString("key"), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes)));
        signer.update(signId.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        JSONObject info = new JSONObject()
                .put("signature", signature)
                .put("data", signId)
                .put("signDataJobID", signId)
                .put("errCode", OK)
                .put("errMsg", "成功");
        return result(OK, "成功")
                .put("cert", user.getString("cert"))
                .put("offlineSignResult", "")
                .put("signDataJobId", signId)
                .put("signDataResultLists", new JSONArray().put(info).toString());
    }

    /** A user activated with a PIN signs only with that PIN; one without a PIN signs only without one. */
    private static boolean pinMatches(JSONObject user, String pin) throws Exception {
        String stored = user.optString("pin");
        if (pin == null) {
            return stored.isEmpty();
        }
        return !stored.isEmpty() && stored.equals(hex(sha256(userId(user) + pin)));
    }

    /** Opens the project's seal screen: the handwriting page, or the camera for a picture. */
    private static void setSignImage(final Context context, Map params, final Handler handler) {
        final String msspID = str(params, "msspID");
        final JSONObject user = user(context, msspID);
        if (user == null) {
            post(handler, result(NO_USER, "用户不存在"));
            return;
        }
        SetSealCallBack callBack;
        if ("PICTURE_HANDWRITING".equals(str(params, "signImgType"))) {
            callBack = new SetSealCallBack(context) {
                @Override
                public void onSetSignImageResult(SealResult si) {
                    sealDone(context, msspID, user, si, handler);
                }
            };
        } else {
            callBack = new SetSealCallBack(context, user.optString("image", null)) {
                @Override
                public void onSetSignImageResult(SealResult si) {
                    sealDone(context, msspID, user, si, handler);
                }
            };
        }
        callBack.jump();
    }

    private static void sealDone(Context context, String msspID, JSONObject user, SealResult si, Handler handler) {
        JSONObject reply = result(si.getErrCode(), si.getErrMsg());
        try {
            if (OK.equals(si.getErrCode())) {
                saveUser(context, msspID, user.put("image", si.getSignImageSrc()));
                reply.put("image", si.getSignImageSrc());
            }
        } catch (JSONException e) {
            reply = result(NOT_SUPPORTED, "异常 : " + e.getMessage());
        }
        post(handler, reply);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bjca_acf_engine", Context.MODE_PRIVATE);
    }

    private static JSONObject users(Context context) {
        try {
            return new JSONObject(prefs(context).getString("users", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject user(Context context, String msspID) {
        JSONObject user = msspID == null ? null : users(context).optJSONObject(msspID);
        if (user != null) {
            try {
                user.put("id", msspID);
            } catch (JSONException ignored) {
            }
        }
        return user;
    }

    private static String userId(JSONObject user) {
        return user.optString("id");
    }

    private static void saveUser(Context context, String msspID, JSONObject user) throws JSONException {
        user.remove("id");
        JSONObject users = users(context).put(msspID, user);
        prefs(context).edit().putString("users", users.toString()).apply();
    }

    private static JSONObject result(String errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", errCode).put("errMsg", errMsg);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static void post(Handler handler, JSONObject reply) {
        Message message = Message.obtain();
        message.obj = reply;
        handler.sendMessage(message);
    }

    private static String str(Map params, String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
