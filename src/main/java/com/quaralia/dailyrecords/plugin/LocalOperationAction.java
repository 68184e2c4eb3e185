/*
 * Handles local calls to the log component: a "write" method, matched case-insensitively, passes
 * the log text and an integer type to Records.w. Once checkNotNull passes, every path answers a
 * non-null callback once: an empty JsonObject on success, or failure code -1 with a message.
 */
package com.quaralia.dailyrecords.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.dailyrecords.Records;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 日志组件本地操作：method=write 写一条日志（log 内容，type 日志类型）
 */
public class LocalOperationAction extends PluginAction {

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(params, callBack)) {
            return;
        }
        if ("write".equalsIgnoreCase(params.get("method"))) {
            try {
                Records.w(params.get("log"), StringUtil.parse2int(params.get("type"), -1));
            } catch (RuntimeException e) {
                // Records has not been initialised.
                if (callBack != null) {
                    callBack.onFailure(-1, e.getMessage(), null);
                }
                return;
            }
            if (callBack != null) {
                callBack.onResponse(new JsonObject());
            }
        } else if (callBack != null) {
            // A null method also lands here and is reported as "method not supported: null".
            callBack.onFailure(-1, "method not supported: " + params.get("method"), null);
        }
    }
}
