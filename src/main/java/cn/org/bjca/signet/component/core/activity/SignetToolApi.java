/*
 * Each public method creates a typed result and passes it to call(), which sends one operation
 * code with msspID as the only parameter and copies errCode and errMsg into the result. The method
 * then reads its data fields from the returned JSON. If the engine call throws, call() sets
 * errCode "0x12200000" with the exception message and returns an empty JSON object. The later
 * optString reads then give empty strings, and the methods still return a result instead of
 * throwing.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;
import cn.org.bjca.signet.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.CertType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The core's synchronous calls: each asks the signing engine and returns its answer as a result.
 */
final class SignetToolApi {

    /**
     * Operation 10; the image string comes from the reply's image key and is empty when that key
     * is absent.
     */
    static SignetBaseResult getSignImage(Context context, String msspID) {
        SignImageResult result = new SignImageResult();
        JSONObject json = call(context, 10, msspID, result);
        result.setSignImageSrc(json.optString("image"));
        return result;
    }

    static SignetBaseResult getUserList(Context context) {
        GetUserListResult result = new GetUserListResult();
        // Operation 11 with a null msspID, which goes into the parameter map as a null value.
        JSONObject json = call(context, 11, null, result);
        // userListMap arrives as a JSON string nested inside the reply, and Gson parses it into a
        // map from strings to lists of strings. An empty string gives a null map, and malformed
        // JSON makes Gson throw out of this method.
        result.setUserListMap(new Gson().<HashMap<String, List<String>>>fromJson(json.optString("userListMap"), new TypeToken<HashMap<String, List<String>>>() {
        }.getType()));
        return result;
    }

    static SignetBaseResult getUserCert(Context context, String msspID, CertType certType) {
        GetCertResult result = new GetCertResult();
        // Operation 12; certMap is parsed the same way into a string-to-string map, which is null
        // when the key is missing.
        JSONObject json = call(context, 12, msspID, result);
        result.setUserCertMap(new Gson().<HashMap<String, String>>fromJson(json.optString("certMap"), new TypeToken<HashMap<String, String>>() {
        }.getType()));
        return result;
    }

    static SignetBaseResult clearCert(Context context, String msspID, CertType certType) {
        SignetBaseResult result = new SignetBaseResult();
        // Operation 13, the code UnbindUserTask sends through its Handler; only the error code and
        // message are kept.
        call(context, 13, msspID, result);
        return result;
    }

    /**
     * Fills the caller's result in place and returns the reply so each caller can read its own
     * data keys.
     */
    private static JSONObject call(Context context, int code, String msspID, SignetBaseResult result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msspID", msspID);
        JSONObject json;
        try {
            // Returns the reply directly, unlike run() in the core tasks, which hands it to a
            // Handler.
            json = BJCAMobileACFApi.call(context, code, params);
        } catch (Exception e) {
            // An empty object lets callers keep reading keys with optString without checking for
            // null.
            json = new JSONObject();
            result.setErrCode("0x12200000");
            result.setErrMsg(e.getMessage());
            return json;
        }
        // optString gives empty strings, not null, for missing keys.
        result.setErrCode(json.optString("errCode"));
        result.setErrMsg(json.optString("errMsg"));
        return json;
    }
}
