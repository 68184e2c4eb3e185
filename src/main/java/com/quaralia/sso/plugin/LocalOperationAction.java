/*
 * Answers SSO requests on locally held token data. invoke picks an operation from the method
 * parameter. It then reads the stored token, asks the model for the latest one, saves a token
 * given as JSON, or drops both model singletons.
 */
package com.quaralia.sso.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sso.impl.ILocalAction;
import com.quaralia.sso.model.Rx2SsoModel;
import com.quaralia.sso.model.SsoModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class LocalOperationAction extends PluginAction implements ILocalAction {

    /**
     * Model used by getLatestToken; saveToken goes to Rx2SsoModel directly, so overriding this
     * does not change it.
     */
    protected SsoModel getSsoModel() {
        return Rx2SsoModel.getInstance();
    }

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callback) {
        // Method names match ignoring case, so GETTOKEN also reaches getToken; a missing or
        // unknown method ends in dataError.
        if (checkNotNull(params, callback)){
            String method = params.get("method");
            if ("getToken".equalsIgnoreCase(method)){
                getToken(callback);
            }else if("getLatestToken".equalsIgnoreCase(method)){
                getLatestToken(callback);
            }else if ("destroySsoModel".equalsIgnoreCase(method)){
                destroySsoModel(callback);
            } else if ("saveToken".equalsIgnoreCase(method)) {
                saveToken(params, callback);
            }
            else {
                dataError(callback);
            }
        }
    }


    @Override
    public void getToken(SimpleCallBack<JsonObject> callback) {
        JsonObject jsonObject = new JsonObject();
        // Returns an empty object when nothing is stored, when the text is not JSON, or when it
        // parses to something other than an object, since getAsJsonObject then throws and the
        // catch swallows it.
        String token = LocalKVUtil.INSTANCE.getConfigValue("key_userToken");
        try {
            if (!TextUtils.isEmpty(token)){
                jsonObject = JsonParser.parseString(token).getAsJsonObject();
            }
        } catch (Exception e) {
            // 解析失败时返回空对象
        } finally {
            // Sits in finally so the callback is answered on every path, parse failure included.
            if (callback != null) {
                callback.onResponse(jsonObject);
            }
        }
    }

    @Override
    public void getLatestToken(SimpleCallBack<JsonObject> callback) {
        getSsoModel().getLatestToken(callback);
    }

    @Override
    public void destroySsoModel(SimpleCallBack<JsonObject> callback) {
        // Both singletons are dropped, not only the one getSsoModel returns; the callback then
        // gets null rather than a JSON object.
        SsoModel.destroySsoModel();
        Rx2SsoModel.destroySsoModel();
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public void saveToken(Map<String, String> params, SimpleCallBack<JsonObject> callback) {
        try {
            String smsLoginToken = params.get("smslogintoken");
            // The token arrives as JSON text under smslogintoken; malformed text makes Gson throw,
            // which is reported as onFailure with code -1.
            JsonObject tokenObj = new Gson().fromJson(smsLoginToken, JsonObject.class);
            Rx2SsoModel.getInstance().saveToken(tokenObj);
            if (callback != null) {
                callback.onResponse(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(-1, null, null);
            }
        }
    }
}
