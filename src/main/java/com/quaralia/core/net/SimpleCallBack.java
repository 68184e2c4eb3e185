package com.quaralia.core.net;

import com.google.gson.JsonObject;

/**
 * 简单的请求回调
 */
public interface SimpleCallBack<T> {

    void onResponse(T data);

    /**
     * @param code 错误码
     * @param message 错误信息
     * @param data 错误时返回的数据，可能为空
     */
    void onFailure(int code, String message, JsonObject data);
}
