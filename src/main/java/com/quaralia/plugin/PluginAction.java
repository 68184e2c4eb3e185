/*
 * Defines a named action that a provider returns from findAction, runnable as a callback,
 * synchronous or Rx call. Only the three-argument callback invoke must be implemented. The other
 * variants default to returning null or to reporting failure, so a caller gets a real result only
 * from a variant the subclass overrides.
 */
package com.quaralia.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

/**
 * ☆☆☆已弃用☆☆☆
 * 表示一个组件动作
 *
 */
@Deprecated
public abstract class PluginAction {
    /**
     * 以异步回调形式调用执行组件动作
     *
     * @param context 上下文对象
     * @param params  动作调用时传入的参数
     * @param callBack
     *            回调接口
     */
    public abstract void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack);

    /**
     * This default does not delegate to the abstract invoke; it reports failure code 0 instead, so
     * a subclass that does not override it never runs its action through this path.
     */
    public void invoke(Context context, Map<String, String> params, Object extra, SimpleCallBack<JsonObject> callBack) {
        if (callBack != null) {
            callBack.onFailure(0, "该方法未被组件实现", null);
        }
    }

    /**
     * 以同步形式调用执行组件动作
     *
     * @param context 上下文对象
     * @param params  动作调用时传入的参数
     * @return 同步返回的Json数据
     */
    public JsonObject syncInvoke(Context context, Map<String, String> params) {
        // Null signals that there is no synchronous result, so callers must check it before use.
        return null;
    }

    public JsonObject syncInvoke(Context context, Map<String, String> params, Object extra) {
        return null;
    }

    /**
     * 以Rx形式调用执行组件动作
     *
     * @param context 上下文对象
     * @param params  动作调用时传入的参数
     * @return Rx格式的回调数据
     */
    public Observable<JsonObject> rxInvoke(Context context, Map<String, String> params) {
        return null;
    }

    public Observable<JsonObject> rxInvoke(Context context, Map<String, String> params, Object extra) {
        return null;
    }

    /**
     * When target is null, this reports failure code -1 through the callback and returns false, so
     * an implementation can write if (!checkNotNull(p, cb)) return; and exit in one step.
     */
    public boolean checkNotNull(Object target, SimpleCallBack callBack) {
        if (target == null) {
            dataError(callBack);
            return false;
        }
        return true;
    }

    public void dataError(SimpleCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(-1, "参数错误", null);
        }
    }

    public boolean ejsVaild() {
        return true;
    }

}
