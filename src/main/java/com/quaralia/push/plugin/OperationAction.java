/*
 * Dispatches plugin calls on the "method" parameter to the push manager. registerXG or
 * registerPush registers, with isreregister "1" forcing a fresh XG registration. unRegisterXG or
 * unRegisterPush unregisters, with issqueezed "1" marking a squeezed session, and enableDebug
 * toggles debug through isopen "1". Flags must equal "1" exactly, so null or any other value
 * counts as false.
 */
package com.quaralia.push.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.PluginAction;
import com.quaralia.push.EpointPushManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public class OperationAction extends PluginAction {
    public static final String RegisterXG = "registerXG";
    public static String RegisterPush = "registerPush";
    public static String UnRegisterXG = "unRegisterXG";
    public static String UnRegisterPush = "unRegisterPush";
    public static String EnableDebug = "enableDebug";
    private Gson gson;
    @Override
    public void invoke(Context context, Map<String, String> param, SimpleCallBack<JsonObject> callBack) {
        if(gson==null){
            gson = new Gson();
        }
        String method = param.get("method");
        String isopen = param.get("isopen");
        String isreregister = param.get("isreregister");
        String issqueezed = param.get("issqueezed");
        if ((TextUtils.equals(RegisterXG, method) || TextUtils.equals(RegisterPush, method))) {
            if(TextUtils.equals("1",isreregister)){
                EpointPushManager.getInsatance().reRegisterXG(callBack);
            }else{
                EpointPushManager.getInsatance().registerXG(callBack);
            }
        } else if (TextUtils.equals(UnRegisterXG, method) || TextUtils.equals(UnRegisterPush, method)) {
            EpointPushManager.getInsatance().unRegisterXG(callBack, TextUtils.equals(issqueezed,"1"));
        } else if (TextUtils.equals(EnableDebug, method)) {
            // The callback is never invoked here, nor for an unknown method.
            EpointPushManager.getInsatance().enableDebug(TextUtils.equals(isopen,"1"));
        }
    }

}
