/*
 * Adapter that forwards DataObserver's success and error results to a SimpleCallBack, so callers
 * can pass a plain callback instead of subclassing.
 */
package com.quaralia.core.rxjava.observer;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

/**
 * 结果映射监听
 */

public class SimpleCallbackObserver<T> extends DataObserver<T> {

    /**
     * May be null or replaced through setCallBack; while it is null, results are dropped without
     * notice.
     */
    protected SimpleCallBack<T> callBack;

    public SimpleCallbackObserver(SimpleCallBack<T> callBack) {
        super();
        this.callBack = callBack;
    }

    public SimpleCallBack<T> getCallBack() {
        return callBack;
    }

    public void setCallBack(SimpleCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onError(int code, String error, JsonObject data) {
        if (callBack != null) {
            callBack.onFailure(code, error, data);
        }
    }

    @Override
    protected void onSuccess(T data) {
        if (callBack != null) {
            callBack.onResponse(data);
        }
    }
}
