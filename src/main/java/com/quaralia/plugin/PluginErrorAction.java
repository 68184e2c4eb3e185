/*
 * An action whose callback invoke ignores context and params and always fails with the code and
 * message fixed at construction. Its other invoke styles keep the base defaults.
 */
package com.quaralia.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * ☆☆☆已弃用☆☆☆
 * 调用时直接以给定的错误码和错误信息回调失败
 *
 */
@Deprecated
public class PluginErrorAction extends PluginAction {
    private int mCode;
    private String mMessage;

    public PluginErrorAction(int code, String message) {
        this.mCode = code;
        this.mMessage = message;
    }

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (callBack != null) {
            callBack.onFailure(mCode, mMessage, null);
        }
    }
}
