/*
 * Plugin action that reads "method" from params and calls the matching SM2 method. It sends that
 * method's output as the string property "result" to onResponse. An unknown method or any
 * exception is reported through onFailure with code -1, and nothing is thrown. Everything runs on
 * the calling thread.
 */
package com.quaralia.sm.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sm.SM2;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 国密组件：encryptSM2(plaintext[, pubk])、decryptSM2(ciphertext[, prik])、
 * verifySignSM2(plaintext, sign[, pubk])，结果放在 result 中。回调在调用线程中同步返回。
 */
public class OperationAction extends PluginAction {

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(params, callBack)) {
            return;
        }
        String method = params.get("method");
        JsonObject result = new JsonObject();
        try {
            // Method names match ignoring case. A missing method reaches the last branch with the
            // message "method not supported: null".
            if ("encryptSM2".equalsIgnoreCase(method)) {
                // An empty or missing pubk makes SM2 use the app's own key pair. A missing
                // plaintext throws and ends in onFailure.
                result.addProperty("result", SM2.encryptSM2(params.get("plaintext"), params.get("pubk")));
            } else if ("decryptSM2".equalsIgnoreCase(method)) {
                result.addProperty("result", SM2.decryptSM2(params.get("ciphertext"), params.get("prik")));
            } else if ("verifySignSM2".equalsIgnoreCase(method)) {
                boolean verified = SM2.verifySignSM2(params.get("plaintext"), params.get("sign"), params.get("pubk"));
                // The boolean is sent as the string "1" or "0", not as a JSON boolean.
                result.addProperty("result", verified ? "1" : "0");
            } else {
                if (callBack != null) {
                    callBack.onFailure(-1, "method not supported: " + method, null);
                }
                return;
            }
        } catch (Exception e) {
            if (callBack != null) {
                // String.valueOf turns an exception with no message into the text "null".
                callBack.onFailure(-1, String.valueOf(e.getMessage()), null);
            }
            return;
        }
        if (callBack != null) {
            callBack.onResponse(result);
        }
    }
}
